/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.github.lzyzsd.jsbridge;

/** Sends a handler's answer back to the calling page. */
public interface CallBackFunction {

    void onCallBack(String data);
}
