/*
 * Carries JSON messages both ways between the app and its page. callHandler stores an optional
 * callback under a "native_" id and evaluates a call to the page script's
 * _handleMessageFromNative. Page messages enter through postMessage and are handled by
 * handleMessage: one with a responseId resolves a stored callback, and any other runs a registered
 * handler whose answer is sent back under the message's callbackId. postMessage and dispatchToPage
 * both go through runOnMain, so page messages are handled and scripts evaluated on the main
 * thread.
 */
package com.nortevio.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel between a page and the app. The page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback) to reach a handler registered on the
 * app side, and registers its own handlers with WebViewJavascriptBridge.registerHandler(name, fn)
 * for the app to call. Messages are JSON objects: {handlerName, data, callbackId} for a call and
 * {responseId, responseData} for an answer. The page side of the channel is injected when a page
 * has loaded.
 */
public class WebViewJavascriptBridge {
    static final String INTERFACE_NAME = "NortevioJsBridge";

    /**
     * Returns early when a bridge marked _native already exists, so re-injecting after each page
     * load keeps the page's registered handlers and pending callbacks. A page handler that is
     * missing still answers with null.
     */
    static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._native){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function send(msg){window." + INTERFACE_NAME + ".postMessage(JSON.stringify(msg));}"
            + "window.WebViewJavascriptBridge={_native:true,"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var msg={handlerName:name,data:data};"
            + "if(cb){var id='js_'+(uid++);callbacks[id]=cb;msg.callbackId=id;}send(msg);},"
            + "_handleMessageFromNative:function(msg){"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var h=handlers[msg.handlerName];var respond=function(d){if(msg.callbackId){send({responseId:msg.callbackId,responseData:d});}};"
            + "if(h){h(msg.data,respond);}else{respond(null);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));"
            + "})();";

    /**
     * Answers the page for the handler call it made.
     */
    public interface JavaScriptCallback {
        void callback(String data);
    }

    private final WebView webView;
    /**
     * Keyed by name; a later registration under the same name replaces the earlier one.
     */
    private final Map<String, JsBridge.BridgeHandler> handlers = new HashMap<>();
    /**
     * Entries stay until a matching response arrives or release clears them.
     */
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pre-incremented, so the first callback id is "native_1".
     */
    private long uniqueId;

    public WebViewJavascriptBridge(WebView webView) {
        this.webView = webView;
    }

    public void registerHandler(String handlerName, JsBridge.BridgeHandler handler) {
        if (handlerName != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler with the data; the callback, if any, gets its answer.
     */
    public void callHandler(String data, ResponseCallback callback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            // With org.json, putting a null value removes the key, so null data reaches the page
            // as undefined.
            message.put("data", data);
            if (callback != null) {
                // The page echoes this id back as responseId, which is how handleMessage finds
                // this callback.
                String callbackId = "native_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatchToPage(message);
    }

    /**
     * Writes the page side of the channel into the loaded page.
     */
    public void injectPageScript() {
        webView.evaluateJavascript(PAGE_SCRIPT, null);
    }

    private void dispatchToPage(JSONObject message) {
        // message.toString() yields a JSON object literal, which is valid as a JavaScript
        // argument.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message.toString() + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Messages from the page arrive here, on the WebView's background thread.
     */
    @JavascriptInterface
    public void postMessage(final String json) {
        // The page calls this on a WebView background thread; posting keeps map access and handler
        // calls on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                handleMessage(json);
            }
        });
    }

    void handleMessage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        // A message carrying a responseId is an answer, so handlerName is never looked at.
        if (!TextUtils.isEmpty(responseId)) {
            ResponseCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                // isNull covers both a missing key and JSON null, so either case gives null
                // instead of the text "null".
                callback.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        String handlerName = message.optString("handlerName", null);
        final String callbackId = message.optString("callbackId", null);
        // Non-string data, such as a nested object, arrives as its JSON text.
        String data = message.isNull("data") ? null : message.optString("data");
        JavaScriptCallback respond = new JavaScriptCallback() {
            @Override
            public void callback(String responseData) {
                // When the page gave no callbackId it expects no answer, and the response is
                // dropped.
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData);
                } catch (JSONException e) {
                    return;
                }
                dispatchToPage(response);
            }
        };
        JsBridge.BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, respond);
        } else {
            // With no matching handler the page still gets a null answer, so its callback is not
            // left pending.
            respond.callback(null);
        }
    }

    public void release() {
        handlers.clear();
        responseCallbacks.clear();
        // Drops posted runnables, so page messages not yet handled are discarded.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once and synchronously; from any other thread it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
