// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp.rest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Response: the result of one request. */
public final class Response<T> {
    private final Request<T> request;
    private final int code;
    private final Map<String, List<String>> headers;
    private final T body;
    private final Exception exception;

    Response(Request<T> request, int code, Map<String, List<String>> headers, T body, Exception exception) {
        this.request = request;
        this.code = code;
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
        this.body = body;
        this.exception = exception;
    }

    /** The request this answers. */
    public Request<T> request() {
        return request;
    }

    /** The HTTP status code, or -1 when no answer arrived. */
    public int responseCode() {
        return code;
    }

    /** True when the code was 2xx and the body was parsed. */
    public boolean isSucceed() {
        return exception == null;
    }

    /** Response header fields (keys as HttpURLConnection gives them). */
    public Map<String, List<String>> getHeaders() {
        // This returns a plain map, whereas NoHttp's Response gives its own Headers type.
        return headers;
    }

    /** The parsed body (for StringRequest the UTF-8 text); also set for non-2xx answers, null on IO error. */
    public T get() {
        return body;
    }

    /** Why the request failed, or null. */
    public Exception getException() {
        return exception;
    }
}
