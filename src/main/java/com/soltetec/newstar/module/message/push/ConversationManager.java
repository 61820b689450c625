package com.soltetec.newstar.module.message.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.sina.ggt.httpprovider.data.me.message.ConversationData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The logged-in user's IM conversations with the app's data kept in each one's extField.
 */
public class ConversationManager {

    private static final ConversationManager INSTANCE = new ConversationManager();

    private final Gson gson = new Gson();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the conversations on an io thread and emits, on the main thread, the data of each one:
     * its extField parsed, or empty data when the extField holds none.
     */
    public Observable<List<ConversationData>> loadConversations() {
        return Observable.fromCallable(() -> {
            EMChatManager chatManager = EMClient.getInstance().chatManager();
            chatManager.loadAllConversations();
            List<EMConversation> conversations;
            // The map is live: it is copied under the manager's lock.
            synchronized (chatManager) {
                conversations = new ArrayList<>(chatManager.getAllConversations().values());
            }
            List<ConversationData> result = new ArrayList<>();
            for (EMConversation conversation : conversations) {
                ConversationData data = null;
                if (!TextUtils.isEmpty(conversation.getExtField())) {
                    data = gson.fromJson(conversation.getExtField(), ConversationData.class);
                }
                result.add(data != null ? data : new ConversationData());
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
