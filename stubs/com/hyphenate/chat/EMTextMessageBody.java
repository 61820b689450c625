// Stand-in for the Hyphenate (Easemob) IM SDK's EMTextMessageBody: the text of a text message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message != null ? message : "";
    }

    public String getMessage() {
        return message;
    }

    @Override
    void writeTo(JSONObject json) throws JSONException {
        json.put("message", message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
