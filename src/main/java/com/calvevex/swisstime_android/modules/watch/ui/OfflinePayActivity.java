/*
 * Shows the shop's bank account, and on confirm asks the server to switch one order to bank
 * transfer. payByTransfer is static and takes any BaseTitleActivity, so TransferProofActivity
 * reuses it after uploading a proof. It reads bill_sn from the intent of the activity it is given,
 * so both screens must be started with that extra. On errcode "0" the given activity ends with
 * RESULT_OK and topaid=true; on any other answer it stays open.
 */
package com.calvevex.swisstime_android.modules.watch.ui;

import android.content.Intent;
import android.view.View;

import com.calvevex.swisstime_android.R;
import com.calvevex.swisstime_android.ui.BaseTitleActivity;
import com.calvevex.swisstime_android.utils.ApiUrls;
import com.calvevex.swisstime_android.utils.JsonResponseCallback;
import com.calvevex.swisstime_android.utils.RequestBuilder;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下支付：the shop's bank account; confirming moves the order to bank transfer on the server
 * and tells the caller "topaid".
 */
public class OfflinePayActivity extends BaseTitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_pay;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.offline_pay);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.offline_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No proof here, so the order is switched without a file id.
                payByTransfer(OfflinePayActivity.this, null);
            }
        });
    }

    /**
     * Moves the order of the activity's "bill_sn" to bank transfer (with the proof's file id, if
     * any); on success the activity ends telling its caller "topaid".
     */
    static void payByTransfer(final BaseTitleActivity activity, String proofFid) {
        Request<String> request = RequestBuilder.getInstance().buildRequest(activity, ApiUrls.orderWatchUrl, 3);
        request.add("bill_sn", activity.getIntent().getStringExtra("bill_sn"));
        // file_fid is sent only when a proof was uploaded first.
        if (proofFid != null) {
            request.add("file_fid", proofFid);
        }
        activity.sendRequest(0, request, new JsonResponseCallback<String>(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // Comparing toString() with "0" matches both a numeric 0 and the string "0". A
                    // missing errcode makes json.get throw JSONException, which the catch below
                    // handles.
                    if ("0".equals(json.get("errcode").toString())) {
                        activity.setResult(RESULT_OK, new Intent().putExtra("topaid", true));
                        activity.finish();
                    } else {
                        // The server's errmsg goes into the title bar's right button text, or an
                        // empty string when it is absent, and the screen stays open.
                        activity.setRightBtnText(json.optString("errmsg"));
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged; the screen neither finishes
                    // nor shows anything.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initOther() {
    }
}
