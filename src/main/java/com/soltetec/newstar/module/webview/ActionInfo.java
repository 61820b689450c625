/*
 * Turns a JSON action message sent by a web page into an ActionInfo: an integer action type plus,
 * when present, the data object and its url and mail strings.
 */
package com.soltetec.newstar.module.webview;

import com.nortevio.logutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfo {

    public ActionType actionType = ActionType.None;
    public JSONObject data;
    public String url;
    public String mail;

    /**
     * actionType is assigned before data is read, so malformed data keeps the type but leaves data
     * null. A missing or non-integer actionType stops parsing with the type still None. Errors are
     * only logged, and a partly filled info is returned, never null.
     */
    public static ActionInfo parse(String string) {
        ActionInfo info = new ActionInfo();
        try {
            JSONObject jsonObject = new JSONObject(string);
            info.actionType = ActionType.fromValue(jsonObject.getInt("actionType"));
            if (jsonObject.has("data")) {
                info.data = jsonObject.getJSONObject("data");
                if (info.data != null && info.data.has("url")) {
                    info.url = info.data.getString("url");
                }
                if (info.data != null && info.data.has("mail")) {
                    info.mail = info.data.getString("mail");
                }
            }
        } catch (JSONException e) {
            Logger.error("webview ActionInfo", e.getMessage());
        }
        return info;
    }
}
