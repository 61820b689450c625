/*
 * Builds a three-column header in code: name, last price and change. It keeps a sort mode for the
 * price column and one for the change column. The host sets each mode through the two setters,
 * which redraw the arrows. A tap on a column hands the listener the mode that column currently
 * shows, and the header changes only when the host then sets a new mode.
 */
package com.soltetec.newstar.module.quote.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.soltetec.newstar.module.quote.QuoteSortMode;
import com.soltetec.newstar.module.quote.optional.listener.OptionalTabClickListener;

/**
 * Header row of an optional-stock list: name, last price and change. The price and change
 * headers show their sort mode with an arrow and report clicks with the mode they showed.
 */
public class OpticalStockListHeadWrap extends LinearLayout {

    private final TextView nameView;
    private final TextView priceView;
    private final TextView raiseDownView;
    /**
     * Both modes start at Normal, which shows no arrow.
     */
    private QuoteSortMode priceState = QuoteSortMode.Normal;
    private QuoteSortMode raiseDownState = QuoteSortMode.Normal;
    private OptionalTabClickListener tabClickListener;

    public OpticalStockListHeadWrap(Context context) {
        this(context, null);
    }

    public OpticalStockListHeadWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        nameView = addHeader("名称", Gravity.START | Gravity.CENTER_VERTICAL);
        priceView = addHeader("最新价", Gravity.END | Gravity.CENTER_VERTICAL);
        raiseDownView = addHeader("涨跌幅", Gravity.END | Gravity.CENTER_VERTICAL);
        // With no listener set, taps on the price and change headers are ignored.
        priceView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onPriceClick(priceState);
            }
        });
        raiseDownView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onRaiseDownClick(raiseDownState);
            }
        });
        // Runs last so the titles carry the arrows of the initial modes.
        updateTitles();
    }

    private TextView addHeader(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(gravity);
        // 12 dp is turned into pixels; at density 3 that is 36 px left and right and 18 px top and
        // bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        // A width of 0 with weight 1 gives each of the three headers an equal third of the row.
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return view;
    }

    public void setTabClickListener(OptionalTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setCurrentTitleBarPriceState(QuoteSortMode mode) {
        // A null mode is stored as Normal, so the title loses its arrow.
        priceState = mode == null ? QuoteSortMode.Normal : mode;
        updateTitles();
    }

    public void setCurrentTitleBarRaiseAndDownState(QuoteSortMode mode) {
        raiseDownState = mode == null ? QuoteSortMode.Normal : mode;
        updateTitles();
    }

    /** Hides the header row while the list sits at its top. */
    public void collapse() {
        setVisibility(View.GONE);
    }

    public void expand() {
        setVisibility(View.VISIBLE);
    }

    private void updateTitles() {
        priceView.setText("最新价" + arrow(priceState));
        raiseDownView.setText("涨跌幅" + arrow(raiseDownState));
    }

    private static String arrow(QuoteSortMode mode) {
        // HighDown shows a down arrow, DownHigh shows an up arrow, and any other mode shows none.
        if (mode == QuoteSortMode.HighDown) {
            return "↓";
        } else if (mode == QuoteSortMode.DownHigh) {
            return "↑";
        }
        return "";
    }
}
