// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist, under the
// (obfuscated) names most of its call sites use.
package com.yanzhenjie.nohttp.rest;

/** OnResponseListener. All four methods are called on the Android main thread, in this order. */
public interface g<T> {
    /** onStart: the request is about to be sent. */
    void a(int what);

    /** onSucceed: HTTP 2xx, body parsed. */
    void a(int what, l<T> response);

    /** onFailed: IO error, non-2xx code, or parse error; see {@link l#g()} and {@link l#b()}. */
    void b(int what, l<T> response);

    /** onFinish: after onSucceed or onFailed. */
    void b(int what);
}
