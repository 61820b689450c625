package com.hyphenate.im.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.ui.EaseBaseActivity;
import com.hyphenate.im.easeui.ui.EaseChatFragment;
import com.hyphenate.im.easeui.widget.EaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat screen of one conversation. Extras: "userId" (the user, group or chat room), "chatType"
 * (1 one-to-one, the default; 2 group; 3 chat room) and, for groups, "toInfo" (JSON with the
 * group's "nickname"). The title is that name, else the group's name, else the id.
 */
public class ChatActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_chat);
        String userId = getIntent().getStringExtra(EaseChatFragment.EXTRA_USER_ID);
        int chatType = getIntent().getIntExtra(EaseChatFragment.EXTRA_CHAT_TYPE, EaseChatFragment.CHATTYPE_SINGLE);
        String toInfo = getIntent().getStringExtra(EaseChatFragment.EXTRA_TO_INFO);

        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(chatTitle(userId, chatType, toInfo));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(EaseChatFragment.EXTRA_USER_ID, userId);
            args.putInt(EaseChatFragment.EXTRA_CHAT_TYPE, chatType);
            args.putString(EaseChatFragment.EXTRA_TO_INFO, toInfo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, EaseChatFragment.newInstance(args))
                    .commit();
        }
    }

    private String chatTitle(String userId, int chatType, String toInfo) {
        if (!TextUtils.isEmpty(toInfo)) {
            try {
                String nickname = new JSONObject(toInfo).optString("nickname");
                if (!TextUtils.isEmpty(nickname)) {
                    return nickname;
                }
            } catch (JSONException e) {
                // not JSON: fall back to the group's name or the id
            }
        }
        if (chatType != EaseChatFragment.CHATTYPE_SINGLE && userId != null) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
            if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                return group.getGroupName();
            }
        }
        return userId == null ? "" : userId;
    }
}
