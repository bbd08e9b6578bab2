package com.calvevex.swisstime_android.utils;

import android.content.Context;

import com.calvevex.swisstime_android.widget.LogUtils;
import com.yanzhenjie.nohttp.rest.g;
import com.yanzhenjie.nohttp.rest.l;

/**
 * A response listener for the API's JSON answers: it logs every answer and failure, so that a
 * screen only overrides what it reads.
 */
public class JsonResponseCallback<T> implements g<T> {

    private final Context context;

    public JsonResponseCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(int what) {
    }

    @Override
    public void a(int what, l<T> response) {
        LogUtils.debug(context.getClass().getSimpleName(), "response " + what + ": " + response.f());
    }

    @Override
    public void b(int what, l<T> response) {
        LogUtils.debug(context.getClass().getSimpleName(), "request " + what + " failed: " + response.g());
    }

    @Override
    public void b(int what) {
    }
}
