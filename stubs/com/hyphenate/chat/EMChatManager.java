// Stand-in for the Hyphenate (Easemob) IM SDK's EMChatManager: the logged-in user's
// conversations and messages. There is no IM server behind it: a message sent is stored in its
// conversation at once, its status callback hears onSuccess, and the message listeners hear
// onMessageDelivered. The conversations are kept in memory while the app runs, until the user
// logs out or another user logs in.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Error code for an attachment that could not be downloaded. */
    private static final int ERROR_FILE_DOWNLOAD = 402;

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends the message: it is stored in its conversation and reported as delivered. */
    public void sendMessage(EMMessage message) {
        synchronized (this) {
            message.setStatus(EMMessage.Status.SUCCESS);
            conversationFor(message).addMessage(message);
        }
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onSuccess();
        }
        List<EMMessage> delivered = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageDelivered(delivered);
        }
    }

    /** The conversation with this id, null when there is none yet. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    /** The logged-in user's conversations by id, live. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * Loads the logged-in user's conversations into memory. Here they are held in memory from the
     * start, so there is nothing more to load.
     */
    public synchronized void loadAllConversations() {
    }

    /** Unread messages over all conversations. */
    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Fetches a file message's attachment to its local path, on a worker thread, reporting to the
     * message's status callback. A file already at the local path succeeds at once.
     */
    public void downloadAttachment(final EMMessage message) {
        final EMCallBack callback = message.getMessageStatusCallback();
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            if (callback != null) {
                callback.onError(ERROR_FILE_DOWNLOAD, "message has no attachment");
            }
            return;
        }
        final EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        final File target = new File(body.getLocalUrl());
        if (target.isFile() && target.length() > 0) {
            if (callback != null) {
                callback.onProgress(100, "");
                callback.onSuccess();
            }
            return;
        }
        new Thread(() -> download(body.getRemoteUrl(), target, callback), "em-download").start();
    }

    private static void download(String remoteUrl, File target, EMCallBack callback) {
        HttpURLConnection connection = null;
        try {
            if (TextUtils.isEmpty(remoteUrl)) {
                throw new java.io.IOException("no remote url");
            }
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new java.io.IOException("can't create " + dir);
            }
            connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (callback != null && progress != lastProgress) {
                        lastProgress = progress;
                        callback.onProgress(progress, "");
                    }
                }
            }
            if (callback != null) {
                callback.onProgress(100, "");
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(ERROR_FILE_DOWNLOAD, String.valueOf(e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private EMConversation conversationFor(EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, EMConversation.typeOf(message.getChatType()));
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Drops the conversations from memory, for a logout. */
    synchronized void clear() {
        conversations.clear();
    }
}
