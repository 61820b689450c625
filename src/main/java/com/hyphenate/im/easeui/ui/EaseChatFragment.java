/*
 * Shows one conversation in a RecyclerView and sends typed text to it. Each refresh copies all
 * messages of the chat client's stored conversation, rebuilds the static image list from those
 * with an image address, gives the list to the inner adapter and scrolls to the last message.
 * Refresh runs when the view is created, on resume and after each send. It also runs, on the UI
 * thread, when the listener hears of a received or delivered message of this conversation; the
 * listener is registered only between onResume and onPause. Tapping an image row opens the big
 * image screen with that image's address.
 */
package com.hyphenate.im.easeui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation: its messages, newest at the bottom, and a bar to send text. Arguments:
 * EXTRA_USER_ID (the other user, group or chat room), EXTRA_CHAT_TYPE (CHATTYPE_*) and
 * EXTRA_TO_INFO (the conversation's display info, kept on each message sent).
 */
public class EaseChatFragment extends Fragment {
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_TO_INFO = "toInfo";

    /**
     * Only the group and chat room values change the message type in sendTextMessage; any other
     * value keeps the type that createTxtSendMessage gives.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * The image messages of the conversation on screen, for the big image viewer.
     */
    public static List<EMMessage> sImageList = new ArrayList<>();

    private String toChatUsername;
    private int chatType = CHATTYPE_SINGLE;
    private String toInfo;

    private RecyclerView messageList;
    private EditText inputText;
    private final MessageAdapter adapter = new MessageAdapter();

    /**
     * refreshIfMine posts its refresh through runOnUiThread, so these callbacks need not come on
     * the main thread.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshIfMine(messages);
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            refreshIfMine(messages);
        }
    };

    public static EaseChatFragment newInstance(Bundle args) {
        EaseChatFragment fragment = new EaseChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toChatUsername = args.getString(EXTRA_USER_ID);
            // A missing chat type falls back to one-to-one. Without arguments all three fields
            // keep their defaults, and refresh then does nothing because toChatUsername stays
            // null.
            chatType = args.getInt(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
            toInfo = args.getString(EXTRA_TO_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageList = view.findViewById(R.id.message_list);
        inputText = view.findViewById(R.id.et_sendmessage);
        Button sendButton = view.findViewById(R.id.btn_send);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short conversation against the bottom edge of the list.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputText.getText().toString());
            }
        });
        // Refreshes here as well as in onResume because the view exists only from this point on,
        // and refresh returns early while messageList is null.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is paused the listener is not registered, so messages that arrive
        // then appear through the refresh that follows here.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    protected void sendTextMessage(String content) {
        // Text that is only whitespace, or a missing recipient, is ignored, and the input is left
        // as it is.
        if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(toChatUsername)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (!TextUtils.isEmpty(toInfo)) {
            // The display info goes on the message as a string attribute, under the same key as
            // the argument.
            message.setAttribute(EXTRA_TO_INFO, toInfo);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clears the input and reloads the list at once, without waiting for a delivery callback.
        inputText.setText("");
        refresh();
    }

    private void refreshIfMine(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // The other party is the sender only for a received one-to-one message. For sent
            // messages and for group or room messages it is the recipient, which for a group is
            // the group id. For example, a group message to g1 from u2 matches a fragment opened
            // for g1.
            String other = message.getChatType() == EMMessage.ChatType.Chat
                    && message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
            if (toChatUsername != null && toChatUsername.equals(other)) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                }
                // One matching message is enough: the loop stops after scheduling one refresh for
                // the whole batch.
                return;
            }
        }
    }

    private void refresh() {
        // Nothing is shown before the view exists or without a conversation id.
        if (messageList == null || toChatUsername == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<EMMessage> messages = conversation == null ? new ArrayList<EMMessage>()
                : new ArrayList<>(conversation.getAllMessages());
        List<EMMessage> images = new ArrayList<>();
        for (EMMessage message : messages) {
            if (imageUrl(message) != null) {
                images.add(message);
            }
        }
        // The static list is replaced on each refresh, not cleared, so a reference taken earlier
        // still holds the old images.
        sImageList = images;
        adapter.setMessages(messages);
        if (!messages.isEmpty()) {
            // Scrolls to the newest message, which is the last one.
            messageList.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * The image address of an image message (an image body, or a text message of type "image"),
     * else null.
     */
    static String imageUrl(EMMessage message) {
        // A text message marked "image" but without a url attribute returns null here, so it is
        // shown as plain text and left out of the image list.
        if (message.getType() == EMMessage.Type.IMAGE && message.getBody() instanceof EMImageMessageBody) {
            return ((EMImageMessageBody) message.getBody()).getRemoteUrl();
        }
        if (message.getType() == EMMessage.Type.TXT && "image".equals(message.getStringAttribute("type", null))) {
            return message.getStringAttribute("url", null);
        }
        return null;
    }

    /**
     * Does nothing once the fragment has no activity, since starting the screen needs one.
     */
    private void openImage(String url) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), EaseShowBigImageActivity.class);
        intent.putExtra(EaseShowBigImageActivity.KEY_IMAGE_URL, url);
        startActivity(intent);
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.VH> {
        private List<EMMessage> messages = new ArrayList<>();

        /**
         * Replaces the list and redraws every row, with no diffing.
         */
        void setMessages(List<EMMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            EMMessage message = messages.get(position);
            // Sent messages sit at the end edge with the sent bubble, and received ones at the
            // start edge with the received bubble.
            boolean mine = message.direct() == EMMessage.Direct.SEND;
            holder.row.setGravity(mine ? Gravity.END : Gravity.START);
            holder.content.setBackgroundResource(mine ? R.drawable.ease_bg_message_sent : R.drawable.ease_bg_message_received);
            final String url = imageUrl(message);
            if (url != null) {
                // Image rows show a fixed label instead of the content and open the image on tap.
                holder.content.setText(R.string.ease_message_image);
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage(url);
                    }
                });
            } else {
                // A non-image message without a text body shows the unsupported label. The click
                // listener is cleared because a recycled holder may still carry one from an image
                // row.
                holder.content.setText(message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : getString(R.string.ease_message_unsupported));
                holder.content.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class VH extends RecyclerView.ViewHolder {
            final LinearLayout row;
            final TextView content;

            VH(@NonNull View itemView) {
                super(itemView);
                // The root of the row layout must be a LinearLayout, or this cast throws.
                row = (LinearLayout) itemView;
                content = itemView.findViewById(R.id.tv_chatcontent);
            }
        }
    }
}
