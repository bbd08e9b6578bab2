/*
 * Static entry points for opening evaluation screens. Each one builds an Intent through
 * buildIntent, using the caller's goBackId and the target activity class, and starts it from the
 * calling Activity. Two of them open their screen for a result, which returns to that activity's
 * onActivityResult under the given requestCode.
 */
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
     * goBackId only reaches buildIntent; the activity is started without waiting for a result.
     */
    public static void startWatchSell(int goBackId, Activity context) {
        Intent intent = buildIntent(goBackId, context, WatchSellActivity.class);
        context.startActivity(intent);
    }

    public static void startMyAssessment(int goBackId, Activity context){
        Intent intent = buildIntent(goBackId, context, MyAssessmentActivity.class);
        context.startActivity(intent);
    }

    public static void startBrandsForResult(int goBackId, Activity context, int requestCode){
        Intent intent = buildIntent(goBackId, context, BrandsActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * AddressListActivity finishes with RESULT_OK and puts the chosen city name in the "address"
     * extra.
     */
    public static void startAddressForResult(int goBackId, Activity context, int requestCode){
        Intent intent = buildIntent(goBackId, context, AddressListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

}
