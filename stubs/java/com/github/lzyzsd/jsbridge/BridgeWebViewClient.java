/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * The client a BridgeWebView needs. The bridge here runs through a JavascriptInterface rather than
 * URL interception, so every URL loads normally (shouldOverrideUrlLoading returns false).
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
