/*
 * Rebuilds a web page URL with added query parameters. The constructor adds a missing http scheme
 * and copies the existing query pairs into params. Each with or put method changes that map and
 * returns the builder for chaining. buildUrl then replaces the query with the map's entries, in
 * HashMap order.
 */
package com.soltetec.newstar.module.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.support.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求地址构造
 */
public class WebUrlBuilder {

    private Context appContext;
    private Uri uri;
    /**
     * Keyed by name, so each parameter appears once, and a later put replaces an earlier value or
     * one taken from the original URL.
     */
    private HashMap<String,String> params = new HashMap<>();
    private HashMap<String,String> extraParams = new HashMap<>();

    public WebUrlBuilder(Context context, String url) {
        this.appContext = context.getApplicationContext();
        // An empty URL leaves uri null, which makes buildUrl return null.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        uri = Uri.parse(url);
        Set<String> queryParams = uri.getQueryParameterNames();
        if (queryParams != null && !queryParams.isEmpty()) {
            for (String key : queryParams) {
                // For a repeated key, only the first value is kept.
                params.put(key, uri.getQueryParameter(key));
            }
        }
    }

    /**
     * 添加token参数
     */
    public WebUrlBuilder withToken() {
        String token = UserHelper.getInstance().getToken();
        // A missing token is sent as an empty value, so the key is still present.
        return putParam("token", TextUtils.isEmpty(token) ? "" : token);
    }

    /**
     * 权限
     */
    public WebUrlBuilder withArticlePermission() {
        boolean hasAuthorized = UserPermissionManager.getInstance().hasAuthorizedPermission();
        return putParam("articlePermission", hasAuthorized ? "1" : "0");
    }

    /**
     * 添加userToken参数
     */
    public WebUrlBuilder withUserToken() {
        String token = UserHelper.getInstance().getToken();
        return putParam("userToken", TextUtils.isEmpty(token) ? "" : token);
    }

    public WebUrlBuilder withUid() {
        // Unlike withToken, the value is stored as returned, with no fallback to an empty string.
        params.put("uid", UserHelper.getInstance().getUsername());
        return this;
    }

    public WebUrlBuilder withRoomToken() {
        params.put("roomToken", UserHelper.getInstance().getUserInfo().roomToken);
        return this;
    }

    public WebUrlBuilder withAppCode() {
        params.put("appCode", DeviceUtils.getAppCode(NBApplication.getInstance()));
        return this;
    }

    public WebUrlBuilder withEnvProduction() {
        return putParam("env", "production");
    }

    /**
     * @param putOnlyIfHasKey 只在已有对应的key时填充，没有则不填充
     */
    public WebUrlBuilder putParamIfPresent(String key, String value, boolean putOnlyIfHasKey) {
        // With putOnlyIfHasKey false this acts like putParam; with true it only updates a key that
        // the URL or an earlier call already set.
        if (putOnlyIfHasKey && !params.containsKey(key)) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    public WebUrlBuilder putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public WebUrlBuilder withAppVersion(boolean extra) {
        // Passing true only replaces an appVersion already in the URL, while false always sets it.
        putParamIfPresent("appVersion", "1.1.3", extra);
        return this;
    }

    public String buildUrl() {
        if (uri == null) {
            return null;
        }
        // clearQuery drops the original query, but its pairs survive because the constructor
        // copied them into params.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        Uri buildUri = builder.build();
        StringBuffer buffer = new StringBuffer(buildUri.toString());
        int lastIndex = buffer.lastIndexOf("#");
        if (lastIndex == -1) {
            return buffer.toString();
        }
        int lastQuestionMarkIndex = buffer.lastIndexOf("?");
        if (lastIndex > lastQuestionMarkIndex && !extraParams.isEmpty()) {
            buffer.append("?");
        }
        if (!extraParams.isEmpty()) {
            for (Map.Entry<String,String> entry : extraParams.entrySet()) {
                if (buffer.indexOf(entry.getKey() + "=", lastIndex) == -1) {
                    buffer.append("&" + entry.getKey() + "=" + entry.getValue());
                }
            }
        }
        return buffer.toString();
    }
}
