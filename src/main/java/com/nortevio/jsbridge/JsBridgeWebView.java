/*
 * Sets up a WebView so its page and the app can exchange messages. Each constructor runs init,
 * which builds the bridge, turns JavaScript on, exposes the bridge to the page and installs the
 * client that injects the page script whenever a page finishes loading. Handler registration and
 * calls pass straight through to the bridge, and release tears the link down.
 */
package com.nortevio.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with the bridge to its page set up: JavaScript on, the bridge's interface added and
 * its client installed.
 */
public class JsBridgeWebView extends WebView {
    private WebViewJavascriptBridge bridge;

    public JsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        // The bridge is created first because both the interface and the client below need it.
        bridge = new WebViewJavascriptBridge(this);
        getSettings().setJavaScriptEnabled(true);
        // The page script posts through window.INTERFACE_NAME.postMessage, so this name must match
        // the one the script was built with.
        addJavascriptInterface(bridge, WebViewJavascriptBridge.INTERFACE_NAME);
        setWebViewClient(new JsBridge.BridgeWebViewClient(bridge));
    }

    public WebViewJavascriptBridge getBridge() {
        return bridge;
    }

    public void registerHandler(String handlerName, JsBridge.BridgeHandler handler) {
        bridge.registerHandler(handlerName, handler);
    }

    public void callHandler(String data, ResponseCallback callback, String handlerName) {
        bridge.callHandler(data, callback, handlerName);
    }

    /**
     * Drops the handlers and pending callbacks; call before destroying the view.
     */
    public void release() {
        // Clears handlers, pending callbacks and any queued main-thread work before the page loses
        // its way back in.
        bridge.release();
        removeJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
    }
}
