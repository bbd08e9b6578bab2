// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist, under the
// (obfuscated) names most of its call sites use.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.k;

/** NoHttp: entry point. */
public final class q {
    private static volatile Context context;

    private q() {
    }

    /** NoHttp.initialize(Context): stores the application context (nothing else needs setting up). */
    public static void initialize(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    /** The context given to {@link #initialize(Context)}, or null. */
    public static Context getContext() {
        return context;
    }

    /** NoHttp.newRequestQueue(int): a started queue with the given number of worker threads. */
    public static k a(int threads) {
        return new k(threads);
    }
}
