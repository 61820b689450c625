/*
 * A drop-down PopupWindow listing four minute K line types in a fixed order, each as a centred
 * text row. A tap passes the row's text and LineType to the listener and closes the popup.
 * setSelectedLineType recolors the rows with the theme's indicator color for the chosen type. The
 * category info is only stored and returned here, for the caller's use.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.util.OrientationLayoutProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The drop-down under the minute tab: a list of the minute periods to choose from.
 */
public class LineTypePopup extends PopupWindow {

    public interface OnSubItemSelectedListener {
        void onSubItemSelected(String text, LineType lineType);
    }

    /**
     * LinkedHashMap keeps insertion order, so the rows appear top to bottom as they are put below.
     */
    private static final Map<LineType, String> ITEMS = new LinkedHashMap<>();

    static {
        ITEMS.put(LineType.k5m, "5分");
        ITEMS.put(LineType.k15m, "15分");
        ITEMS.put(LineType.k30m, "30分");
        ITEMS.put(LineType.k60m, "60分");
    }

    private final LinearLayout content;
    /**
     * Row views are kept by line type so setSelectedLineType can recolor them later.
     */
    private final Map<LineType, TextView> itemViews = new LinkedHashMap<>();
    private OnSubItemSelectedListener listener;
    private CategoryInfo categoryInfo;

    public LineTypePopup(Context context, int width) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ThemeConfig.chartTheme.tab.backgroundColor);
        int itemHeight = (int) OrientationLayoutProvider.dpToPx(context.getResources(), 36);
        for (final Map.Entry<LineType, String> entry : ITEMS.entrySet()) {
            TextView item = new TextView(context);
            item.setText(entry.getValue());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setTextColor(ThemeConfig.chartTheme.tab.textColor);
            // The listener is read at click time, so one set after construction is still called.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSubItemSelected(entry.getValue(), entry.getKey());
                }
                // The popup closes after a tap even when no listener is set.
                hidePopup();
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            itemViews.put(entry.getKey(), item);
        }
        setContentView(content);
        // Width is raised to at least 1 px.
        setWidth(Math.max(width, 1));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside touchable let a touch outside the window dismiss it; the
        // background drawable is fully transparent.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setOnSubItemSelectedListener(OnSubItemSelectedListener listener) {
        this.listener = listener;
    }

    public void updateWidth(int width) {
        // A width of 0 or less is ignored here, while the constructor raises it to 1.
        if (width > 0) {
            setWidth(width);
        }
    }

    /** Marks the item of the line type as chosen. */
    public void setSelectedLineType(LineType lineType) {
        for (Map.Entry<LineType, TextView> entry : itemViews.entrySet()) {
            // A type that is not listed, or null, leaves every row in the normal text color.
            boolean selected = entry.getKey() == lineType;
            entry.getValue().setTextColor(selected ? ThemeConfig.chartTheme.tab.indicatorColor
                    : ThemeConfig.chartTheme.tab.textColor);
        }
    }

    public void hidePopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
