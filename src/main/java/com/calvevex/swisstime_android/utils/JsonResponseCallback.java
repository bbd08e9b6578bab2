package com.calvevex.swisstime_android.utils;

import android.content.Context;

import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * A response listener for the API's JSON answers: it logs every answer and failure, so that a
 * screen only overrides what it reads.
 */
public class JsonResponseCallback<T> implements OnResponseListener<T> {

    private final Context context;

    public JsonResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        LogUtils.debug(context.getClass().getSimpleName(), "response " + what + ": " + response.get());
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        LogUtils.debug(context.getClass().getSimpleName(), "request " + what + " failed: " + response.getException());
    }

    @Override
    public void onFinish(int what) {
    }
}
