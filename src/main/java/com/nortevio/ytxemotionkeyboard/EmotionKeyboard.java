/*
 * Coordinates an emoji panel with the system soft keyboard so that one can replace the other at
 * the same height without the surrounding layout jumping. An instance made by create is wired
 * through the bind methods and then enable. After that, the edit text's touch listener and the
 * switch view's click listener move between panel and keyboard, using resetContentLayout to pin
 * the content view's height before a switch and expandContentLayout to release it after. The
 * keyboard opens in two steps: a placeholder view is sized to the stored keyboard height, and a
 * global layout listener opens the input method once the placeholder reaches that height. Panel
 * changes are reported through KeyboardVisibilityListener. An instance made by Builder instead
 * owns an input fragment and forwards its calls to it.
 */
package com.nortevio.ytxemotionkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.nortevio.ytxemotionkeyboard.keyboardevent.EditTextTouchEvent;
import com.nortevio.ytxemotionkeyboard.utils.KeyboardPrefs;
import com.soltetec.newstar.base.support.util.BarUtils;
import com.soltetec.newstar.base.support.util.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

public class EmotionKeyboard {
    private EditText editText;//输入框
    private View emotionView;//emotionview
    private View emojiSwitchView;
    private View softInputLayout;//软键盘
    private View contentView;//内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪
    private Activity activity;
    private InputMethodManager inputMethodManager;

    /**
     * Private so that instances come only from create or Builder.
     */
    private EmotionKeyboard() {
    }

    /**
     * Stores the activity and looks up the input method service, but binds no views. Bind the edit
     * text before calling enable, whose hideKeyboard reads the edit text's window token, and bind
     * the emotion view before any touch arrives.
     */
    public static EmotionKeyboard create(Activity activity) {
        EmotionKeyboard emotionInputDetector = new EmotionKeyboard();
        emotionInputDetector.activity = activity;

        emotionInputDetector.inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionInputDetector;
    }

    public EmotionKeyboard bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * On finger lift with the panel open, the touch listener pins the content height, hides the
     * panel and asks for the keyboard, turns the switch view back to its emoji icon and releases
     * the height. When neither panel nor placeholder is showing, it reports (false, true) so the
     * listener can open the bar. Both checks read emotionView, so it must be bound first.
     * Returning false leaves the field's own touch handling, such as focus and cursor, in place.
     */
    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && emotionView.isShown()) {
                    resetContentLayout();
                    hideEmotionPanel(true);

                    if (emojiSwitchView != null) {
                        switchToEmojiIcon(emojiSwitchView);
                    }
                    expandContentLayout();
                }

                if (event.getAction() == MotionEvent.ACTION_UP && !emotionView.isShown() && softInputLayout != null && !softInputLayout.isShown()) {
                    keyboardListener.onKeyboardStateChanged(false, true);
                }
                // Posted on every touch event, not only on lift.
                EventBus.getDefault().post(new EditTextTouchEvent());
                return false;
            }
        });
        return this;
    }

    /**
     * Each call sets its own click listener on the given view, but the field keeps only the last
     * view, and the edit text's touch handler changes that one's icon.
     */
    public EmotionKeyboard bindEmojiSwitch(View emojiSwitchView) {
        this.emojiSwitchView = emojiSwitchView;
        emojiSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel open: go back to the keyboard; the icon change uses the clicked view v,
                // not the stored field.
                if (emotionView.isShown()) {
                    switchToEmojiIcon(v);
                    resetContentLayout();
                    hideEmotionPanel(true);
                    expandContentLayout();
                } else {
                    //弹出表情时切换为文字键盘图标
                    switchToTextIcon(v);
                    // With the keyboard up, the content height is pinned while the panel replaces
                    // it; with nothing open, the panel just appears below the content.
                    if (isKeyboardShown()) {
                        resetContentLayout();
                        showEmotionPanel();
                        expandContentLayout();
                    } else {
                        showEmotionPanel();
                    }
                }
            }
        });
        return this;
    }

    public EmotionKeyboard bindEmotionView(View emotionView) {
        this.emotionView = emotionView;
        return this;
    }

    public EmotionKeyboard bindSoftInputLayout(View softInputLayout) {
        this.softInputLayout = softInputLayout;
        return this;
    }

    /**
     * SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the window opens, and
     * SOFT_INPUT_ADJUST_RESIZE makes the window resize when the keyboard appears; any keyboard
     * already shown is then hidden.
     */
    public EmotionKeyboard enable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideKeyboard();
        return this;
    }

    /**
     * 直接显示EmotionView
     */
    public void showEmotionPanel() {
        // The panel takes the same height getSoftInputHeight gives the keyboard placeholder, so
        // swapping one for the other leaves the bar in place.
        int softInputHeight = getSoftInputHeight();
        hideKeyboard();
        ViewGroup.LayoutParams layoutParams = emotionView.getLayoutParams();
        layoutParams.height = softInputHeight;
        emotionView.setLayoutParams(layoutParams);
        emotionView.setVisibility(View.VISIBLE);
        if (softInputLayout != null) {
            softInputLayout.setVisibility(View.GONE);
        }
        // Reports (true, false): input suspended by the panel, keyboard not showing.
        keyboardListener.onKeyboardStateChanged(true, false);
    }

    private void hideEmotionPanel(boolean showSoftInput) {
        // Does nothing, and reports nothing, when the panel is already hidden, so repeated calls
        // report only once.
        if (emotionView.getVisibility() == View.VISIBLE) {
            // The listener is told before the views change.
            keyboardListener.onKeyboardStateChanged(false, showSoftInput);
            emotionView.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInputArea();
            }
        }
    }

    /**
     * 锁定内容布局的当前高度，防止切换时闪烁
     */
    public void resetContentLayout() {
        if (contentView != null) {
            // The cast requires contentView to sit in a LinearLayout. Replacing weight 1 with the
            // current pixel height freezes the content, so the panel or keyboard changing below it
            // does not resize it; expandContentLayout undoes this.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentView.getHeight();
            params.weight = 0.0f;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * 恢复默认的布局
     */
    private void expandContentLayout() {
        if (contentView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // Height 0 with weight 1 lets the content fill whatever the LinearLayout has left
            // after the bar, panel or placeholder.
            params.height = 0;
            params.weight = 1.0f;
            contentView.setLayoutParams(params);
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInputArea() {
        // softInputLayout is used here without a null check, so it must be bound before this is
        // called.
        if (emotionView.getVisibility() == View.VISIBLE) {
            emotionView.setVisibility(View.GONE);
        }
        // The placeholder takes the keyboard's height first, so the layout is already at its final
        // size when the input method appears.
        int softInputHeight = getSoftInputHeight();
        Log.d("softInputHeight", "------------softInputHeight-->" + softInputHeight);
        ViewGroup.LayoutParams layoutParams = softInputLayout.getLayoutParams();
        layoutParams.height = softInputHeight;
        softInputLayout.setLayoutParams(layoutParams);
        softInputLayout.setVisibility(View.VISIBLE);

        // Removing before adding keeps at most one registration when this runs several times
        // before the keyboard opens.
        softInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        softInputLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }


    /**
     * Runs on each layout pass while registered, but opens the keyboard only once the placeholder
     * is laid out at exactly the height getSoftInputHeight returns at that moment. showKeyboard
     * then unregisters it, so it acts once per showSoftInputArea.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (softInputLayout.getHeight() == getSoftInputHeight()) {
                showKeyboard();
            }
        }
    };


    public void showKeyboard() {
        // Focus comes first so the input method has a target view.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
        if (softInputLayout != null) {
            softInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void hideKeyboard() {
        // The pending layout listener is also unregistered; otherwise a later layout pass could
        // reopen the keyboard after it was hidden.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (softInputLayout != null) {
            softInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            softInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any nonzero value counts, including a negative one from getVisibleKeyboardHeight.
     */
    private boolean isKeyboardShown() {
        return getVisibleKeyboardHeight() != 0;
    }

    public int getVisibleKeyboardHeight() {
        // 获取窗口可见区域
        Rect visibleBounds = new Rect();
        activity.getWindow().getDecorView().findViewById(android.R.id.content).getWindowVisibleDisplayFrame(visibleBounds);
        int decorViewHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int decorViewWidth = activity.getWindow().getDecorView().getRootView().getWidth();

        // The part of the root view below the visible frame is the keyboard plus, when shown, the
        // navigation bar. For example, root height 2400 and visible bottom 1500 give 900, and with
        // a 120 px navigation bar reported visible on API 20 and above the result is 780.
        int softInputHeight = decorViewHeight - visibleBounds.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            if (!DeviceUtils.isNavigationBarHidden(activity)) {
                softInputHeight = softInputHeight - DeviceUtils.getNavigationBarHeight(activity);
            }
        }
        // A negative result is only logged; it is still returned.
        if (softInputHeight < 0) {
            Log.w("EmotionKeyboard", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;
    }

    public int getSoftInputHeight() {
        View decorView = activity.getWindow().getDecorView();
        View root = decorView.getRootView();
        final int decorViewHeight = root.getHeight();
        final int decorViewWidth = root.getWidth();

        int softInputHeight = 0;

        // Takes the height KeyboardPrefs keeps for the current orientation, treating the screen as
        // portrait when the root is taller than wide. The navigation bar height from BarUtils is
        // subtracted unless DeviceUtils reports the bar hidden.
        if (DeviceUtils.isNavigationBarHidden(activity)) {
            softInputHeight = KeyboardPrefs.getSoftInputHeight(activity, decorViewHeight > decorViewWidth);
        } else {
            boolean portrait = decorViewHeight > decorViewWidth;
            softInputHeight = KeyboardPrefs.getSoftInputHeight(activity, portrait) - BarUtils.getNavigationBarHeight(decorView);
        }

        // Fallback when nothing usable is stored: 40% of the root height in portrait, 50% in
        // landscape. For example, a 2000 px portrait root gives (int)(2000.1 * 0.4) = 800, and a
        // 1080 px landscape root gives (int)(1080.1 * 0.5) = 540.
        if (softInputHeight <= 0) {
            if (decorViewHeight > decorViewWidth) {
                softInputHeight = (int) ((decorViewHeight + 0.1f) * 0.4);
            } else {
                softInputHeight = (int) ((decorViewHeight + 0.1f) * 0.5);
            }
        }

        return softInputHeight;
    }

    /**
     * Only an ImageView changes; any other switch view keeps its look, here and in
     * switchToEmojiIcon.
     */
    private void switchToTextIcon(View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.change_to_text_keyboard);
        }
    }

    private void switchToEmojiIcon(View view) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageResource(R.drawable.change_to_emoji_keyboard);
        }
    }

    /**
     * 键盘状态改变的监听
     */
    public interface KeyboardVisibilityListener {
        /**
         * @param inputSuspended 键盘扩展内容显示状态
         * @param showing        键盘显示状态
         */
        void onKeyboardStateChanged(boolean inputSuspended, boolean showing);
    }

    /**
     * Set this before any touch or panel change, since the callers use keyboardListener without a
     * null check.
     */
    public void setKeyboardVisibilityListener(KeyboardVisibilityListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public KeyboardVisibilityListener keyboardListener;


    /**
     * Closes everything in order: the panel without requesting the keyboard, then the keyboard and
     * placeholder, then the content height, then the emoji icon. Only the panel hide reports to
     * the listener, and only if the panel was open.
     */
    public void reset() {
        hideEmotionPanel(false);
        hideKeyboard();
        expandContentLayout();
        if (emojiSwitchView != null && emojiSwitchView instanceof ImageView) {
            ImageView imageView = (ImageView) emojiSwitchView;
            imageView.setImageResource(R.drawable.change_to_emoji_keyboard);
        }
    }

    /**
     * Unlike reset, leaves the emotion panel and the switch icon as they are.
     */
    public void restore() {
        hideKeyboard();
        expandContentLayout();
    }

    // The input bar this keyboard drives when it was made by a Builder; null for one made by create.
    private Fragment inputFragment;

    /**
     * Makes a keyboard that comes with its own input fragment: withDefaults gives the emoji bar of
     * a post editor (EmotionPostFragment), withEmotion the live room's comment bar
     * (EmotionTextInputLiveRoomFragment). The screen puts getFragment into its container.
     */
    public static class Builder {
        /**
         * true selects the live room fragment and false the post fragment. It is false by default,
         * so build without either call gives the post fragment.
         */
        private boolean liveRoom;
        private boolean emotionEnabled = true;
        private boolean fullScreen;

        public Builder withDefaults() {
            liveRoom = false;
            return this;
        }

        public Builder withEmotion() {
            liveRoom = true;
            return this;
        }

        /**
         * Defaults to true and is passed in the arguments to both fragment types.
         */
        public Builder setEmotionEnabled(boolean emotionEnabled) {
            this.emotionEnabled = emotionEnabled;
            return this;
        }

        /**
         * Whether the bar lays out over the whole screen, kept in the fragment's arguments.
         */
        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        /**
         * The keyboard made here has no activity, views or input method manager, so only the
         * fragment-forwarding methods below apply to it. Each call builds a fresh fragment with
         * both flags in its arguments bundle.
         */
        public EmotionKeyboard build() {
            EmotionKeyboard keyboard = new EmotionKeyboard();
            android.os.Bundle args = new android.os.Bundle();
            args.putBoolean(EmotionPostFragment.KEY_EMOTION_ENABLED, emotionEnabled);
            args.putBoolean("key_full_screen", fullScreen);
            keyboard.inputFragment = liveRoom
                    ? EmotionTextInputLiveRoomFragment.createFragment(EmotionTextInputLiveRoomFragment.class, args)
                    : EmotionPostFragment.createFragment(EmotionPostFragment.class, args);
            return keyboard;
        }
    }

    public Fragment getFragment() {
        return inputFragment;
    }

    /**
     * Returns the same fragment as getFragment.
     */
    public Fragment getEmotionFragment() {
        return inputFragment;
    }

    /**
     * The view the input bar sits over; the live room bar keeps its height steady while it
     * switches between keyboard and panel.
     */
    public void bindToContent(View content) {
        // A post-editor keyboard ignores this call.
        if (inputFragment instanceof EmotionTextInputLiveRoomFragment) {
            ((EmotionTextInputLiveRoomFragment) inputFragment).setEmotionPlaceholder(content);
        }
    }

    /**
     * Same as bindToContent.
     */
    public void bindContainer(View container) {
        bindToContent(container);
    }

    /**
     * The field the post bar's emojis go into, and whether it takes emojis.
     */
    public void bindEditText(EditText editText, boolean takesEmoji) {
        // Only the post fragment takes an edit text; a live room keyboard ignores this call.
        if (inputFragment instanceof EmotionPostFragment) {
            ((EmotionPostFragment) inputFragment).bindEditText(editText, takesEmoji);
        }
    }

    /**
     * Forwards to whichever fragment type was built and does nothing for a keyboard without a
     * fragment.
     */
    public void setListener(CommentInputListener listener) {
        if (inputFragment instanceof EmotionPostFragment) {
            ((EmotionPostFragment) inputFragment).setInputListener(listener);
        } else if (inputFragment instanceof EmotionTextInputLiveRoomFragment) {
            ((EmotionTextInputLiveRoomFragment) inputFragment).setEmotionListener(listener);
        }
    }

    /**
     * Same as setListener.
     */
    public void setCommentListener(CommentInputListener listener) {
        setListener(listener);
    }

    /**
     * Opens the soft keyboard on the bound field.
     */
    public void showKeyBoard() {
        // Only the post fragment responds; a live room keyboard ignores this call.
        if (inputFragment instanceof EmotionPostFragment) {
            ((EmotionPostFragment) inputFragment).showKeyboard();
        }
    }

    /**
     * Closes the emoji panel.
     */
    public void hideKeyBoard() {
        // Only the post fragment responds; a live room keyboard ignores this call.
        if (inputFragment instanceof EmotionPostFragment) {
            ((EmotionPostFragment) inputFragment).hidePanel();
        }
    }

    /**
     * Whether the bar is open: the emoji panel, or for the live room bar also the keyboard.
     */
    public boolean isShowing() {
        if (inputFragment instanceof EmotionPostFragment) {
            return ((EmotionPostFragment) inputFragment).isPanelShown();
        }
        if (inputFragment instanceof EmotionTextInputLiveRoomFragment) {
            return ((EmotionTextInputLiveRoomFragment) inputFragment).isEmotionShown();
        }
        // Reached when no fragment was built.
        return false;
    }

    /**
     * Closes the bar: panel and keyboard.
     */
    public void dismiss() {
        // For the live room bar this reuses its after-send reset, which hides panel and keyboard
        // and returns the emoji pages to the first one.
        if (inputFragment instanceof EmotionPostFragment) {
            ((EmotionPostFragment) inputFragment).dismiss();
        } else if (inputFragment instanceof EmotionTextInputLiveRoomFragment) {
            ((EmotionTextInputLiveRoomFragment) inputFragment).resetAfterSend();
        }
    }

    /**
     * Same as dismiss.
     */
    public void hide() {
        dismiss();
    }
}
