package com.calvevex.swisstime_android.modules.evaluation.navigator;

import android.app.Activity;
import android.content.Intent;

import com.calvevex.swisstime_android.modules.evaluation.ui.AddressListActivity;
import com.calvevex.swisstime_android.modules.evaluation.ui.BrandsActivity;
import com.calvevex.swisstime_android.modules.evaluation.ui.MyAssessmentActivity;
import com.calvevex.swisstime_android.modules.evaluation.ui.WatchSellActivity;
import com.calvevex.swisstime_android.utils.BaseNavigator;

/**
 * 类的介绍：评估的路由分发
 */
public class EvaluationNavigator extends BaseNavigator{

    /**
     * requestCode only reaches buildIntent; the activity is started without waiting for a result.
     */
    public static void startWatchSell(int requestCode, Activity context) {
        Intent intent = buildIntent(requestCode, context, WatchSellActivity.class);
        context.startActivity(intent);
    }

    public static void startMyAssessment(int requestCode, Activity context){
        Intent intent = buildIntent(requestCode, context, MyAssessmentActivity.class);
        context.startActivity(intent);
    }

    /**
     * The argument named resultCode is passed as the request code, so onActivityResult receives it
     * as requestCode.
     */
    public static void startBrandsForResult(int requestCode, Activity context, int resultCode){
        Intent intent = buildIntent(requestCode, context, BrandsActivity.class);
        context.startActivityForResult(intent, resultCode);
    }

    /**
     * The argument named resultCode is passed as the request code, so onActivityResult receives it
     * as requestCode.
     */
    public static void startAddressForResult(int requestCode, Activity context, int resultCode){
        Intent intent = buildIntent(requestCode, context, AddressListActivity.class);
        context.startActivityForResult(intent, resultCode);
    }

}
