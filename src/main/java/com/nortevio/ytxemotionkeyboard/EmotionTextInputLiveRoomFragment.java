/*
 * Live room comment bar: an edit text with a send button and a character count that can swap
 * between the soft keyboard and an emoji panel. onViewCreated builds an EmotionKeyboard over the
 * fragment's own views and the anchor view given through setEmotionPlaceholder. State arrives from
 * two sources: EmotionKeyboard's onKeyboardStateChanged, and the KeyboardLiveRoomVisibilityEvent
 * registered in onResume. Both store flags and call updateLayout, which chooses between the
 * expanded send state and the collapsed emoji state and tells the CommentInputListener. Text
 * changes enforce a 200-character send limit.
 */
package com.nortevio.ytxemotionkeyboard;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nortevio.ytxemotionkeyboard.model.EmojiKeyType;
import com.nortevio.ytxemotionkeyboard.utils.EmojiTextProcessor;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.nortevio.ytxemotionkeyboard.adapter.EmotionPagerAdapter;
import com.nortevio.ytxemotionkeyboard.fragment.EmojiBaseFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionComplateFragment;
import com.nortevio.ytxemotionkeyboard.fragment.EmotionFragmentFactory;
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardLiveRoomVisibilityEvent;
import com.nortevio.ytxemotionkeyboard.widget.NoHorizontalScrollerViewPager;
import com.soltetec.newstar.base.support.util.DensityUtils2;
import com.soltetec.newstar.base.support.util.ToastUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间输入框fragment
 */
public class EmotionTextInputLiveRoomFragment extends EmojiBaseFragment implements EmotionComplateFragment.EmojiClickListener, EmotionKeyboard.KeyboardVisibilityListener {

    public RelativeLayout sendContainer;//发送和表情的切换容器
    public ViewGroup directEditContainer;

    protected EditText inputEditText;//输入框
    private ImageView emojiIcon;//右侧 表情button，表情和发送会互相切换
    protected NoHorizontalScrollerViewPager emotionViewPager;//表情ViewPager，不能滑动
    protected LinearLayout emotionLayout;//emotionview
    private View softInputLayout;//软键盘
    private View anchorView;

    private List<Fragment> fragments = new ArrayList<>();

    protected TextView numberLimitText;//输入字数限制
    protected TextView numberMaxText;
    protected TextView submitText;

    /**
     * Set from EmotionKeyboard, which reports true while the emoji panel has replaced the
     * keyboard.
     */
    private boolean inputSuspended;//软键盘键盘是否隐藏
    private boolean keyboardVisible;//键盘是否展示

    /**
     * True while the bar is expanded, whether by the panel or the keyboard; updateLayout uses it
     * to tell opening from closing.
     */
    private boolean emotionPanelShown;
    /**
     * Read from the requested orientation at bind time and from each configuration change; it
     * picks the expanded background colour.
     */
    private boolean landscape;

    public EmotionKeyboard keyboardHelper;

    private KeyboardLiveRoomVisibilityEvent keyboardVisibilityEvent;

    private EmotionComplateFragment emotionFragment;
    protected CommentInputListener emotionListener;

    protected ImageView emojiChangeButton;
    private LinearLayout keyboardBackground;

    public EmotionTextInputLiveRoomFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoji_live_room_keyboard, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        bindViews(rootView);
    }

    protected void bindViews(View parent) {
        keyboardBackground = parent.findViewById(R.id.keyboard_bg);
        emojiIcon = (ImageView) parent.findViewById(R.id.iv_emoji);
        inputEditText = (EditText) parent.findViewById(R.id.et_input_comment);
        emotionViewPager = (NoHorizontalScrollerViewPager) parent.findViewById(R.id.vp_emotionview_layout);
        emotionLayout = (LinearLayout) parent.findViewById(R.id.ll_emotion_layout);
        softInputLayout = parent.findViewById(R.id.soft_Input_layout);
        sendContainer = (RelativeLayout) parent.findViewById(R.id.rl_show_to_send);

        numberLimitText = (TextView) parent.findViewById(R.id.tv_number_limit);
        numberMaxText = (TextView) parent.findViewById(R.id.tv_number_max);
        submitText = (TextView) parent.findViewById(R.id.tv_submit);

        directEditContainer = parent.findViewById(R.id.direct_edit_container);
        directEditContainer.setBackground(ContextCompat.getDrawable(getContext(), KeyboardTheme.Companion.getInstance().getBackgroundRes()));

        emojiChangeButton = parent.findViewById(R.id.iv_emoji_change);
        // The bar starts collapsed: the count shows /200, and send is hidden and disabled until
        // the watcher finds sendable text.
        numberMaxText.setText("/200");
        sendContainer.setVisibility(View.GONE);

        submitText.setClickable(false);
        submitText.setBackgroundResource(R.drawable.bg_import_text_send_disable);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only actions that carry an Enter key event are handled here; others return false
                // and go to default handling. Enter is consumed even when the trimmed text is
                // empty, in which case nothing is sent.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String text = inputEditText.getText().toString().trim();
                    if (!StringUtils.isEmpty(text)) {
                        sendMessage();
                    }
                    return true;
                }
                return false;
            }
        });
        // Keeps the input method from switching to its full-screen extract editor, which it may
        // otherwise do in landscape.
        inputEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // Only a request for SCREEN_ORIENTATION_LANDSCAPE counts; any other orientation leaves
        // this false until onConfigurationChanged.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            landscape = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // enable comes last because it hides the keyboard using the edit text bound just before.
        // Both switch buttons get a toggle listener, but the keyboard keeps emojiIcon as its
        // switch view, so the icon change it makes on a field touch goes to emojiIcon.
        keyboardHelper = EmotionKeyboard.create(getActivity())
                .bindEmotionView(emotionLayout)
                .bindSoftInputLayout(softInputLayout)
                .bindContentView(anchorView)
                .bindEditText(inputEditText)
                .bindEmojiSwitch(emojiChangeButton)
                .bindEmojiSwitch(emojiIcon)
                .enable();
        // A view keeps one OnTouchListener, so this replaces the listener bindEditText installed
        // on inputEditText; from here on, touches on the field go only through bindTouchToggle.
        bindTouchToggle(inputEditText);
        bindTouchToggle(emojiIcon);
        // Must follow the create chain, since bindKeyboardHelper uses keyboardHelper.
        initListeners();
        setupEmotionPages();
    }

    private void bindTouchToggle(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // On press, returning true consumes the gesture when the listener reports
                    // input disabled, so the field gets no focus and the button no click.
                    // emotionListener must be set before the first touch.
                    return !emotionListener.isInputEnabled();
                }
                return false;
            }
        });
    }

    private void initListeners() {
        setupTextWatcher();
        bindKeyboardHelper();
    }

    /**
     * 设置输入字数的监听
     */
    private void setupTextWatcher() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String text = inputEditText.getText().toString();
                Log.d("emo", "onTextChanged: " + text);

                int number;
                if (StringUtils.isEmpty(text)) {
                    number = 0;
                } else {
                    number = text.length();
                }

                //输入超过200个字符时禁止发送
                if (number > 200) {
                    // For example, 205 characters give number_over 5, an empty count and the
                    // over-limit message in red; send is disabled here too.
                    int number_over = number - 200;
                    numberLimitText.setText("");
                    numberMaxText.setText("已经超出" + number_over + "字");
                    numberMaxText.setTextColor(Color.parseColor("#E66D45"));

                    submitText.setClickable(false);
                    submitText.setBackgroundResource(R.drawable.bg_import_text_send_disable);
                } else {
                    // Under the limit only the count is updated; afterTextChanged decides whether
                    // send is enabled.
                    numberLimitText.setText(number + "");
                    numberMaxText.setText("/200");
                    numberMaxText.setTextColor(getResources().getColor(R.color.color_999999));
                }

                // Called for every change, including the clear after sending.
                if (emotionListener != null) {
                    emotionListener.onInputChanged(text);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                String strWithoutSpace = editable.toString().replaceAll("\\s", "");

                // Send is disabled for empty text, whitespace-only text (two spaces: length 2,
                // stripped length 0) and more than 200 characters; otherwise it is enabled.
                if (length == 0 || strWithoutSpace.length() == 0 || length > 200) {
                    submitText.setClickable(false);
                    submitText.setBackgroundResource(R.drawable.bg_import_text_send_disable);
                } else if (length > 0) {
                    submitText.setClickable(true);
                    submitText.setBackgroundResource(R.drawable.bg_import_text_send);
                }
            }
        });
    }

    private void bindKeyboardHelper() {
        keyboardHelper.setKeyboardVisibilityListener(this);
    }

    private void setupEmotionPages() {
        setupEmotionAdapter();
    }

    private void setupEmotionAdapter() {
        // The factory must return an EmotionComplateFragment for TYPE_EMOJI, or the cast throws.
        emotionFragment = (EmotionComplateFragment) EmotionFragmentFactory.getInstance().getFragment(EmotionFragmentFactory.TYPE_EMOJI);
        emotionFragment.setOnEmojiClickListener(this);
        fragments.add(emotionFragment);

        // There is only one page; the child fragment manager ties that page to this fragment's
        // lifecycle.
        EmotionPagerAdapter pagerAdapter = new EmotionPagerAdapter(getChildFragmentManager(), fragments);
        emotionViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check creates the observer once, so later resumes do not register it again; it
        // follows the view lifecycle rather than the fragment's.
        if (keyboardVisibilityEvent == null && getActivity() != null) {
            keyboardVisibilityEvent = new KeyboardLiveRoomVisibilityEvent(getActivity(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean visible) {
                    // Sets only keyboardVisible; inputSuspended keeps whatever EmotionKeyboard
                    // last reported.
                    keyboardVisible = visible;
                    updateLayout();

                    if (!visible) {//键盘隐藏的情况下 恢复表情的状态
                        // Hides the placeholder and frees the anchor height.
                        restoreEmotionState();
                    }
                    return null;
                }
            });
            getViewLifecycleOwner().getLifecycle().addObserver(keyboardVisibilityEvent);
        }
    }


    private void updateBackground(boolean emotionVisible) {
        // Expanded: opaque, dark in landscape and white in portrait. Collapsed: base_trans.
        if (emotionVisible) {
            if (landscape) {
                keyboardBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_212020));
            } else {
                keyboardBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_white));
            }
        } else {
            keyboardBackground.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_trans));
        }
    }

    /**
     * EmotionKeyboard calls this with (true, false) when the panel opens, (false, showSoftInput)
     * when it closes, and (false, true) when the field is tapped with nothing open.
     */
    @Override
    public void onKeyboardStateChanged(boolean inputSuspended, boolean showing) {
        this.inputSuspended = inputSuspended;
        this.keyboardVisible = showing;
        updateLayout();
    }

    private void updateLayout() {
        // Callbacks can arrive after the view is gone, when the views used below no longer exist.
        if (getView() == null || !isAdded()) {
            return;
        }
        // 根据键盘和表情面板的状态切换输入区域的展示
        if (!inputSuspended && keyboardVisible && !emotionPanelShown) {
            // Opening from collapsed: for example, (false, true) after a tap with
            // emotionPanelShown false expands the bar and calls showSoftInputArea, which sizes the
            // placeholder and opens the keyboard after layout. Both flags true matches no branch
            // and changes nothing.
            dispatchPanelState(true);
            emotionPanelShown = true;
            showSendState();
            keyboardHelper.showSoftInputArea();
            updateBackground(true);
        } else if (!inputSuspended && !keyboardVisible && emotionPanelShown) {
            // The keyboard went away while the bar was expanded, so it collapses.
            dispatchPanelState(false);
            emotionPanelShown = false;
            showEmojiState();
            updateBackground(false);
        } else if (!inputSuspended && !keyboardVisible && !emotionPanelShown) {
            // Already collapsed: the collapsed look is applied again, which clears focus again.
            dispatchPanelState(false);
            showEmojiState();
            updateBackground(false);
        } else if (inputSuspended && !keyboardVisible) {
            // The panel is showing instead of the keyboard, so the bar expands without the
            // placeholder, which showEmotionPanel has hidden.
            dispatchPanelState(true);
            showSendState();
            updateBackground(true);
            emotionPanelShown = true;
        } else if (!inputSuspended && keyboardVisible) {
            // Keyboard reported again while already expanded: as in the first branch, the
            // placeholder and keyboard are requested again.
            dispatchPanelState(true);
            emotionPanelShown = true;
            keyboardHelper.showSoftInputArea();
            showSendState();
            updateBackground(true);
        }

        if (!emotionPanelShown) {
            // When collapsed, the anchor gets weight 1 again; this needs anchorView set and inside
            // a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) anchorView.getLayoutParams();
            params.height = 0;
            params.weight = 1.0f;
            anchorView.setLayoutParams(params);
        }
    }

    private void dispatchPanelState(boolean open) {
        // Skipped when no listener is set.
        if (emotionListener != null) {
            emotionListener.onKeyboardVisibilityChanged(open);
        }
    }

    private void setTextColors(boolean input) {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            int hintColor = ContextCompat.getColor(activity, R.color.edittext_hint_color);
            int whiteColor = ContextCompat.getColor(activity, R.color.base_white);

            // input true: hint colour for the hint and color_333333 for the text. false: white for
            // both.
            inputEditText.setHintTextColor(input ? hintColor : whiteColor);
            inputEditText.setTextColor(input ? ContextCompat.getColor(activity, R.color.color_333333) : whiteColor);
        }
    }

    /**
     * 展示完整键盘
     */
    protected void showSendState() {
        if (getActivity() != null) {
            setTextColors(true);

            directEditContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_import_inner));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) directEditContainer.getLayoutParams();
            // The container height copies the edit text's layout-param height, which may be a
            // pixel size or a WRAP_CONTENT or MATCH_PARENT constant.
            params.height = inputEditText.getLayoutParams().height;
            directEditContainer.setLayoutParams(params);

            emojiIcon.setVisibility(View.GONE);
            sendContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示 emoji状态
     */
    protected void showEmojiState() {
        if (getActivity() != null) {
            setTextColors(false);

            directEditContainer.setBackground(ContextCompat.getDrawable(getActivity(), KeyboardTheme.Companion.getInstance().getBackgroundRes()));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) directEditContainer.getLayoutParams();
            // The collapsed height is fixed at 30 dp.
            params.height = DensityUtils2.dp2px(30f);
            directEditContainer.setLayoutParams(params);

            emojiIcon.setVisibility(View.VISIBLE);
            sendContainer.setVisibility(View.GONE);

            // Clearing focus keeps the collapsed field from holding the cursor.
            clearEditFocus();
        }
    }

    protected void clearEditFocus() {
        if (inputEditText != null) {
            inputEditText.clearFocus();
        }
    }

    protected void sendMessage() {
        // Requires emotionListener, which is used without a null check. The 200 check repeats the
        // watcher's, so the Enter path cannot send longer text either.
        if (inputEditText != null && !StringUtils.isEmpty(inputEditText.getEditableText().toString())
                && !(inputEditText.getText().length() == 0)
                && !StringUtils.isBlank(inputEditText.getText().toString())) {
            //超过200字
            if (inputEditText.getText().length() > 200) {
                ToastUtils2.showToast(getResources().getString(R.string.to_many_words));
            } else {
                emotionListener.onSendComment(inputEditText.getText().toString());
                // Clearing the text runs the watcher, which disables send and reports an empty
                // input.
                inputEditText.setText("");
                resetAfterSend();
            }
        }
    }

    /**
     * Must be called before onViewCreated, where the anchor is handed to EmotionKeyboard; set
     * later, it reaches only updateLayout's reset of the anchor.
     */
    public void setEmotionPlaceholder(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onEmojiClick(EmojiKeyType type, int mapType, String value) {
        if (type == EmojiKeyType.DELATE) {//删除表情
            // Sends only a key-down DEL, which the field handles as a Backspace press.
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (type == EmojiKeyType.EMOJI) {//插入表情
            String text = inputEditText.getEditableText().toString();
            // Refuses the emoji when the text length plus 4 exceeds 300. For example, 296
            // characters still take one (300), but 297 do not.
            if (!TextUtils.isEmpty(text) && text.length() + 4 > 300) {
                return;
            }
            // Inserts at the selection start without removing any selected text, then passes the
            // whole string through EmojiTextProcessor and sets the result.
            int curPosition = inputEditText.getSelectionStart();
            StringBuilder sb = new StringBuilder(inputEditText.getText().toString());
            sb.insert(curPosition, value);
            inputEditText.setText(EmojiTextProcessor.parseEmojiText(mapType, getActivity().getApplicationContext(), inputEditText, sb.toString()));
            // The cursor goes just after the inserted value, capped at 1500.
            int selectionPosition = Math.min(curPosition + value.length(), 1500);
            inputEditText.setSelection(selectionPosition);
        }
    }

    /**
     * Tracks the expanded state, not only the emoji panel.
     */
    public boolean isEmotionShown() {
        return emotionPanelShown;
    }

    public void resetAfterSend() {
        // EmotionKeyboard.reset closes the panel, placeholder and keyboard and frees the anchor;
        // afterwards the emoji pages go back to the first one.
        if (keyboardHelper != null) {
            keyboardHelper.reset();
        }

        if (emotionFragment != null) {
            emotionFragment.resetToFirstPage();
        }
        clearEditFocus();
    }

    public void restoreEmotionState() {
        if (keyboardHelper != null) {
            // Lighter than resetAfterSend: only the keyboard and anchor change, while the panel,
            // emoji page and switch icon stay as they are.
            keyboardHelper.restore();
        }

        clearEditFocus();
    }

    public void setEmotionListener(CommentInputListener listener) {
        emotionListener = listener;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any rotation gives the bar its collapsed look and resets emojiChangeButton's icon, but
        // emotionPanelShown is left unchanged.
        showEmojiState();
        emojiChangeButton.setImageResource(R.drawable.change_to_emoji_keyboard);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
    }
}
