package com.calvevex.swisstime_android.utils;

import android.content.Context;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Builds the requests to the shop's API. The method code is the app's own: 0 GET, 1 POST,
 * 2 DELETE, 3 PUT. The session token stored at login goes with every request.
 */
public class RequestBuilder {

    private static final RequestBuilder INSTANCE = new RequestBuilder();

    private static final RequestMethod[] METHODS = {RequestMethod.GET, RequestMethod.POST,
            RequestMethod.DELETE, RequestMethod.PUT};

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    public Request<String> buildRequest(Context context, String url, int method) {
        Request<String> request = new StringRequest(url, METHODS[method]);
        String token = PreferenceUtil.getString(context, "SHARE_KEY_UID");
        if (token != null && token.length() > 0) {
            request.addHeader("Authorization", token);
        }
        return request;
    }
}
