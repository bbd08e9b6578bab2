// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * RequestQueue: N worker threads take requests in order and send them; the listener is called on the
 * Android main thread: onStart, then onSucceed or onFailed, then onFinish.
 */
public class RequestQueue {
    private final BlockingQueue<Task<?>> pending = new LinkedBlockingQueue<Task<?>>();
    private final Set<Task<?>> running =
            Collections.newSetFromMap(new ConcurrentHashMap<Task<?>, Boolean>());
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Thread[] workers;
    private volatile boolean stopped;

    /** Creates the queue and starts {@code threads} (at least 1) worker threads. */
    public RequestQueue(int threads) {
        // Worker threads start here, in the constructor; in NoHttp a RequestQueue made with new
        // sends nothing until start() is called, which NoHttp.newRequestQueue does for you.
        workers = new Thread[Math.max(1, threads)];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "NoHttp-worker-" + i);
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    /** Queues the request; ignored once the queue is stopped. */
    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        if (!stopped && request != null) {
            pending.add(new Task<T>(what, request, listener));
        }
    }

    /** Drops pending requests and ends the workers (a request in flight still reports, unless cancelled). */
    public void stop() {
        stopped = true;
        pending.clear();
        for (Thread worker : workers) {
            worker.interrupt();
        }
    }

    /** Drops pending requests and suppresses all further callbacks of requests in flight. */
    public void cancelAll() {
        pending.clear();
        for (Task<?> task : running) {
            task.cancelled = true;
        }
    }

    private void work() {
        while (!stopped) {
            Task<?> task;
            try {
                task = pending.take();
            } catch (InterruptedException e) {
                continue; // loop re-checks stopped
            }
            running.add(task);
            try {
                task.run();
            } finally {
                running.remove(task);
            }
        }
    }

    private final class Task<T> {
        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        volatile boolean cancelled;

        Task(int what, Request<T> request, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
        }

        void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled && listener != null) {
                        listener.onStart(what);
                    }
                }
            });
            if (cancelled) {
                return;
            }
            final Response<T> response = request.execute();
            post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled || listener == null) {
                        return;
                    }
                    if (response.isSucceed()) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                    if (!cancelled) {
                        listener.onFinish(what);
                    }
                }
            });
        }

        private void post(Runnable r) {
            if (!cancelled) {
                main.post(r);
            }
        }
    }
}
