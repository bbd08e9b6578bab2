package com.calvevex.swisstime_android.common;

/**
 * What comes back from reading a cached object (CacheManager.readObject): the object, or why it
 * could not be read.
 */
public interface EventHandler {

    /**
     * Reading failed; eventType tells the stage (0 the read itself).
     */
    void onError(int eventType, Object bean);

    /**
     * The cached object could not be turned back into an object.
     */
    void onFailure(Object bean);

    /**
     * The cached object, or null when nothing is cached under the key.
     */
    void onSuccess(Object bean);
}
