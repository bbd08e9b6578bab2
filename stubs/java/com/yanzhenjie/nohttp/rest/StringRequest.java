// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/** StringRequest: the body is decoded as UTF-8 text. */
public class StringRequest extends Request<String> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public StringRequest(String url) {
        super(url, RequestMethod.GET);
    }

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(int responseCode, Map<String, List<String>> headers, byte[] body) {
        // Always decodes as UTF-8 and ignores the Content-Type charset, which NoHttp's
        // StringRequest uses.
        return body == null ? "" : new String(body, UTF_8);
    }
}
