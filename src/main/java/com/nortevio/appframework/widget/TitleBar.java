package com.nortevio.appframework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.nortevio.appframework.R;

/**
 * The title bar of a screen: a back action on the left, a title (with an optional small title and
 * icon) in the middle and an icon or text action on the right. Subclasses may inflate their own
 * layout through getTitleBarLayout; the standard parts are looked up by their ids and are optional
 * there.
 */
public class TitleBar extends FrameLayout {

    public static final int LEFT_STATE_NONE = 0;
    public static final int LEFT_STATE_ICON = 1;
    public static final int LEFT_STATE_TEXT = 2;

    public static final int RIGHT_ACTION_ICON = 1;
    public static final int RIGHT_ACTION_TEXT = 2;

    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvSmallTitle;
    private ImageView ivRight;
    private TextView tvRight;
    private int defaultTitleColor = Color.parseColor("#333333");

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates getTitleBarLayout into this bar and looks up the standard parts. Subclasses that
     * change their layout (e.g. on rotation) remove the old children and call this again; a layout
     * of 0 inflates nothing.
     */
    protected void initView(Context context) {
        int layout = getTitleBarLayout();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        ivLeft = findViewById(R.id.iv_title_left);
        tvLeft = findViewById(R.id.tv_title_left);
        tvTitle = findViewById(R.id.tv_title);
        tvSmallTitle = findViewById(R.id.tv_small_title);
        ivRight = findViewById(R.id.iv_title_right);
        tvRight = findViewById(R.id.tv_title_right);
        if (tvTitle != null) {
            defaultTitleColor = tvTitle.getCurrentTextColor();
        }
        // Until a screen sets its own action, the back icon closes the screen.
        setLeftIconAction(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    @LayoutRes
    protected int getTitleBarLayout() {
        return R.layout.af_title_bar;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitle(@StringRes int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    public CharSequence getTitle() {
        return tvTitle == null ? null : tvTitle.getText();
    }

    public void setTitleColor(@ColorInt int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    /**
     * Puts the title back in the colour the layout gave it.
     */
    public void resetTitleColor() {
        setTitleColor(defaultTitleColor);
    }

    /**
     * An icon right of the title; null removes it.
     */
    public void setTitleIcon(Drawable icon) {
        if (tvTitle != null) {
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            tvTitle.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * Space between the title and its icon, in dp.
     */
    public void setTitleIconPadding(int paddingDp) {
        if (tvTitle != null) {
            tvTitle.setCompoundDrawablePadding(dp(paddingDp));
        }
    }

    public void setSmallTitle(CharSequence smallTitle) {
        if (tvSmallTitle != null) {
            tvSmallTitle.setText(smallTitle);
        }
    }

    public void setSmallTitleShow(boolean show) {
        if (tvSmallTitle != null) {
            tvSmallTitle.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setTitleBarBgColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * Colours the window's status bar above this bar, when the bar sits in an activity.
     */
    public void setStatusBarBgColor(@ColorInt int color) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(color);
        }
    }

    public void setBgColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * White title texts, for dark backgrounds.
     */
    public void applyLightTitle() {
        setTitleColor(Color.WHITE);
        if (tvSmallTitle != null) {
            tvSmallTitle.setTextColor(Color.WHITE);
        }
    }

    /**
     * White action texts, for dark backgrounds.
     */
    public void applyLightActions() {
        if (tvLeft != null) {
            tvLeft.setTextColor(Color.WHITE);
        }
        if (tvRight != null) {
            tvRight.setTextColor(Color.WHITE);
        }
    }

    public void setLeftIcon(@DrawableRes int resId) {
        if (ivLeft != null) {
            ivLeft.setImageResource(resId);
        }
    }

    public void setLeftIconAction(OnClickListener listener) {
        if (ivLeft != null) {
            ivLeft.setOnClickListener(listener);
        }
    }

    /**
     * LEFT_STATE_NONE hides the left side, LEFT_STATE_ICON shows the icon and LEFT_STATE_TEXT the
     * text.
     */
    public void setLeftState(int state) {
        if (ivLeft != null) {
            ivLeft.setVisibility(state == LEFT_STATE_ICON ? VISIBLE : GONE);
        }
        if (tvLeft != null) {
            tvLeft.setVisibility(state == LEFT_STATE_TEXT ? VISIBLE : GONE);
        }
    }

    public void setRightIcon(@DrawableRes int resId) {
        setRightIcon(resId == 0 ? null : getResources().getDrawable(resId));
    }

    /**
     * Shows the icon on the right; null hides it.
     */
    public void setRightIcon(Drawable icon) {
        if (ivRight != null) {
            ivRight.setImageDrawable(icon);
            ivRight.setVisibility(icon == null ? GONE : VISIBLE);
        }
    }

    public void setRightIconAction(OnClickListener listener) {
        if (ivRight != null) {
            ivRight.setOnClickListener(listener);
        }
    }

    /**
     * Shows the text on the right; an empty text hides it.
     */
    public void setRightText(CharSequence text) {
        if (tvRight != null) {
            tvRight.setText(text);
            tvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }
    }

    public void setRightText(@StringRes int textRes) {
        setRightText(getResources().getString(textRes));
    }

    public void setRightTextColor(@ColorInt int color) {
        if (tvRight != null) {
            tvRight.setTextColor(color);
        }
    }

    public void setRightTextAction(OnClickListener listener) {
        if (tvRight != null) {
            tvRight.setOnClickListener(listener);
        }
    }

    /**
     * RIGHT_ACTION_ICON shows the right icon, RIGHT_ACTION_TEXT the right text.
     */
    public void setRightActionType(int type) {
        if (ivRight != null) {
            ivRight.setVisibility(type == RIGHT_ACTION_ICON ? VISIBLE : GONE);
        }
        if (tvRight != null) {
            tvRight.setVisibility(type == RIGHT_ACTION_TEXT ? VISIBLE : GONE);
        }
    }

    public void hideRightAction() {
        setRightActionType(0);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
