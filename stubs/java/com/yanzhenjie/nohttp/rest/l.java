// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist, under the
// (obfuscated) names most of its call sites use.
package com.yanzhenjie.nohttp.rest;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Response: the result of one request. */
public final class l<T> {
    private final h<T> request;
    private final int code;
    private final Map<String, List<String>> headers;
    private final T body;
    private final Exception exception;

    l(h<T> request, int code, Map<String, List<String>> headers, T body, Exception exception) {
        this.request = request;
        this.code = code;
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
        this.body = body;
        this.exception = exception;
    }

    /** request(): the request this answers. */
    public h<T> a() {
        return request;
    }

    /** responseCode(): the HTTP status code, or -1 when no answer arrived. */
    public int b() {
        return code;
    }

    /** isSucceed(): true when the code was 2xx and the body was parsed. */
    public boolean c() {
        return exception == null;
    }

    /** getHeaders(): response header fields (keys as HttpURLConnection gives them). */
    public Map<String, List<String>> e() {
        return headers;
    }

    /** get(): the parsed body (for StringRequest the UTF-8 text); also set for non-2xx answers, null on IO error. */
    public T f() {
        return body;
    }

    /** getException(): why the request failed, or null. */
    public Exception g() {
        return exception;
    }
}
