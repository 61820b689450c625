// Stand-in for the Hyphenate (Easemob) IM SDK's EMMessage: one chat message with its body, its
// sender and receiver, its time and state, and the app's extra attributes. Parcelable, as the app
// passes messages to its screens.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Holds one chat message's fields and extra attributes, and carries it across a Parcel as a single
 * JSON string: toJson writes every field except the transient status callback, and fromJson
 * rebuilds the message, with its body read back by EMMessageBody.readFrom. A message read back
 * therefore has no status callback, so sending or downloading it reports to no one until
 * setMessageStatusCallback is called again. A text message built here takes its sender from
 * EMClient's current user, which is null before login.
 */
public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    private String msgId;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private long msgTime;
    private boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private transient EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.msgId = UUID.randomUUID().toString();
        this.type = type;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message from the logged-in user to a user or group. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT, Direct.SEND);
        message.body = new EMTextMessageBody(content);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        return message;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** Send or receive time, epoch milliseconds. */
    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** The conversation the message belongs to: the other user, or the group or room. */
    String conversationId() {
        if (chatType != ChatType.Chat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    // ---- the app's extra attributes

    /** The extra attributes, live: changes show in the message. */
    public Map<String, Object> ext() {
        return attributes;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** Throws HyphenateException when the message has no such attribute. */
    public String getStringAttribute(String key) {
        Object value = attributes.get(key);
        if (value == null) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return value.toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value != null ? value.toString() : defaultValue;
    }

    // ---- progress of sending and downloading

    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return statusCallback;
    }

    // ---- local store and parcels

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", msgId);
            json.put("type", type.name());
            json.put("chatType", chatType.name());
            json.put("direct", direct.name());
            json.put("status", status.name());
            json.put("from", from);
            json.put("to", to);
            json.put("msgTime", msgTime);
            json.put("unread", unread);
            JSONObject bodyJson = new JSONObject();
            body.writeTo(bodyJson);
            json.put("body", bodyJson);
            JSONObject ext = new JSONObject();
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                ext.put(entry.getKey(), entry.getValue());
            }
            json.put("ext", ext);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    static EMMessage fromJson(JSONObject json) {
        EMMessage message = new EMMessage(Type.valueOf(json.optString("type", Type.TXT.name())),
                Direct.valueOf(json.optString("direct", Direct.RECEIVE.name())));
        message.msgId = json.optString("msgId", message.msgId);
        message.chatType = ChatType.valueOf(json.optString("chatType", ChatType.Chat.name()));
        message.status = Status.valueOf(json.optString("status", Status.SUCCESS.name()));
        message.from = json.optString("from", null);
        message.to = json.optString("to", null);
        message.msgTime = json.optLong("msgTime");
        message.unread = json.optBoolean("unread");
        JSONObject bodyJson = json.optJSONObject("body");
        message.body = EMMessageBody.readFrom(message.type, bodyJson != null ? bodyJson : new JSONObject());
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                message.attributes.put(key, ext.opt(key));
            }
        }
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
