/*
 * Landscape variant of the text input fragment, with its own layout, a live channel label and an
 * edit container. Two style hooks switch between an idle look, which hides the close, emoji and
 * send buttons, and an input look that shows them. Label taps and comment visibility changes
 * travel over the default EventBus.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.ytxemotionkeyboard.CommentVisibilityEvent;
import com.nortevio.ytxemotionkeyboard.EmotionTextInputFragment;
import com.nortevio.ytxemotionkeyboard.R;
import com.nortevio.ytxemotionkeyboard.TextViewEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 键盘输入横屏对应Fragment
 */
public class EmotionTextInputFragmentLand extends EmotionTextInputFragment {
    private int textInputMode = 1;
    private TextView liveChannelText;
    private RelativeLayout editContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_keyboard_land, container, false);
    }

    @Override
    protected void applyLandscapeStyle() {
        // Idle look: the channel label takes the close button's place, and the input state is
        // reset after the views are restyled.
        closeButton.setVisibility(View.GONE);//close 按钮
        liveChannelText.setVisibility(View.VISIBLE);
        editText.setBackgroundResource(R.drawable.bg_edit_normal_landscape);//不活动
        editContainer.setBackgroundResource(R.drawable.bg_edittext_bottom);
        emotionButton.setVisibility(View.INVISIBLE);//表情按钮
        sendButton.setVisibility(View.INVISIBLE);//send 按钮
        resetInputState();
    }

    @Override
    protected void initViews(View view) {
        // The parent's setup runs first. Both style hooks use the two views found here, so they
        // would fail if applied before this.
        super.initViews(view);
        liveChannelText = (TextView) view.findViewById(R.id.tv_current_live_channel);
        editContainer = (RelativeLayout) view.findViewById(R.id.ll_edit_container);
        // Announces the label once at setup with the flag false; a tap posts it again with the
        // flag true.
        EventBus.getDefault().post(new TextViewEvent(liveChannelText, false));
        liveChannelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new TextViewEvent(liveChannelText, true));
            }
        });
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onCommentHide(CommentVisibilityEvent event) {
        // Events can arrive after the view is destroyed or the fragment is detached; this guard
        // skips them.
        if (getView() == null || !isAdded()) {
            return;
        }
        // The voice button and the edit text follow event.visible together.
        voiceButton.setVisibility(event.visible ? View.VISIBLE: View.INVISIBLE);//语音
        editText.setVisibility(!event.visible ?View.INVISIBLE:View.VISIBLE);//edit
    }

    @Override
    protected void applyPortraitStyle() {
        closeButton.setVisibility(View.VISIBLE);//close 按钮
        liveChannelText.setVisibility(View.GONE);
        editText.setBackgroundResource(R.drawable.bg_edit_inputing_landscape);
        editContainer.setBackgroundResource(R.color.bg_edittext_color_landscape);//可输入
        emotionButton.setVisibility(View.VISIBLE);//表情按钮
        sendButton.setVisibility(View.VISIBLE);//send 按钮
    }

}
