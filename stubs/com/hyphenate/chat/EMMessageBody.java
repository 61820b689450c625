// Stand-in for the Hyphenate (Easemob) IM SDK's EMMessageBody: the content of an EMMessage.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {

    /** Writes the body's fields, for the local chat store and for parcels. */
    abstract void writeTo(JSONObject json) throws JSONException;

    static EMMessageBody readFrom(EMMessage.Type type, JSONObject json) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(json.optString("message"));
            case IMAGE:
                EMImageMessageBody image = new EMImageMessageBody();
                image.readFileFields(json);
                return image;
            default:
                EMFileMessageBody file = new EMFileMessageBody();
                file.readFileFields(json);
                return file;
        }
    }
}
