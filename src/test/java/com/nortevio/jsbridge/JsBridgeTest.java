/*
 * Drives a JsBridgeWebView's bridge from both sides. postMessage delivers the page's messages, and
 * the JavaScript the view last evaluated is read back as the bridge's message to the page. Each
 * message to the page is a call to WebViewJavascriptBridge._handleMessageFromNative with one JSON
 * argument, which lastMessageToPage cuts out and parses.
 */
package com.nortevio.jsbridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page's calls reach the app's handlers and their answers go back to the page, and the other way round. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private static JSONObject lastMessageToPage(JsBridgeWebView view) throws Exception {
        String script = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(script, script.startsWith(prefix));
        // Drops the prefix and the two characters that close the call after the JSON argument.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void pageCallsAreAnsweredAndAppCallsGetThePagesAnswer() throws Exception {
        JsBridgeWebView view = new JsBridgeWebView(RuntimeEnvironment.getApplication());
        WebViewJavascriptBridge bridge = view.getBridge();
        bridge.registerHandler("getUser", (data, callback) -> callback.callback("user of " + data));

        // A message with a callbackId expects an answer whose responseId repeats it.
        bridge.postMessage("{\"handlerName\":\"getUser\",\"data\":\"p1\",\"callbackId\":\"js_1\"}");
        JSONObject answer = lastMessageToPage(view);
        assertEquals("js_1", answer.getString("responseId"));
        assertEquals("user of p1", answer.getString("responseData"));

        // A handler name with no registered handler still gets an answer, with null data.
        bridge.postMessage("{\"handlerName\":\"unknown\",\"callbackId\":\"js_2\"}");
        assertEquals("js_2", lastMessageToPage(view).getString("responseId"));
        assertTrue(lastMessageToPage(view).isNull("responseData"));

        List<String> answers = new ArrayList<>();
        // The arguments are the data, the answer callback and the handler name.
        bridge.callHandler("{}", answers::add, "refresh");
        JSONObject call = lastMessageToPage(view);
        assertEquals("refresh", call.getString("handlerName"));
        bridge.postMessage("{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":\"done\"}");
        // A second answer with the same id is dropped, so the callback receives "done" only once.
        bridge.postMessage("{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":\"again\"}");
        assertEquals(java.util.Collections.singletonList("done"), answers);
    }
}
