/*
 * Inflates a chat edit field, a send button, an emoticon toggle and a paged emoticon panel into a
 * vertical bar that starts out gone. bindInput stores the page's bottom container and makes the
 * trigger call showKeyboard. showKeyboard shows the bar, hides that container, focuses the field,
 * asks for the soft keyboard and notifies the status listener; reset undoes these steps. The
 * emoticon toggle swaps the soft keyboard for the panel.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.R;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Comment input bar with an emoticon panel. It stays hidden until opened from the page's own input
 * row (bindInput), and hides again, giving the row back, on reset.
 */
public class DefKeyBoard extends LinearLayout {

    /**
     * Told when the bar opens and closes; implement the pair that fits, the others do nothing.
     */
    public interface OnKeyBoardStatusChangeListener {
        /**
         * showKeyboard calls onKeyBoardShown, onKeyBoardShow and onKeyBoardOpen in that order, and
         * reset calls onKeyBoardHidden, onKeyBoardHide and onKeyBoardClose. A listener that
         * overrides more than one method of a trio is therefore notified once per override.
         */
        default void onKeyBoardShown() {
        }

        default void onKeyBoardHidden() {
        }

        default void onKeyBoardShow() {
        }

        default void onKeyBoardHide() {
        }

        default void onKeyBoardOpen() {
        }

        default void onKeyBoardClose() {
        }
    }

    private final EmoticonsEditText etChat;
    private final Button btnSend;
    private final ImageView emoticonToggle;
    private final ViewPager emoticonPager;
    /**
     * Null until bindInput runs; the show and hide paths check for null, so the bar also works
     * without a page row.
     */
    private View bottomContainer;
    private OnKeyBoardStatusChangeListener statusListener;

    public DefKeyBoard(Context context) {
        this(context, null);
    }

    public DefKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_def_keyboard_base, this, true);
        etChat = findViewById(R.id.et_def_keyboard_chat);
        btnSend = findViewById(R.id.btn_def_keyboard_send);
        emoticonToggle = findViewById(R.id.iv_def_keyboard_emoticon);
        emoticonPager = findViewById(R.id.vp_def_keyboard_emoticon);
        emoticonToggle.setOnClickListener(v -> toggleEmoticons());
        // Starts gone; only showKeyboard makes the bar visible.
        setVisibility(GONE);
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public void setAdapter(PageSetAdapter adapter) {
        emoticonPager.setAdapter(adapter);
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * trigger (the page's input row) opens the bar; bottomContainer is hidden while it is open.
     * keyboard is this bar.
     */
    public void bindInput(DefKeyBoard keyboard, View trigger, View bottomContainer) {
        this.bottomContainer = bottomContainer;
        // With a null trigger, the bar opens only through showKeyboard or its two aliases.
        if (trigger != null) {
            trigger.setOnClickListener(v -> showKeyboard());
        }
    }

    public void bindInputViews(DefKeyBoard keyboard, View trigger, View bottomContainer) {
        bindInput(keyboard, trigger, bottomContainer);
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(GONE);
        }
        // Focus is enabled before requestFocus, so the field can take focus and the soft keyboard
        // has a target.
        etChat.setFocusable(true);
        etChat.setFocusableInTouchMode(true);
        etChat.setCursorVisible(true);
        etChat.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the input method may decline; the bar is shown either
            // way.
            imm.showSoftInput(etChat, InputMethodManager.SHOW_IMPLICIT);
        }
        if (statusListener != null) {
            statusListener.onKeyBoardShown();
            statusListener.onKeyBoardShow();
            statusListener.onKeyBoardOpen();
        }
    }

    public void showKeyBoard() {
        showKeyboard();
    }

    public void openKeyBoard() {
        showKeyboard();
    }

    /**
     * Hides the soft keyboard, the emoticons and the bar, and shows the page's row again.
     */
    public void reset() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        }
        // The panel is closed too, so the next showKeyboard opens with the soft keyboard rather
        // than the emoticons.
        emoticonPager.setVisibility(GONE);
        setVisibility(GONE);
        if (bottomContainer != null) {
            bottomContainer.setVisibility(VISIBLE);
        }
        if (statusListener != null) {
            statusListener.onKeyBoardHidden();
            statusListener.onKeyBoardHide();
            statusListener.onKeyBoardClose();
        }
    }

    private void toggleEmoticons() {
        // The toggle goes by the panel's current visibility, and both gone and invisible count as
        // hidden, so the next tap shows the panel.
        boolean show = emoticonPager.getVisibility() != VISIBLE;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is closed only when the panel opens, so the two do not stack; closing
        // the panel does not bring the keyboard back.
        if (show && imm != null) {
            imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
        }
        emoticonPager.setVisibility(show ? VISIBLE : GONE);
    }
}
