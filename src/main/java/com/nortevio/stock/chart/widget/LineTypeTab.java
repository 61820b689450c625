/*
 * Draws one tab of a chart line-type bar: a title, an optional drop-down arrow and a top-right
 * badge, all inflated from a layout and configured from XML attributes. Selection is driven by
 * setSelected, which recolours and bolds the title and, for group tabs, puts back the XML label. A
 * state-list background switches between a themed plain drawable and a selected drawable with a
 * centred bottom strip. The badge can show a GIF that an Rx interval timer reloads on the main
 * thread, and that timer is cancelled when the view leaves its window.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.util.OrientationLayoutProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscription;

public class LineTypeTab extends RelativeLayout {
    /**
     * Raw line-type value from XML or setLineType; getLineType converts it on every call, so
     * changing it changes what updateSelection in the container compares.
     */
    private String lineType;
    private String lineTypeText;
    /**
     * XML label kept aside so a group tab can show it again after losing selection, once
     * setContentText has replaced the title.
     */
    private String defaultLineTypeText;
    private boolean isGroup;
    private boolean isNew;
    /**
     * This default is overwritten in readAttributes by the XML index, which is null when the
     * attribute is absent; getCurrentIndex then falls back to "MA".
     */
    private String index = "MA";
    /**
     * Widest the selected bottom strip may be, in px (24 dp converted in init); read by
     * SelectedTabShape.
     */
    private float contentWidth;

    private TextView titleText;
    private ImageView arrowView;
    private ImageView newIcon;
    private FrameLayout newIconContainer;

    private Drawable selectedDrawable;
    private Drawable normalDrawable;

    /**
     * Labels a selected group tab shows through setContentText; the initializer block fills them
     * before the constructor calls init.
     */
    Map<LineType, String> lineTypeTexts = new HashMap<>();

    {
        //        初始化类型对应的文字
        lineTypeTexts.put(LineType.avg, "分时");
        lineTypeTexts.put(LineType.avg5d, "五日");
        lineTypeTexts.put(LineType.k1d, "日k");
        lineTypeTexts.put(LineType.k1w, "周k");
        lineTypeTexts.put(LineType.k1M, "月k");
        lineTypeTexts.put(LineType.k1m, "1分");
        lineTypeTexts.put(LineType.k5m, "5分");
        lineTypeTexts.put(LineType.k15m, "15分");
        lineTypeTexts.put(LineType.k30m, "30分");
        lineTypeTexts.put(LineType.k60m, "60分");
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    /**
     * titleText is null only before inflateViews, so the check keeps this call harmless during
     * setup while the field still changes.
     */
    public void setLineTypeText(String lineTypeText) {
        this.lineTypeText = lineTypeText;
        if (null != titleText) {
            titleText.setText(lineTypeText);
        }
    }

    public LineType getLineType() {
        return LineType.fromValue(lineType);
    }

    /**
     * Never returns null or empty, since both map to "MA", so callers can call equals on the
     * result.
     */
    public String getCurrentIndex() {
        return TextUtils.isEmpty(index) ? "MA" : index;
    }

    public void setCurrentIndex(String index) {
        this.index = index;
    }

    /**
     * Interval subscription that reloads the badge GIF; null until setTopRightImage runs, replaced
     * on each call and unsubscribed on detach.
     */
    Subscription timerSubscription;

    public LineTypeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        timerSubscription = null;
        init(attrs, 0);
    }

    /**
     * readAttributes must run before inflateViews, which reads the parsed fields to set the title,
     * arrow and badge. Clipping is turned off so children may draw outside their own bounds and
     * into this view's padding.
     */
    private void init(AttributeSet attrs, int defStyle) {
        contentWidth = OrientationLayoutProvider.dpToPx(getResources(), 24);
        setClipChildren(false);
        setClipToPadding(false);
        readAttributes(attrs, defStyle);
        inflateViews();
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // Missing string attributes come back as null and missing booleans as false; the array is
        // recycled in finally even if a read throws.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineTypeTab, defStyle, 0);
        try {
            lineType = a.getString(R.styleable.LineTypeTab_lineType);
            // Both fields start from the same XML text: lineTypeText may change later,
            // defaultLineTypeText stays as the value to restore.
            defaultLineTypeText = lineTypeText = a.getString(R.styleable.LineTypeTab_lineTypeText);
            isGroup = a.getBoolean(R.styleable.LineTypeTab_isGroup, false);
            isNew = a.getBoolean(R.styleable.LineTypeTab_isNew, false);
            index = a.getString(R.styleable.LineTypeTab_index);
        } finally {
            a.recycle();
        }
    }

    private void inflateViews() {
        // Inflates into this view, so the ids below are looked up among its new children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_line_type, this);
        titleText = (TextView) findViewById(R.id.tv_text);
        arrowView = (ImageView) findViewById(R.id.iv_down);
        newIcon = (ImageView) findViewById(R.id.iv_new);
        newIconContainer = (FrameLayout) findViewById(R.id.fl_new);
        newIcon.setImageResource(R.drawable.ic_new_dk);

        titleText.setText(lineTypeText);
        // Only VISIBLE is set here; otherwise the visibility from the layout stays.
        if (isGroup) {
            arrowView.setVisibility(View.VISIBLE);
        }
        if (isNew) {
            newIconContainer.setVisibility(View.VISIBLE);
        }
        // Runs once the title view exists, so background and text style can be applied.
        refresh();
    }

    /**
     * Turns the badge into a 12 dp square with no side margins and the tjx_question_logo
     * background, and makes its whole container clickable. The container's visibility is left as
     * it is.
     */
    public void setTopRightImageClick(OnClickListener onClickListener) {
        if (null != newIconContainer) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) newIcon.getLayoutParams();
            params.width = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(getContext(), 12.0F);
            params.height = com.lcodecore.tkrefreshlayout.utils.DensityUtil.dp2px(getContext(), 12.0F);
            params.leftMargin = 0;
            params.rightMargin = 0;
            newIcon.setLayoutParams(params);
            newIcon.setBackgroundResource(R.drawable.tjx_question_logo);
            newIcon.requestLayout();
            newIconContainer.setOnClickListener(onClickListener);
        }
    }

    /**
     * Marks the tab as new, shows the badge container and starts a fresh timer for resId.
     */
    public void setTopRightImage(final int resId) {
        isNew = true;
        newIconContainer.setVisibility(View.VISIBLE);
        // reload the GIF every 3 seconds so that it plays once per period
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        // The interval starts at 0, so the first load happens at once; ticks move to the main
        // thread because Glide's into must run there.
        timerSubscription = rx.Observable.interval(0L, 3L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object tick) {
                Glide.with(getContext())
                        .asGif()
                        .load(Integer.valueOf(resId))
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Each loaded GIF plays once; returning false lets Glide go on and
                                // set it into newIcon.
                                resource.setLoopCount(1);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                // A failed load is left to Glide's default handling, and the next
                                // tick tries again.
                                return false;
                            }
                        }).into(newIcon);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timerSubscription && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackground();
    }

    private void updateBackground() {
        // A StateListDrawable uses the first matching entry and the empty state set matches every
        // state, so the selected entry must come first.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, getSelectedDrawable());
        drawable.addState(new int[]{}, getDrawable());
        setBackgroundDrawable(drawable);
    }

    /**
     * Clears the cached selected drawable so it is rebuilt from current theme values and
     * orientation. The normal drawable reads the theme on every draw and needs no reset.
     * updateTextStyle applies the theme's boldness, then a selected tab is forced bold.
     */
    public void refresh() {
        selectedDrawable = null;
        updateBackground();
        updateTextStyle();
        if (isSelected()) {
            setTextBold(true);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // updateTextStyle sets the colour and the theme's boldness, then setTextBold(selected)
        // overrides the boldness, so the final weight follows selection only.
        super.setSelected(selected);
        updateTextStyle();
        updateTextForSelection();
        setTextBold(selected);
    }

    private void setTextBold(boolean selected) {
        titleText.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Built once and cached until refresh clears it; theme colours, corner radius and orientation
     * are captured at creation, so later theme changes need refresh to show.
     */
    private Drawable getSelectedDrawable() {
        if (selectedDrawable == null) {
            boolean isPortrait = isPortrait();
            SelectedTabShape shape = new SelectedTabShape();
            shape.setSelectedColor(ThemeConfig.chartTheme.tab.lineColor);
            shape.setRadius(OrientationLayoutProvider.dpToPx(getResources(), ThemeConfig.chartTheme.tab.cornerRadius));
            shape.setStrokeColor(ThemeConfig.chartTheme.tab.indicatorColor);
            shape.setLineHeight(ThemeConfig.chartTheme.tab.indicatorHeight);
            if (isPortrait) {
                shape.setRounded(true);
            } else {
                shape.setRounded(false);
            }
            selectedDrawable = new ShapeDrawable(shape);
        }
        return selectedDrawable;
    }

    /**
     * Selected background: a bottom strip in the theme's indicator colour, centred and at most
     * contentWidth wide. getWidth and getHeight here are the Shape's own size, which ShapeDrawable
     * sets from its bounds; getResources and contentWidth come from the enclosing tab.
     */
    class SelectedTabShape extends Shape {
        private int selectedColor;
        private float radius;
        private int strokeColor;
        private float lineHeight;
        private boolean rounded;
        private int baseColor;

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }

        public void setLineHeight(float lineHeight) {
            this.lineHeight = lineHeight;
        }

        public void setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setRounded(boolean rounded) {
            this.rounded = rounded;
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            paint.setColor(this.baseColor);
            paint.setColor(this.selectedColor);

            //底线
            paint.setColor(this.strokeColor);
            // lineHeight is in dp. The strip runs from lineHeight dp above getHeight() down to
            // getHeight().
            float heightWithoutPadding = getHeight() - OrientationLayoutProvider.dpToPx(getResources(), this.lineHeight);
            // Example: width 90 px and contentWidth 72 px give padding 9, so the strip spans 9 to
            // 81; when contentWidth is equal or wider, the strip spans the full width.
            if (contentWidth < getWidth()) {
                float padding = (getWidth() - contentWidth) / 2;
                canvas.drawRect(padding, heightWithoutPadding, getWidth() - padding, getHeight(), paint);
            } else {
                canvas.drawRect(0, heightWithoutPadding, getWidth(), getHeight(), paint);
            }
        }
    }

    /**
     * Only a group tab that is not selected gets its XML label back; a missing title view or
     * missing XML text leaves the current label.
     */
    private void updateTextForSelection() {
        if (!isGroup) {
            return;
        }

        if (isSelected()) {
            return;
        }

        if (null == titleText) {
            return;
        }

        if (null == defaultLineTypeText) {
            return;
        }

        titleText.setText(defaultLineTypeText);
    }

    /**
     * Applies only to a selected group tab. Example: k15m shows "15分", while a LineType absent
     * from lineTypeTexts shows the fallback "分钟".
     */
    public void setContentText(LineType lineType) {
        if (!isGroup) {
            return;
        }

        if (!isSelected()) {
            return;
        }
        String text = lineTypeTexts.get(lineType);
        if (null == text) {
            text = "分钟";
        }

        setLineTypeText(text);
    }

    /**
     * Unselected background, built once: it fills the theme's tab background and draws a bottom
     * line in the tab line colour. Theme values are read at draw time, so redraws follow theme
     * changes.
     */
    private Drawable getDrawable() {
        if (normalDrawable == null) {
            normalDrawable = new ShapeDrawable(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setAntiAlias(true);

                    //背景
                    paint.setColor(ThemeConfig.chartTheme.tab.backgroundColor);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                    paint.setColor(ThemeConfig.chartTheme.tab.lineColor);
                    // The line is half the converted tabContainer lineWidth tall: a converted 2 px
                    // gives a 1 px line.
                    float heightWithoutPadding = getHeight() - OrientationLayoutProvider.dpToPx(getResources(), ThemeConfig.chartTheme.tabContainer.lineWidth) / 2;
                    canvas.drawRect(0, heightWithoutPadding, getWidth(), getHeight(), paint);
                }
            });
        }
        return normalDrawable;
    }

    /**
     * Colour follows selection; boldness is the theme default, which setSelected and refresh may
     * then override.
     */
    private void updateTextStyle() {
        if (this.isSelected()) {
            setTextColor(ThemeConfig.chartTheme.tab.selectedTextColor);
        } else {
            setTextColor(ThemeConfig.chartTheme.tab.textColor);
        }
        setTextBold(ThemeConfig.chartTheme.tab.textBold);
    }

    private void setTextColor(int color) {
        titleText.setTextColor(color);
    }
}
