// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

/** NoHttp: entry point. */
public final class NoHttp {
    private static volatile Context context;

    private NoHttp() {
    }

    /** Stores the application context (nothing else needs setting up). */
    public static void initialize(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    /** The context given to {@link #initialize(Context)}, or null. */
    public static Context getContext() {
        return context;
    }

    /** A started queue with the given number of worker threads. */
    public static RequestQueue newRequestQueue(int threads) {
        return new RequestQueue(threads);
    }
}
