/*
 * One method with no arguments and no result; the receiver decides when run is called.
 */
package com.calvevex.swisstime_android.common;

/**
 * A piece of work handed to a screen, e.g. what its back button does instead of finish().
 */
public interface Callback {
    void run();
}
