package com.nortevio.ytxemotionkeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nortevio.ytxemotionkeyboard.fragment.EmojiBaseFragment;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * A one-line text input bar: close, voice and emoji buttons around the field, and send. Subclasses
 * give the layout (with the ids iv_close, iv_voice, et_input_comment, iv_emoji and tv_submit) and
 * style it for landscape and portrait. While its view exists the bar is registered on the event
 * bus, so subclasses can subscribe to events.
 */
public abstract class EmotionTextInputFragment extends EmojiBaseFragment {
    protected View closeButton;
    protected View voiceButton;
    protected EditText editText;
    protected View emotionButton;
    protected View sendButton;
    protected CommentInputListener inputListener;

    @Override
    protected void initViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        voiceButton = view.findViewById(R.id.iv_voice);
        editText = view.findViewById(R.id.et_input_comment);
        emotionButton = view.findViewById(R.id.iv_emoji);
        sendButton = view.findViewById(R.id.tv_submit);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInputState();
                applyLandscapeStyle();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    applyPortraitStyle();
                }
            }
        });
        applyStyle(getResources().getConfiguration());
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // a bar without subscriptions
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyStyle(newConfig);
    }

    private void applyStyle(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyLandscapeStyle();
        } else {
            applyPortraitStyle();
        }
    }

    public void setInputListener(CommentInputListener listener) {
        this.inputListener = listener;
    }

    private void send() {
        String text = editText.getText().toString();
        if (StringUtils.isBlank(text)) {
            return;
        }
        if (inputListener != null) {
            inputListener.onSendComment(text);
        }
        editText.setText("");
        resetInputState();
    }

    /**
     * Leaves the field: no focus, keyboard closed.
     */
    protected void resetInputState() {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * The idle look of the bar.
     */
    protected abstract void applyLandscapeStyle();

    /**
     * The look of the bar while typing.
     */
    protected abstract void applyPortraitStyle();
}
