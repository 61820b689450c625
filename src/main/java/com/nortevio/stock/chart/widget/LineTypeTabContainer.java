/*
 * Hosts a row of line-type tabs inflated from a layout and tracks which tab is current. A click on
 * a plain tab selects it and notifies the LineTypeChangeListener with the new type, the previous
 * type and an indicator index. A tab flagged as group instead opens a LineTypePopup below it and
 * dims the window until it is dismissed. A sub-item picked in the popup rewrites tab5m's type and
 * label before the same notification. updateSelection derives every tab's selected state from a
 * type and index, then selectTab makes the matching tab current.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.listener.LineTypeChangeListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.util.OrientationLayoutProvider;

public class LineTypeTabContainer extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener, LineTypePopup.OnSubItemSelectedListener {

    private LineTypeTab avgTab;
    private LineTypeTab avg2Tab;
    private LineTypeTab tab1d;
    private LineTypeTab tab1w;
    private LineTypeTab tab1M;
    private LineTypeTab tab5m;
    private LineTypeTab tabKp;
    private LineTypeTab tabDk;
    /**
     * Window whose alpha is lowered while the popup shows; null means no dimming.
     */
    public Window window;

    protected LineTypeTab currentTab;
    /**
     * Starts as the EMPTY listener; a null passed to the setter is guarded at each call site.
     */
    protected LineTypeChangeListener lineTypeChangeListener = LineTypeChangeListener.EMPTY;


    private LineTypePopup lineTypePopup;
    private CategoryInfo categoryInfo;
    /**
     * Stored indicator index that getSaveK1dK15mK60mIndex reuses for k1d, k15m and k60m when it is
     * TJQ, TJX or MA.
     */
    private String saveIndex = "MA";

    public void setSaveK1dK15mK60mIndex(String saveIndex) {
        this.saveIndex = saveIndex;
    }

    public void setOnLineTypeChangeListener(LineTypeChangeListener listener) {
        this.lineTypeChangeListener = listener;
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTypeTabContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Tabs must be bound before refreshCurrentTab, which reads tab1d and updates every tab.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_stock_line_type_tab_container, this);
        bindTabs();
        refreshCurrentTab();
        setBackgroundDrawable(getBgDrawable());
    }

    /**
     * All eight tabs use this container as click listener; onClick tells them apart by their own
     * group flag and type.
     */
    private void bindTabs() {
        avgTab = (LineTypeTab) findViewById(R.id.tv_AVG);
        avg2Tab = (LineTypeTab) findViewById(R.id.tv_AVG2);
        tab1d = (LineTypeTab) findViewById(R.id.tv_1d);
        tabKp = (LineTypeTab) findViewById(R.id.tv_kp);
        tabDk = (LineTypeTab) findViewById(R.id.tv_dk);
        tab1w = (LineTypeTab) findViewById(R.id.tv_1w);
        tab1M = (LineTypeTab) findViewById(R.id.tv_1M);
        tab5m = (LineTypeTab) findViewById(R.id.tv_5m);

        avgTab.setOnClickListener(this);
        avg2Tab.setOnClickListener(this);
        tab1d.setOnClickListener(this);
        tabKp.setOnClickListener(this);
        tabDk.setOnClickListener(this);
        tab1w.setOnClickListener(this);
        tab1M.setOnClickListener(this);
        tab5m.setOnClickListener(this);
    }

    /**
     * Container background: a themed fill plus a bottom line half the converted tabContainer
     * lineWidth tall, with theme values read on each draw.
     */
    private ShapeDrawable getBgDrawable() {
        return new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);

                //背景
                paint.setColor(ThemeConfig.chartTheme.tabContainer.backgroundColor);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

                //底线
                paint.setColor(ThemeConfig.chartTheme.tabContainer.lineColor);
                float heightWithoutPadding = getHeight() - OrientationLayoutProvider.dpToPx(getResources(), ThemeConfig.chartTheme.tabContainer.lineWidth) / 2;
                canvas.drawRect(0, heightWithoutPadding, getRight(), getBottom(), paint);
            }
        });
    }

    /**
     * A tab is selected only when both its type and its index match; equals is safe because
     * getCurrentIndex never returns null. Example: (k1d, "DK") selects a tab only if its index is
     * "DK".
     */
    public void updateSelection(LineType lineType, String index) {
        avgTab.setSelected(avgTab.getLineType() == lineType && avgTab.getCurrentIndex().equals(index));
        avg2Tab.setSelected(avg2Tab.getLineType() == lineType && avg2Tab.getCurrentIndex().equals(index));
        tab1d.setSelected(tab1d.getLineType() == lineType && tab1d.getCurrentIndex().equals(index));
        tabKp.setSelected(tabKp.getLineType() == lineType && tabKp.getCurrentIndex().equals(index));
        tabDk.setSelected(tabDk.getLineType() == lineType && tabDk.getCurrentIndex().equals(index));
        tab1w.setSelected(tab1w.getLineType() == lineType && tab1w.getCurrentIndex().equals(index));
        tab1M.setSelected(tab1M.getLineType() == lineType && tab1M.getCurrentIndex().equals(index));
        // tab5m also matches any of k5m, k15m, k30m and k60m, whatever type it holds now, as long
        // as its index matches.
        tab5m.setSelected((tab5m.getLineType() == lineType || LineType.k5m == lineType || LineType.k15m == lineType || LineType.k30m == lineType || LineType.k60m == lineType) && tab5m.getCurrentIndex().equals(index));

        // Must follow the selection calls, since setContentText relabels tab5m only when it is now
        // selected. selectTab then moves currentTab to the tab for this type and index.
        tab5m.setContentText(lineType);
        selectTab(lineType, index);
    }

    public void setLineTypeTab1dLabelIcon(int resId) {
        tab1d.setTopRightImage(resId);
    }

    /**
     * The popup is built on first use with the category info known at that moment; later opens
     * reuse it and only refresh its width to tab5m's current width.
     */
    private void showLineTypePopup(View anchor) {
        if (null == lineTypePopup) {
            lineTypePopup = new LineTypePopup(getContext(), tab5m.getWidth());
            lineTypePopup.setCategoryInfo(categoryInfo);
            lineTypePopup.setOnSubItemSelectedListener(this);
            lineTypePopup.setOnDismissListener(this);
        }
        lineTypePopup.updateWidth(tab5m.getWidth());
        // Dims the window to 70 % opacity; onDismiss sets it back to 1.
        setWindowBackgroundAlpha(0.7f);
        lineTypePopup.showAsDropDown(anchor);
        // Marks the current tab's type in the popup after it is shown.
        lineTypePopup.setSelectedLineType(currentTab.getLineType());
    }

    public void setWindow(Window window) {
        this.window = window;

    }

    private void setWindowBackgroundAlpha(float alpha) {
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.alpha = alpha;
        window.setAttributes(windowParams);
    }

    /**
     * Starts on tab1d with the type and index from its XML; selectTab inside updateSelection may
     * then move currentTab again.
     */
    protected void refreshCurrentTab() {
        currentTab = tab1d;
        updateSelection(currentTab.getLineType(), currentTab.getCurrentIndex());
    }

    public LineTypeTab getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof LineTypeTab)) {
            return;
        }
        LineTypeTab tab = (LineTypeTab) v;
        if (tab.isGroup()) {
            showLineTypePopup(v);
        } else {
            LineTypeTab lastTab = currentTab;
            currentTab = tab;
            updateSelection(tab.getLineType(), currentTab.getCurrentIndex());
            if (lineTypeChangeListener != null) {
                lineTypeChangeListener.onLineTypeChanged(currentTab.getLineType(), lastTab.getLineType(), getSaveK1dK15mK60mIndex());
            }
            dismissPopup();
        }
    }

    @Override
    public void onDismiss() {
        setWindowBackgroundAlpha(1f);
    }

    @Override
    public void onSubItemSelected(String text, LineType lineType) {
        if (lineType == currentTab.getLineType()) {
            return;
        }
        // Captured before tab5m's type is overwritten.
        LineType lastLineType = currentTab.getLineType();
        currentTab = tab5m;
        currentTab.setLineType(lineType.value);
        // Evaluated with tab5m already current and holding the new type. Example: choosing k15m
        // with saveIndex "TJX" gives "TJX", while choosing k30m gives "MA".
        currentTab.setCurrentIndex(getSaveK1dK15mK60mIndex());
        currentTab.setLineTypeText(text);

        updateSelection(currentTab.getLineType(), currentTab.getCurrentIndex());
        if (lineTypeChangeListener != null) {
            lineTypeChangeListener.onLineTypeChanged(currentTab.getLineType(), lastLineType, currentTab.getCurrentIndex());
        }
    }

    /**
     * No current tab, or tab5m on a type other than k15m or k60m, gives "MA". A current type of
     * k15m or k60m, or tab1d as current tab, reuses saveIndex when it is TJQ, TJX or MA. Every
     * other case returns the current tab's own index; for example tab1d with saveIndex "DK"
     * returns tab1d's index.
     */
    private String getSaveK1dK15mK60mIndex() {
        if (currentTab == null || (currentTab == tab5m && currentTab.getLineType() != LineType.k15m && currentTab.getLineType() != LineType.k60m)) {
            return "MA";
        }

        if ((currentTab.getLineType() == LineType.k15m || currentTab.getLineType() == LineType.k60m || currentTab == tab1d) && ("TJQ".equals(saveIndex) || "TJX".equals(saveIndex) || "MA".equals(saveIndex))) {
            return saveIndex;
        }
        return currentTab.getCurrentIndex();
    }

    public void dismissPopup() {
        if (null == lineTypePopup) {
            return;
        }

        lineTypePopup.hidePopup();
    }

    /**
     * Maps a type and index to the tab that should be current; lineType must not be null, because
     * a switch on a null enum throws NullPointerException. Types with no case leave currentTab
     * unchanged.
     */
    private void selectTab(LineType lineType, String index) {
        switch (lineType) {
            case avg:
                currentTab = avgTab;
                break;
            case avg5d:
                currentTab = avg2Tab;
                break;
            case k1d:
                // For k1d, the indexes MA, TJX, TJQ, TDX and CBX stay on tab1d, DK goes to tabDk
                // and any other index, null included, goes to tabKp.
                if ("MA".equals(index) || "TJX".equals(index) || "TJQ".equals(index) || "TDX".equals(index) || "CBX".equals(index)) {
                    currentTab = tab1d;
                } else if ("DK".equals(index)) {
                    currentTab = tabDk;
                } else {
                    currentTab = tabKp;
                }
                break;
            case k1w:
                currentTab = tab1w;
                break;
            case k1M:
                currentTab = tab1M;
                break;
            case k5m:
            case k15m:
            case k30m:
            case k60m:
                currentTab = tab5m;
                // tab5m takes the exact minute type so that its getLineType reports it later.
                currentTab.setLineType(lineType.value);
                break;
        }
    }

    /**
     * Starts the badge reload on tabDk before showing or hiding it, then makes the badge clickable
     * through setDKQuestionClickListener.
     */
    public void setDKQuestionVisible(boolean visible, OnClickListener listener) {
        if (null != tabDk) {
            tabDk.setTopRightImage(R.drawable.tjx_question_logo);
            tabDk.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setDKQuestionClickListener(listener);
    }

    public void setDKQuestionClickListener(OnClickListener listener) {
        if (null != tabDk) {
            tabDk.setTopRightImageClick(listener);
        }
    }

    public void setKPVisiable(boolean visiable) {
        if (null != tabKp) {
            tabKp.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    public void setCategoryInfo(CategoryInfo info) {
        this.categoryInfo = info;
        // An id containing "usindex" in any letter case hides avg2Tab and tab5m; any other id, or
        // null info, shows them again.
        if (categoryInfo != null && null != avgTab && info.id.toLowerCase().contains("usindex")) {
            avg2Tab.setVisibility(GONE);
            tab5m.setVisibility(GONE);
        } else if (null != avgTab) {
            avg2Tab.setVisibility(VISIBLE);
            tab5m.setVisibility(VISIBLE);
        }
        // showTJX puts the icon_tjq badge with its reload timer on tab1d; otherwise tab1d's badge
        // container is hidden.
        if (info != null && info.showTJX) {
            setLineTypeTab1dLabelIcon(R.drawable.icon_tjq);
        } else if (null != tab1d) {
            tab1d.findViewById(R.id.fl_new).setVisibility(GONE);
        }
    }
}
