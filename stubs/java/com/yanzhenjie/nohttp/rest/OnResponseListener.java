// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp.rest;

/** OnResponseListener. All four methods are called on the Android main thread, in this order. */
public interface OnResponseListener<T> {
    /** The request is about to be sent. */
    void onStart(int what);

    /** HTTP 2xx, body parsed. */
    void onSucceed(int what, Response<T> response);

    /** IO error, non-2xx code, or parse error; see {@link Response#getException()} and {@link Response#responseCode()}. */
    void onFailed(int what, Response<T> response);

    /** After onSucceed or onFailed. */
    void onFinish(int what);
}
