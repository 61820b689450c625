/*
 * Gson model of a push-message list response: a status code, total, message and server time wrap a
 * list of message entries. Each entry may carry an ext block of extra fields. Every field is
 * mapped by an explicit SerializedName key, and isSuccess reads only the code.
 */
package com.sina.ggt.httpprovider.data.me.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PushMessageResult {

    @SerializedName("code")
    public int code;
    @SerializedName("total")
    public String total;
    @SerializedName("msg")
    public String msg;
    @SerializedName("currentTime")
    public String currentTime;
    @SerializedName("data")
    public List<PushMessageBean> data;

    /**
     * Success means a code of exactly 1; any other value counts as failure, including the 0 left
     * when the JSON has no code.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public static class PushMessageBean {

        @SerializedName("readStatus")
        public String readStatus;
        @SerializedName("msgType")
        public String msgType;
        @SerializedName("dataType")
        public int dataType;
        @SerializedName("id")
        public String id;
        @SerializedName("messageTitle")
        public String messageTitle;
        @SerializedName("messageId")
        public String messageId;
        @SerializedName("messageContent")
        public String messageContent;
        @SerializedName("username")
        public String username;
        @SerializedName("createUser")
        public String createUser;
        /**
         * createTime is read as a number, unlike currentTime on the outer result, which is kept as
         * a string.
         */
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("messageUrl")
        public String messageUrl;
        @SerializedName("ext")
        public Ext ext;

        /**
         * Extra fields of one message, with label as a list of strings; when the JSON has no ext
         * object, ext stays null, so readers must check it before use.
         */
        public static class Ext {

            @SerializedName("columnCode")
            public String columnCode;
            @SerializedName("page")
            public String page;
            @SerializedName("id")
            public String id;
            @SerializedName("label")
            public ArrayList<String> label;
            @SerializedName("url")
            public String url;
            @SerializedName("template_id")
            public String template_id;
        }
    }
}
