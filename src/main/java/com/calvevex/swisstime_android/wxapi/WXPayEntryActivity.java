/*
 * A screen with no UI that hands its launching intent to the WeChat SDK, which calls back onResp;
 * the screen closes once the response is handled, or at once if the SDK does not take the intent.
 */
package com.calvevex.swisstime_android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calvevex.swisstime_android.bean.Wrappers;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment; the outcome goes to the payment screen as a
 * Wrappers.BooleanValue (true = paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are posted; other response types just close the screen, and any
        // error code other than ERR_OK, such as a cancel, posts false.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new Wrappers.BooleanValue(resp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        finish();
    }
}
