/*
 * Runs an emoji panel next to a field the host screen owns. initViews sets up a one-page pager
 * with an emoji grid and the toggle button, and emoji taps edit the bound field's text directly.
 * The panel's visibility is the only record of which mode is on: isPanelShown reads it, and
 * setPanelShown changes it, refreshes the button and tells the listener. Both initViews and
 * bindEditText refresh the button, so either may run first.
 */
package com.nortevio.ytxemotionkeyboard;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nortevio.ytxemotionkeyboard.adapter.EmotionPagerAdapter;
import com.nortevio.ytxemotionkeyboard.fragment.EmojiBaseFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionComplateFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionFragmentFactory;
import com.nortevio.ytxemotionkeyboard.model.EmojiKeyType;
import com.nortevio.ytxemotionkeyboard.utils.EmojiTextProcessor;
import com.nortevio.ytxemotionkeyboard.widget.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji bar under a post editor. It works on the screen's own fields: bindEditText picks the
 * field emojis go into, and whether that field takes emojis at all (the emoji button shows only
 * then). The button swaps between the soft keyboard and the emoji panel.
 */
public class EmotionPostFragment extends EmojiBaseFragment implements EmotionComplateFragment.EmojiClickListener {
    /**
     * Read in onCreate. False hides the emoji button and blocks showPanel, whatever field is
     * bound.
     */
    public static final String KEY_EMOTION_ENABLED = "key_emotion_enabled";

    private ImageView emojiButton;
    private View emotionLayout;
    private EditText target;
    /**
     * Set for each field by bindEditText. Until a field is bound it stays false, so the button
     * stays invisible and emoji taps are ignored.
     */
    private boolean targetTakesEmoji;
    private boolean emotionEnabled = true;
    private CommentInputListener listener;
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            emotionEnabled = getArguments().getBoolean(KEY_EMOTION_ENABLED, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_post, container, false);
    }

    @Override
    protected void initViews(View view) {
        emojiButton = view.findViewById(R.id.iv_emoji_change);
        emotionLayout = view.findViewById(R.id.ll_emotion_layout);
        NoHorizontalScrollerViewPager pager = view.findViewById(R.id.vp_emotionview_layout);
        EmotionComplateFragment emotionFragment = (EmotionComplateFragment) EmotionFragmentFactory.getInstance()
                .create(EmotionFragmentFactory.TYPE_EMOJI);
        emotionFragment.setOnEmojiClickListener(this);
        // Cleared first so that building the views again does not add a second emoji page to the
        // list this fragment keeps.
        pages.clear();
        pages.add(emotionFragment);
        pager.setAdapter(new EmotionPagerAdapter(getChildFragmentManager(), pages));
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open panel switches to the keyboard, otherwise the panel opens; inputAllowed
                // can refuse either switch.
                if (isPanelShown()) {
                    showKeyboard();
                } else {
                    showPanel();
                }
            }
        });
        updateEmojiButton();
    }

    public void setInputListener(CommentInputListener listener) {
        this.listener = listener;
    }

    /**
     * A done or send action from the soft keyboard on the field is reported as onSubmit; the field
     * still handles the action itself.
     */
    public void bindEditText(EditText editText, boolean takesEmoji) {
        this.target = editText;
        this.targetTakesEmoji = takesEmoji;
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) && listener != null) {
                    listener.onSubmit(v.getText().toString());
                }
                return false;
            }
        });
        updateEmojiButton();
    }

    private void updateEmojiButton() {
        if (emojiButton != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the bar's layout does not
            // shift between fields.
            emojiButton.setVisibility(emotionEnabled && targetTakesEmoji ? View.VISIBLE : View.INVISIBLE);
            // The icon shows the mode a click switches to: the keyboard icon while the panel is
            // open, the emoji icon otherwise.
            emojiButton.setImageResource(isPanelShown() ? R.drawable.change_to_text_keyboard : R.drawable.change_to_emoji_keyboard);
        }
    }

    private boolean inputAllowed() {
        return listener == null || listener.canInput();
    }

    public boolean isPanelShown() {
        return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Puts the focus into the bound field and opens the soft keyboard there, closing the panel.
     */
    public void showKeyboard() {
        if (target == null || !inputAllowed()) {
            return;
        }
        // The panel and keyboard are never shown together. The listener hears
        // onKeyboardVisibilityChanged(false) only if the panel really was open.
        setPanelShown(false);
        target.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the soft keyboard and opens the emoji panel.
     */
    public void showPanel() {
        // The same conditions as the button's visibility, plus the listener's veto; if any fails,
        // nothing changes, the keyboard included.
        if (!emotionEnabled || !targetTakesEmoji || !inputAllowed()) {
            return;
        }
        hideSoftKeyboard();
        setPanelShown(true);
    }

    public void hidePanel() {
        setPanelShown(false);
    }

    /**
     * Closes both the panel and the soft keyboard.
     */
    public void dismiss() {
        setPanelShown(false);
        hideSoftKeyboard();
    }

    private void setPanelShown(boolean shown) {
        // No-op before the views exist or when the panel is already in the requested state, so
        // repeated calls do not notify the listener again.
        if (emotionLayout == null || isPanelShown() == shown) {
            return;
        }
        emotionLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
        updateEmojiButton();
        if (listener != null) {
            listener.onKeyboardVisibilityChanged(shown);
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = inputMethodManager();
        // Any view in the window supplies the token. The bound field is preferred, and the
        // fragment's root is used before a field is bound.
        View focus = target != null ? target : getView();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private InputMethodManager inputMethodManager() {
        Context context = getContext();
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onEmojiClick(EmojiKeyType type, int mapType, String key) {
        // Taps are ignored with no bound field, or with one that takes no emojis, even while the
        // panel is open.
        if (target == null || !targetTakesEmoji) {
            return;
        }
        if (type == EmojiKeyType.DELATE) {
            // A synthetic DEL key-down makes the field delete as a backspace would, removing the
            // selection or the character before the cursor.
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            if (listener != null) {
                listener.onInputChanged(target.getText().toString());
            }
        } else if (type == EmojiKeyType.EMOJI) {
            // getSelectionStart is -1 when the field has no selection, so it is clamped to 0 and
            // the key goes at the start.
            int cursor = Math.max(target.getSelectionStart(), 0);
            StringBuilder text = new StringBuilder(target.getText().toString());
            text.insert(cursor, key);
            target.setText(EmojiTextProcessor.processEmojiText(mapType, target.getContext(), target, text.toString()));
            // setText resets the selection, so the cursor is put back just after the key: cursor 3
            // and a 7-character key give 10. It is capped at the new length in case processing
            // shortened the text.
            target.setSelection(Math.min(cursor + key.length(), target.length()));
            if (listener != null) {
                listener.onInputChanged(target.getText().toString());
            }
        }
    }
}
