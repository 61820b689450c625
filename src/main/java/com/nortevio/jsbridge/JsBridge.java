package com.nortevio.jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The parts a screen uses to talk to its page: handlers the page can call, and the WebView clients
 * that keep the bridge working across page loads.
 */
public final class JsBridge {
    private JsBridge() {
    }

    /**
     * A handler the page calls by name; answer through the callback.
     */
    public interface BridgeHandler {
        void handler(String data, WebViewJavascriptBridge.JavaScriptCallback callback);
    }

    /**
     * Puts the page side of the bridge into every page that loads.
     */
    public static class BridgeWebViewClient extends WebViewClient {
        private final WebViewJavascriptBridge bridge;

        public BridgeWebViewClient(WebViewJavascriptBridge bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (bridge != null) {
                bridge.injectPageScript();
            }
        }
    }

    /**
     * The chrome client of bridged WebViews.
     */
    public static class BridgeWebChromeClient extends WebChromeClient {
    }
}
