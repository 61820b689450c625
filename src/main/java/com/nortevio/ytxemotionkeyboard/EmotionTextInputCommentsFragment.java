/*
 * Builds a bottom comment bar: an EditText with a 200-character counter and a send button, an
 * emoji panel hosted in a pager, and share, gift, like and check-in buttons. An EmotionKeyboard
 * manager switches between the soft keyboard and the emoji panel. Its visibility callbacks store
 * keyboardVisible and panelVisible, and updateLayoutState turns them into either the send bar with
 * the icon row or the plain action row, telling the CommentInputListener each time. setUpViews
 * runs from initViews and assigns the views that onViewCreated then binds. Stock picks come back
 * through EventBus and are matched by this instance's hex hash code.
 */
package com.nortevio.ytxemotionkeyboard;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nortevio.ytxemotionkeyboard.adapter.EmotionPagerAdapter;
import com.nortevio.ytxemotionkeyboard.model.EmojiKeyType;
import com.nortevio.ytxemotionkeyboard.utils.EmojiTextProcessor;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.nortevio.ytxemotionkeyboard.fragment.EmojiBaseFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionComplateFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionFragmentFactory;
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardEventHelper;
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardShowCondition;
import com.nortevio.ytxemotionkeyboard.widget.InterceptLinearLayout;
import com.nortevio.ytxemotionkeyboard.widget.NoHorizontalScrollerViewPager;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.soltetec.newstar.base.routerService.AppRouterService;
import com.soltetec.newstar.base.support.util.DensityUtils2;
import com.soltetec.newstar.base.support.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文本输入栏
 */
public class EmotionTextInputCommentsFragment extends EmojiBaseFragment implements View.OnClickListener, EmotionKeyboard.KeyboardVisibilityListener, EmotionComplateFragment.EmojiClickListener, KeyboardShowCondition, InterceptLinearLayout.OnInterceptListener {

    protected EditText commentInput;
    protected TextView numberLimitText;
    protected TextView maxNumberText;
    protected TextView submitButton;
    private RelativeLayout sendBar;
    protected FrameLayout bottomIconContainer;
    protected NoHorizontalScrollerViewPager emotionPager;
    protected LinearLayout emotionLayout;
    protected ImageView emojiChangeButton;
    protected ImageView stockSelectButton;

    private LinearLayout editContainer;
    private ImageView shareButton;
    private ImageView giftButton;
    private ImageView zanButton;
    private LinearLayout viewContainer;
    private SVGAImageView clockInImage;
    protected View iconContainerView;
    /**
     * Set by setClockInPaused; it is read only when the SVGA parse completes, and then picks a
     * static icon over the animation.
     */
    private boolean clockInPaused;
    private List<Fragment> fragments = new ArrayList<>();
    private EmotionKeyboard keyboardManager;
    private EmotionComplateFragment emotionFragment;
    private View softInputLayout;
    /**
     * Last keyboard and panel states reported by the keyboard manager; updateLayoutState combines
     * them with emotionPanelOpen.
     */
    private boolean panelVisible;
    private boolean keyboardVisible;
    /**
     * True while the bar is in emoji-panel mode; it is cleared only when neither the keyboard nor
     * the panel is visible. updateLayoutState reads it to size anchorView, and isEmotionPanelOpen
     * exposes it.
     */
    private boolean emotionPanelOpen;
    /**
     * Bound into the keyboard manager in onViewCreated, so setAnchorView must be called before
     * that to take part; when the panel is closed it is set back to weight 1.
     */
    private View anchorView;
    protected CommentInputListener inputListener;
    private BottomBarListener bottomClickListener;
    private RelativeLayout iconContainer;
    private InterceptLinearLayout directEditContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_input_layout, container, false);
    }

    @Override
    protected void initViews(View view) {
        setUpViews(view);
    }

    protected void setUpViews(View view) {
        commentInput = (EditText) view.findViewById(R.id.et_input_comment);
        emotionPager = (NoHorizontalScrollerViewPager) view.findViewById(R.id.vp_emotionview_layout);
        emotionLayout = (LinearLayout) view.findViewById(R.id.ll_emotion_layout);
        softInputLayout = view.findViewById(R.id.soft_Input_layout);
        editContainer = (LinearLayout) view.findViewById(R.id.rl_edit_container);
        sendBar = (RelativeLayout) view.findViewById(R.id.rl_show_to_send);
        numberLimitText = (TextView) view.findViewById(R.id.tv_number_limit);
        maxNumberText = (TextView) view.findViewById(R.id.tv_number_max);
        submitButton = (TextView) view.findViewById(R.id.tv_submit);
        bottomIconContainer = (FrameLayout) view.findViewById(R.id.fl_icon_container_bottom);
        directEditContainer = (InterceptLinearLayout) view.findViewById(R.id.direct_edit_container);
        // 设置背景
        directEditContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_import_inner));
        // Inflated without a parent, so the stock and emoji buttons are looked up on this view,
        // not on the fragment root; it is attached to bottomIconContainer only in comment mode or
        // by showEmotionInput.
        iconContainerView = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_keyboard_icon_container, null, false);
        stockSelectButton = (ImageView) iconContainerView.findViewById(R.id.iv_stock_select);
        emojiChangeButton = (ImageView) iconContainerView.findViewById(R.id.iv_emoji_change);
        shareButton = (ImageView) view.findViewById(R.id.iv_share_bottom);
        giftButton = (ImageView) view.findViewById(R.id.iv_gift_bottom);
        zanButton = (ImageView) view.findViewById(R.id.iv_zan_bottom);
        viewContainer = (LinearLayout) view.findViewById(R.id.ll_view_container);
        clockInImage = (SVGAImageView) view.findViewById(R.id.iv_clock_in_bottom);
        iconContainer = (RelativeLayout) view.findViewById(R.id.rl_icon_container);

        shareButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        zanButton.setOnClickListener(this);
        viewContainer.setOnClickListener(this);

        // The parse is asynchronous, so the callback checks the view and context again before
        // touching the image.
        SVGAParser parser = new SVGAParser(getContext());
        parser.parse("icon_clock_in.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (clockInImage == null || getContext() == null) {
                    return;
                }

                // If the host was paused before parsing finished, a static drawable is shown
                // instead of the animation.
                if (clockInPaused) {
                    updateClockInIcon();
                } else {
                    clockInImage.setVideoItem(videoItem);
                    // Shows frame 0 and keeps playing from there.
                    clockInImage.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
                Log.e("EmotionTextInputComment", "onError");
            }
        });

        // Comment mode attaches the icon row up front; the teacher hint below runs afterwards, so
        // it wins if both hooks return true.
        if (isCommentMode()) {
            bottomIconContainer.addView(iconContainerView);
            commentInput.setHint("写评论...");
        }

        if (isTeacherComment()) {
            commentInput.setHint("给老师递个小纸条~");
        }

        // Starting state: the counter reads "/200", the send bar is hidden and submit is disabled
        // until afterTextChanged sees valid text.
        maxNumberText.setText("/200");
        sendBar.setVisibility(View.GONE);
        submitButton.setClickable(false);
        submitButton.setBackgroundResource(R.drawable.bg_import_text_send_disable);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // Opens the stock picker through the ARouter app service and tags the request with this
        // fragment's hash code in hex; onStockSeleted only takes events carrying the same tag, so
        // other instances ignore the result.
        stockSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppRouterService) ARouter.getInstance().build("/appModule/service/appService").navigation()).selectStock(getActivity(), Integer.toHexString(EmotionTextInputCommentsFragment.this.hashCode()));
            }
        });
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to a real Enter key event, not to the action id. Enter is consumed
                // even when the text is blank, in which case nothing is sent.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!StringUtils.isEmpty(commentInput.getText().toString().trim())) {
                        sendComment();
                    }
                    return true;
                }
                return false;
            }
        });
        // Stops the IME from opening its full-screen extract editor, which would hide this layout
        // in landscape.
        commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Subclass hook, empty here, called once the views are wired in comment mode.
        if (isCommentMode()) {
            onInputReady();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("EmotionTextInputComment", "onViewCreated");
        // Binds the panel, soft-input area, anchor, EditText and emoji switch as they are now;
        // views assigned later are not picked up.
        keyboardManager = EmotionKeyboard.create(getActivity())
                .bindEmotionView(emotionLayout)
                .bindSoftInputLayout(softInputLayout)
                .bindContentView(anchorView)
                .bindEditText(commentInput)
                .bindEmojiSwitch(emojiChangeButton)
                .enable();
        setupListeners();
        setupEmotion();
        // Paired with unregister in onDestroyView so each view lifetime holds exactly one EventBus
        // registration; registering twice would throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void setupListeners() {
        addTextWatcher();
        registerKeyboardEvent();
        bindKeyboardListener();
        bindKeyboardShowCondition();
    }

    private void addTextWatcher() {
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Worked example: 215 characters blank the counter and show "已经超出15字" in the
                // warning colour, then disable submit; 37 characters show "37" and "/200". The
                // text is cached on every change.
                String text = commentInput.getText().toString();
                Log.d("emo", "onTextChanged: " + text);
                int length = StringUtils.isEmpty(text) ? 0 : text.length();
                if (length > 200) {
                    numberLimitText.setText("");
                    maxNumberText.setText("已经超出" + (length - 200) + "字");
                    maxNumberText.setTextColor(Color.parseColor("#E66D45"));
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.bg_import_text_send_disable);
                } else {
                    numberLimitText.setText("" + length);
                    maxNumberText.setText("/200");
                    maxNumberText.setTextColor(getResources().getColor(R.color.color_999999));
                }
                if (inputListener != null) {
                    inputListener.cacheInput(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only for 1 to 200 characters with at least one non-whitespace
                // character, so "   " stays disabled and 201 characters disable it again.
                int length = s.length();
                String noBlankStr = s.toString().replaceAll("\\s", "");
                if (length == 0 || noBlankStr.length() == 0 || length > 200) {
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.bg_import_text_send_disable);
                } else if (length > 0) {
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.bg_import_text_send);
                }
            }
        });
    }

    private void registerKeyboardEvent() {
        KeyboardEventHelper.register(getActivity(), this);
    }

    private void bindKeyboardListener() {
        keyboardManager.setKeyboardVisibilityListener(this);
    }

    private void bindKeyboardShowCondition() {
        // The condition is attached only once a listener exists, because isInputEnabled calls it
        // directly. setInputListener calls this again, so the listener can be set before or after
        // the view is built.
        if (inputListener != null && this.directEditContainer != null) {
            this.directEditContainer.setKeyboardShowCondition(this);
        }
    }

    private void setupEmotion() {
        setupEmotionPager();
    }

    private void setupEmotionPager() {
        // The factory result is cast to the emoji fragment. The list is cleared first so a
        // recreated view does not build up duplicate pages.
        emotionFragment = (EmotionComplateFragment) EmotionFragmentFactory.getInstance().create(EmotionFragmentFactory.TYPE_EMOJI);
        emotionFragment.setOnEmojiClickListener(this);
        fragments.clear();
        fragments.add(emotionFragment);
        EmotionPagerAdapter fragmentPagerAdapter = new EmotionPagerAdapter(getChildFragmentManager(), fragments);
        emotionPager.setAdapter(fragmentPagerAdapter);
    }


    /**
     * Panel shown: the input container is fixed at 36dp. Panel hidden: the manager is restored and
     * the container takes the EditText's layout height, which may be a WRAP_CONTENT or
     * MATCH_PARENT constant.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        Log.d("bindToEmotionButton", "------------onVisibilityChanged-->" + visible);
        this.panelVisible = visible;
        updateLayoutState();
        if (visible) {
            setInputHeight(DensityUtils2.dp2px(36.0F));
        } else {
            hideKeyboardPanel();
            setInputHeight(commentInput.getLayoutParams().height);
        }
    }

    /**
     * Skipped once the fragment is detached; the background drawable is set again with each height
     * change.
     */
    private void setInputHeight(int height) {
        if (getContext() != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) directEditContainer.getLayoutParams();
            layoutParams.height = height;
            directEditContainer.setLayoutParams(layoutParams);
            directEditContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_import_inner));
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean keyboardVisible, boolean panelVisible) {
        this.keyboardVisible = keyboardVisible;
        this.panelVisible = panelVisible;
        updateLayoutState();
    }

    /**
     * Worked states: keyboard off and panel on while closed opens panel mode and shows the
     * soft-input area. Both off while open closes it. Both off while closed hides the bar again.
     * Keyboard on and panel off shows the send bar without changing the flag. Keyboard off and
     * panel on while already open shows it again. Keyboard and panel both on match no branch and
     * change nothing.
     */
    private void updateLayoutState() {
        if (getView() == null || !isAdded()) return;
        if (!this.keyboardVisible && this.panelVisible && !this.emotionPanelOpen) {
            notifyListenerVisibility(true);
            emotionPanelOpen = true;
            showEmotionInput();
            keyboardManager.showSoftInputArea();
        } else if (!this.keyboardVisible && !this.panelVisible && this.emotionPanelOpen) {
            notifyListenerVisibility(false);
            emotionPanelOpen = false;
            hideEmotionInput();
        } else if (!this.keyboardVisible && !this.panelVisible && !emotionPanelOpen) {
            notifyListenerVisibility(false);
            hideEmotionInput();
        } else if (this.keyboardVisible && !this.panelVisible) {
            notifyListenerVisibility(true);
            showEmotionInput();
        } else if (!this.keyboardVisible && this.panelVisible) {
            notifyListenerVisibility(true);
            emotionPanelOpen = true;
            keyboardManager.showSoftInputArea();
            showEmotionInput();
        }
        // Whenever panel mode is off, the anchor goes back to zero height with weight 1 so it
        // fills the space the panel left.
        if (null == anchorView) return;
        if (!emotionPanelOpen) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) anchorView.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.weight = 1;
            anchorView.setLayoutParams(layoutParams);
        }
    }

    private void notifyListenerVisibility(boolean visible) {
        if (this.inputListener != null) {
            this.inputListener.onVisibilityChanged(visible);
        }
    }

    /**
     * show emotion other view
     */
    protected void showEmotionInput() {
        // The row's only possible parent is bottomIconContainer; adding it a second time would
        // throw, so it is attached only when missing.
        if (bottomIconContainer != iconContainerView.getParent()) {
            bottomIconContainer.addView(iconContainerView);
        }
        sendBar.setVisibility(View.VISIBLE);
        iconContainer.setVisibility(View.GONE);
    }

    /**
     * hide emotion other view
     */
    protected void hideEmotionInput() {
        // Swaps the send bar back for the share, gift, like and check-in row and drops focus from
        // the EditText.
        bottomIconContainer.removeView(iconContainerView);
        sendBar.setVisibility(View.GONE);
        iconContainer.setVisibility(View.VISIBLE);
        clearInputFocus();
    }

    //清除edittext的焦点
    protected void clearInputFocus() {
        if (commentInput != null) {
            commentInput.clearFocus();
        }
    }

    /**
     * Send user comment and reset ui
     */
    protected void sendComment() {
        // Empty or whitespace-only text is ignored silently. Over 200 characters shows a toast and
        // keeps the text. Otherwise the untrimmed text goes to the listener, the field is cleared,
        // which runs the watchers and caches "", and the keyboard and emoji page are reset.
        if (null == commentInput) {
            return;
        }
        Editable commentEditable = commentInput.getText();
        if (null == commentEditable) {
            return;
        }
        String commentText = commentEditable.toString();
        if (StringUtils.isEmpty(commentText) || commentInput.length() == 0 || StringUtils.isBlank(commentText)) {
            return;
        }
        if (commentInput.length() > 200) {
            ToastUtils2.show(getResources().getString(R.string.to_many_words));
            return;
        }
        if (null != inputListener) {
            inputListener.onAskQuestion(commentText);
        }
        commentInput.setText("");
        resetInput();
    }

    @Override
    public boolean isInputEnabled() {
        // KeyboardShowCondition gate used by directEditContainer: the keyboard may open only if
        // the listener reports a logged-in user.
        return inputListener.checkLogin();
    }

    /**
     * bind a view that used for setting height
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onEmojiClick(EmojiKeyType type, int mapType, String key) {
        // Delete sends a synthetic DEL key-down, so it removes the character before the cursor the
        // way a keyboard backspace does.
        if (type == EmojiKeyType.DELATE) {
            commentInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (type == EmojiKeyType.EMOJI) {
            // The limit assumes 4 added characters: with 297 characters 297 + 4 = 301 > 300 and
            // the emoji is refused, while 296 gives exactly 300 and is accepted. Empty text skips
            // the check.
            String emotionListString = commentInput.getEditableText().toString();
            if (!TextUtils.isEmpty(emotionListString)) {
                int length = emotionListString.length() + 4;
                if (length > 300)
                    return;
            }
            // The key is inserted at the cursor, the whole text is rebuilt by EmojiTextProcessor
            // and set back, and the cursor lands right after the key. With the cursor at 5 and a
            // 4-character key it moves to 9, capped at 1500.
            int selectionStart = commentInput.getSelectionStart();
            StringBuilder stringBuilder = new StringBuilder(commentInput.getText().toString());
            stringBuilder.insert(selectionStart, key);//光标所在位置插入文字
            commentInput.setText(EmojiTextProcessor.processEmojiText(mapType, getActivity().getApplicationContext(), commentInput, stringBuilder.toString()));
            commentInput.setSelection(Math.min(selectionStart + key.length(), 1500));//光标移动
        }
    }

    public boolean isEmotionPanelOpen() {
        return emotionPanelOpen;
    }

    /**
     * restore input UI logic
     */
    public void resetInput() {
        // Resets the keyboard manager and returns the emoji pager to its first page; sendComment
        // calls this after every successful send.
        if (keyboardManager != null) {
            keyboardManager.reset();
        }
        if (emotionFragment != null) {
            emotionFragment.resetToFirstPage();
        }
        clearInputFocus();
    }

    /**
     * Called when the panel hides: restores the keyboard manager's state and drops focus.
     */
    public void hideKeyboardPanel() {
        if (keyboardManager != null)
            keyboardManager.restore();
        clearInputFocus();
    }

    public void setInputListener(CommentInputListener listener) {
        this.inputListener = listener;
        // Rebinds the show condition, which needs this listener to be non-null.
        bindKeyboardShowCondition();
    }

    public void setBottomClickListener(BottomBarListener listener) {
        this.bottomClickListener = listener;
    }

    public String getInputText() {
        return commentInput != null ? String.valueOf(commentInput.getText()) : "";
    }

    public void setInputText(String text) {
        // Empty text and text equal to the current content are ignored, so the watchers and
        // cacheInput do not fire again for nothing.
        if (!StringUtils.isEmpty(text) && commentInput != null && !getInputText().equals(text)) {
            commentInput.setText(text);
        }
    }

    /**
     * 追加文本
     */
    public void appendText(String text, boolean showKeyboard) {
        // The soft-input area opens 300 ms later even if text was empty, and keyboardManager is
        // read only when the delayed task runs.
        if (!StringUtils.isEmpty(text) && commentInput != null) {
            commentInput.append(text);
        }
        if (showKeyboard) {
            commentInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardManager.showSoftInputArea();
                }
            }, 300);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the stock and emoji button drawables again after the configuration change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            stockSelectButton.setImageResource(R.drawable.ic_stock_select);
            emojiChangeButton.setImageResource(R.drawable.change_to_emoji_keyboard);
        } else {
            stockSelectButton.setImageResource(R.drawable.ic_stock_select);
            emojiChangeButton.setImageResource(R.drawable.change_to_emoji_keyboard);
        }
    }

    /**
     * if true, is live chat with teacher.
     */
    protected boolean isTeacherComment() {
        return false;
    }

    /**
     * Subclass hook; returning true attaches the icon row and comment hint at setup and calls
     * onInputReady.
     */
    protected boolean isCommentMode() {
        return false;
    }

    /**
     * Empty here; runs at the end of setUpViews in comment mode only.
     */
    protected void onInputReady() {

    }

    /**
     * Matches the hex hash tag sent with the picker request, then appends the stock text and opens
     * the input.
     */
    @Subscribe
    public void onStockSeleted(StockSelectEvent event) {
        if (Integer.toHexString(hashCode()).equals(event.target)) {
            appendText(event.text, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four views registered in setUpViews maps to one BottomBarListener callback.
        int id = v.getId();
        // check the bottomClickListener is not null.
        if (bottomClickListener != null) {
            if (id == R.id.iv_share_bottom) {
                bottomClickListener.onShareRequested();
            } else if (id == R.id.iv_gift_bottom) {
                bottomClickListener.onGiftTabRequested();
            } else if (id == R.id.iv_zan_bottom) {
                bottomClickListener.onZanRequested();
            } else if (id == R.id.ll_view_container) {
                bottomClickListener.onCheckInRequested();
            }
        }
    }

    /**
     * Replaces the animation with a static mipmap; it needs an attached context.
     */
    public void updateClockInIcon() {
        clockInImage.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.mipmap.icon_clock_in_bottom));
    }

    /**
     * Only stores the flag. It takes effect when the SVGA parse completes, not on an image already
     * shown.
     */
    public void setClockInPaused(boolean isActivityPaused) {
        clockInPaused = isActivityPaused;
    }
}
