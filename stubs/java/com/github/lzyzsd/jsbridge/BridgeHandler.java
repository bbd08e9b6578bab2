/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.github.lzyzsd.jsbridge;

/** Receives a page's call to a registered handler name, on the main thread. */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
