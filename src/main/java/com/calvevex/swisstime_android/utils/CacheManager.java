package com.calvevex.swisstime_android.utils;

import android.os.Handler;
import android.os.Looper;

import com.calvevex.swisstime_android.common.EventHandler;

import java.io.IOException;

/**
 * Reads objects cached with BoolPrefs off the main thread and hands them back on it.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void readObject(final String key, final EventHandler handler) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object value = BoolPrefs.readObject(key);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(value);
                        }
                    });
                } catch (final IOException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            handler.onError(0, e);
                        }
                    });
                } catch (final ClassNotFoundException e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e);
                        }
                    });
                }
            }
        }, 0);
    }

    private void deliver(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
