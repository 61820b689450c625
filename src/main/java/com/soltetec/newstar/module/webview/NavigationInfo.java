/*
 * Holds a web page's navigation request: parse fills schema from JSON, and Navigator fills source
 * later.
 */
package com.soltetec.newstar.module.webview;

import org.json.JSONException;
import org.json.JSONObject;

import com.nortevio.logutil.Logger;

/**
 * app跳转封装类
 */
public class NavigationInfo {
    public String schema;
    public String source;
    public static NavigationInfo parse(String json) {
        NavigationInfo info = new NavigationInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            info.schema = jsonObject.getString("schema");
        } catch (JSONException e) {
            Logger.e("webview Navigation", e.getMessage());
        }
        return info;
    }
}
