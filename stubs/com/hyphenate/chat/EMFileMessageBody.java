// Stand-in for the Hyphenate (Easemob) IM SDK's EMFileMessageBody: a message body that refers to
// a file, by its local path and by the url it can be downloaded from.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMFileMessageBody extends EMMessageBody {

    private String localUrl = "";
    private String remoteUrl = "";

    EMFileMessageBody() {
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    void writeTo(JSONObject json) throws JSONException {
        json.put("localUrl", localUrl);
        json.put("remoteUrl", remoteUrl);
    }

    void readFileFields(JSONObject json) {
        localUrl = json.optString("localUrl");
        remoteUrl = json.optString("remoteUrl");
    }
}
