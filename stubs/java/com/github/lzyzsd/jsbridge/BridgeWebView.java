/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd:jsbridge), written for this project from its
 * callers (only the members the app calls), because no reachable registry serves the library.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages can call handlers registered from Java. Protocol (simplified): the page
 * calls {@code window.WebViewJavascriptBridge.callHandler(name, data)}, or
 * {@code callHandler(name, data, "jsFunctionName")} to get the handler's answer passed to that
 * global JS function as a string. Handlers run on the main thread; unknown names are ignored.
 */
public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    private void deliver(final String name, final String data, final String jsCallback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(name);
                if (handler == null) return;
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (jsCallback == null || jsCallback.isEmpty()) return;
                        loadUrl("javascript:" + jsCallback + "(" + JSONObject.quote(answer == null ? "" : answer) + ")");
                    }
                });
            }
        });
    }

    /** Exposed to pages as window.WebViewJavascriptBridge (called on a WebView thread); public only so
     * the WebView can reach its methods by reflection. */
    public class Bridge {

        @JavascriptInterface
        public void callHandler(String name, String data) {
            deliver(name, data, null);
        }

        @JavascriptInterface
        public void callHandler(String name, String data, String jsCallback) {
            deliver(name, data, jsCallback);
        }
    }
}
