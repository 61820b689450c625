/*
 * Builds a column of label/value rows for one security. The rows are filled from two sources: a
 * high price the host pushes in through setHighPrice, and a stock detail that refreshData fetches
 * through QuoteProvider. refreshView is the only place values reach the TextViews; it runs when
 * the view is created and when a detail arrives, and the host must call it after setHighPrice.
 * Held values outlive the view, so a recreated view shows them at once.
 */
package com.nortevio.stock.chart.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.QuoteProvider;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.util.DecimalFormatUtils;
import com.nortevio.stock.chart.util.FormatUtils;
import com.nortevio.stock.chart.util.OrientationLayoutProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The detail rows under the intraday chart of a US stock: today's high and the share figures of
 * the company, loaded from the stock detail.
 */
public class IndividualDetailFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the CategoryInfo and onCreate reads it back.
     */
    private static final String KEY_CATEGORY_INFO = "CategoryInfo";
    /**
     * Shown for any value that is missing, not above zero, or not a number.
     */
    private static final String EMPTY = "--";

    /**
     * Null when the fragment was created without arguments; refreshData then does nothing.
     */
    private CategoryInfo categoryInfo;
    /**
     * 0 until set; refreshView shows EMPTY for 0 or less.
     */
    private float highPrice;
    /**
     * Latest successful detail, replaced only by another successful reply; it survives view
     * recreation.
     */
    private StockDetail stockDetail;
    private Subscription subscription;
    /**
     * Value views keyed by their row label, filled by onCreateView and cleared by onDestroyView;
     * an empty map tells refreshView there is no view to write to.
     */
    private final Map<String, TextView> valueViews = new LinkedHashMap<>();

    public static IndividualDetailFragment newInstance(CategoryInfo categoryInfo) {
        IndividualDetailFragment fragment = new IndividualDetailFragment();
        Bundle bundle = new Bundle();
        // Passing the info through arguments lets the system rebuild the fragment with it after
        // recreation.
        bundle.putParcelable(KEY_CATEGORY_INFO, categoryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryInfo = getArguments().getParcelable(KEY_CATEGORY_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ChartThemes.ChartTheme.colors.chartContainerBg);
        // 8dp in pixels, used in full left and right and halved by integer division top and
        // bottom, e.g. 21 px gives 10 px.
        int padding = (int) OrientationLayoutProvider.dpToPx(getResources(), 8);
        root.setPadding(padding, padding / 2, padding, padding / 2);
        for (String name : new String[]{"最高", "总股本", "流通股本", "市盈率", "市净率", "股息率"}) {
            LinearLayout row = new LinearLayout(inflater.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(inflater.getContext());
            label.setText(name);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(ChartThemes.ChartTheme.colors.axisTextColor);
            // Width 0 with weight 1 lets the label take all width the value does not need, which
            // pushes the value to the right edge.
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView value = new TextView(inflater.getContext());
            value.setText(EMPTY);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            row.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The label text is also the key that setValue looks up, so these strings and those in
            // refreshView must match.
            valueViews.put(name, value);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows placeholders or values held from an earlier view; it does not start a load.
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing turns later refreshView calls into no-ops until a new view is built.
        valueViews.clear();
        if (subscription != null) {
            // Unsubscribing keeps onNext from writing to a destroyed view; nulling the field lets
            // the next refreshData start a new load.
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void setHighPrice(float highPrice) {
        // Only stores the value; the row changes on the next refreshView.
        this.highPrice = highPrice;
    }

    /** Loads the stock detail again; the rows update when it arrives. */
    public void refreshData() {
        if (categoryInfo == null) {
            return;
        }
        // While the previous load's subscription is still active, further calls are ignored, so
        // requests do not stack.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        Stock stock = categoryInfo.getStock();
        // Observed on the main thread because onNext writes to views.
        subscription = QuoteProvider.getInstance()
                .getStockDetail("", stock.getCode(), stock.exchange)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FdResult<StockDetail>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so the rows keep whatever they showed before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(FdResult<StockDetail> result) {
                        // A failed or empty reply leaves the held detail and the rows unchanged.
                        if (result != null && result.isSuccess() && result.data != null) {
                            stockDetail = result.data;
                            refreshView();
                        }
                    }
                });
    }

    /** Writes the values held into the rows. */
    public void refreshView() {
        if (valueViews.isEmpty()) {
            return;
        }
        setValue("最高", highPrice > 0 ? DecimalFormatUtils.format(highPrice, 2) : EMPTY);
        // Read once, so all five detail rows come from the same object.
        StockDetail detail = stockDetail;
        setValue("总股本", detail == null ? EMPTY : shares(detail.sharesOut));
        setValue("流通股本", detail == null ? EMPTY : shares(detail.sharesOutTotalFloat));
        setValue("市盈率", detail == null ? EMPTY : number(detail.peexclxor));
        setValue("市净率", detail == null ? EMPTY : number(detail.price2bk));
        // An empty yield shows EMPTY without a percent sign; "1.5" becomes number("1.5") followed
        // by "%".
        setValue("股息率", detail == null || TextUtils.isEmpty(detail.divYield_curTTM) ? EMPTY
                : number(detail.divYield_curTTM) + "%");
    }

    private void setValue(String name, String value) {
        TextView view = valueViews.get(name);
        // Names with no row are ignored.
        if (view != null) {
            view.setText(value);
        }
    }

    /**
     * Formats share counts with FormatUtils.formatNumber to two decimals; a null or non-numeric
     * string makes parseDouble throw, which is caught as a RuntimeException and gives EMPTY.
     */
    private static String shares(String value) {
        try {
            return FormatUtils.formatNumber(Double.parseDouble(value), 2, true);
        } catch (RuntimeException e) {
            return EMPTY;
        }
    }

    /**
     * Same guard as shares, with a plain two-decimal format: "abc" throws NumberFormatException
     * and null throws NullPointerException, and both give EMPTY.
     */
    private static String number(String value) {
        try {
            return DecimalFormatUtils.format(Double.parseDouble(value), 2);
        } catch (RuntimeException e) {
            return EMPTY;
        }
    }
}
