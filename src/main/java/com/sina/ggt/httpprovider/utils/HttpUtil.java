/*
 * Request-signing and response helpers for OkHttp calls. The request form of getSign takes the URL
 * query and the body text and merges them, query keys first, into one ordered parameter map. It
 * serializes that map to JSON, appends the comma-joined keys and the method, and returns the MD5
 * hex of the result, or null on any error. isTokenExpired reads a response body without consuming
 * it and reports whether its code is -2101.
 */
package com.sina.ggt.httpprovider.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.util.IOUtils;
import com.nortevio.logutil.Logger;
import com.google.common.base.Joiner;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * 根据请求的 url 参数和请求体生成 sign
     */
    public static String getSign(String method, Request request) {
        try {
            HttpUrl url = request.url();
            if (url == null) {
                return null;
            }
            String query = url.query();
            RequestBody requestBody = request.body();
            String bodyStr = null;
            if (requestBody != null) {
                bodyStr = getRequestBodyData(requestBody);
            }

            // The query and body strings are both parsed as form-style key=value pairs by the
            // overload below.
            return getSign(method, query, bodyStr);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * urlPathStr and bodyPara may each be a LinkedHashMap or a String; any other type fails the
     * cast and yields null through the catch. A passed-in map is used directly, so it also
     * receives the body entries. A body key already present overwrites the value but keeps its
     * first position.
     */
    public static String getSign(String method, Object urlPathStr, Object bodyPara) {
        try {
            LinkedHashMap<String, Object> all = new LinkedHashMap<>();
            if (urlPathStr instanceof LinkedHashMap) {
                all = (LinkedHashMap<String, Object>) urlPathStr;
            } else {
                if (!TextUtils.isEmpty((String) urlPathStr)) {
                    convertHttpParamToMap(all, (String) urlPathStr);
                }
            }
            if (bodyPara instanceof LinkedHashMap) {
                all.putAll((LinkedHashMap<String, Object>) bodyPara);
            } else {
                if (!TextUtils.isEmpty((String) bodyPara)) {
                    convertHttpParamToMap(all, (String) bodyPara);
                }
            }
            // Example: query a=1, body b=2 and method POST sign the text {"a":"1","b":"2"}a,bPOST;
            // with no parameters at all the text is {}POST.
            String args = "{}";
            String keyStr = "";
            if (!all.isEmpty()) {
                args = new GsonBuilder().disableHtmlEscaping().create().toJson(all);
                keyStr = Joiner.on(",").join(all.keySet());
            }
            String signStr = args + keyStr + method;
            String sign = md5(signStr);
            Logger.log("----", "sign: " + sign);
            return sign;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the string after a dummy local URL so Uri can split it into pairs. A literal + is first
     * turned into %2B so it decodes to + rather than a space. For a repeated key only its first
     * value is kept.
     */
    public static void convertHttpParamToMap(LinkedHashMap<String, Object> paramMap, String url) {
        if (TextUtils.isEmpty(url)) return;
        url = "http://127.0.0.1?" + url.replaceAll("\\+", "%2B");
        Uri uri = Uri.parse(url);
        Set<String> paramSet = uri.getQueryParameterNames();
        for (String key : paramSet) {
            String value = uri.getQueryParameter(key);
            // A key with no value, as in "a" or "a=", is stored as an empty string.
            value = TextUtils.isEmpty(value) ? "" : value;
            paramMap.put(key, value);
        }
    }

    /**
     * Copies the body by writing it into an in-memory Buffer and decoding the bytes as UTF-8,
     * whatever charset the body declares.
     */
    public static String getRequestBodyData(RequestBody originRequestBody) throws IOException {
        BufferedSink sink = new Buffer();
        originRequestBody.writeTo(sink);

        String bodyStr;
        // The sink is an in-memory buffer, so it holds every written byte and they are read from it
        // before close.
        Buffer source = sink.buffer();
        bodyStr = source.readString(Charset.forName("utf-8"));
        sink.close();
        return bodyStr;
    }

    /**
     * 获得MD5加密
     */
    public static String md5(String data) {
        // Null or empty input yields an empty string, not the hash of empty text.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] source = MessageDigest.getInstance("MD5").digest(data.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : source) {
                // Each byte is masked to 0–255 and padded to two hex digits, so the result is 32
                // lowercase characters; byte 0x0A becomes "0a", not "a".
                String res = Integer.toHexString(b & 0xFF);
                if (res.length() == 1) {
                    res = "0" + res;
                }
                result.append(res);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isTokenExpired(Response r) {
        try {
            // Requesting Long.MAX_VALUE bytes loads the whole body into the source's buffer.
            // Reading from a clone leaves those bytes in place for later readers.
            BufferedSource source = r.body().source();
            source.request(Long.MAX_VALUE); // 缓冲整个主体。
            Buffer buffer = source.buffer();
            Charset charset = IOUtils.UTF8;
            MediaType contentType = r.body().contentType();
            if (contentType != null) {
                // The charset comes from Content-Type when it names one, otherwise UTF-8.
                charset = contentType.charset(IOUtils.UTF8);
            }
            String bodyString = buffer.clone().readString(charset);
            JSONObject jsonObject = new JSONObject(bodyString);
            int code = jsonObject.getInt("code");
            // Only a top-level code of exactly -2101 counts as expired; a body without a code
            // field throws into the catch below.
            if (code == -2101) {
                return true;
            }
        } catch (Exception e) {
            // 无法解析的响应视为未过期
        }
        return false;
    }
}
