package com.nortevio.stock.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nortevio.stock.chart.listener.ChartGestureListener;
import com.nortevio.stock.chart.listener.ChartGestureManager;
import com.nortevio.stock.chart.listener.ChartListener;
import com.nortevio.stock.chart.listener.ChartLoadingListener;
import com.nortevio.stock.chart.listener.HighlightListener;
import com.nortevio.stock.chart.listener.LineTypeChangeListener;
import com.nortevio.stock.chart.loader.ChartCallbacks;
import com.nortevio.stock.chart.loader.ChartDataLoader;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.theme.ThemeConfig;
import com.nortevio.stock.chart.util.LineTypeUtils;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.AvgVolumnChartAdapter;
import com.nortevio.stock.chart.view.adapter.KlineChartAdapter;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;

import java.util.List;

/**
 * The chart of a quote screen: the line type tabs, the intraday chart with its volume, or the K
 * line chart with the index bar under it (moving averages, and the Taiji lines for those allowed
 * them). The host hears about highlights, line type and index changes through its
 * {@link HighlightListener} and answers permission questions through its {@link ChartListener}.
 */
public class ChartFragment extends Fragment implements ChartCallbacks.ChartDataCallback,
        ChartCallbacks.ChartQueryCallback, ChartLoadingListener, ChartGestureListener, LineTypeChangeListener {
    private static final String TAG = "ChartFragment";
    private static final String KEY_CATEGORY_INFO = "CategoryInfo";
    private static final String KEY_LINE_TYPE = "key_line_type";
    private static final String KEY_INDEX = "key_index";

    public static final String INDEX_MA = "MA";
    public static final String INDEX_TJX = "TJX";
    public static final String INDEX_TJQ = "TJQ";

    private CategoryInfo categoryInfo;
    private LineType lineType = LineType.avg;
    private String index = INDEX_MA;
    private boolean hidden;

    private ChartListener chartListener;
    private HighlightListener highlightListener;
    private View.OnClickListener supportClickListener;
    private final ChartGestureManager gestureManager = new ChartGestureManager();

    private ChartDataLoader chartDataLoader;
    private AvgChartAdapter avgChartAdapter;
    private AvgVolumnChartAdapter avgVolumnChartAdapter;
    private KlineChartAdapter klineChartAdapter;

    private LineTypeTabContainer tabContainer;
    private View avgContainer;
    private AvgChartView avgChartView;
    private AvgVolumnChartView avgVolumnChartView;
    private KlineChartView klineChartView;
    private TextView maIndexView;
    private TextView tjxIndexView;
    private TextView tjqIndexView;
    private View indexTipView;
    private ProgressBar progressBar;
    private View netRemindView;

    public static ChartFragment newInstance(CategoryInfo categoryInfo) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CATEGORY_INFO, categoryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setChartListener(ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    public void setHighlightListener(HighlightListener highlightListener) {
        this.highlightListener = highlightListener;
    }

    public void setOnSupportClickListener(View.OnClickListener listener) {
        this.supportClickListener = listener;
    }

    public LineType getLineType() {
        return lineType;
    }

    public String getIndex() {
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            categoryInfo = getArguments().getParcelable(KEY_CATEGORY_INFO);
        }
        if (categoryInfo == null) {
            categoryInfo = new CategoryInfo();
        }
        if (savedInstanceState != null) {
            LineType saved = LineType.fromValue(savedInstanceState.getString(KEY_LINE_TYPE));
            if (saved != null) {
                lineType = saved;
            }
            String savedIndex = savedInstanceState.getString(KEY_INDEX);
            if (savedIndex != null) {
                index = savedIndex;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stock_chart, container, false);
        rootView.setBackgroundColor(ChartThemes.ChartTheme.colors.chartContainerBg);
        tabContainer = rootView.findViewById(R.id.line_type_tab_container);
        avgContainer = rootView.findViewById(R.id.ll_avg_chart);
        avgChartView = rootView.findViewById(R.id.chart_avg_view);
        avgVolumnChartView = rootView.findViewById(R.id.avg_volumn_chart_view);
        klineChartView = rootView.findViewById(R.id.kline_chart_view);
        maIndexView = rootView.findViewById(R.id.tv_index_ma);
        tjxIndexView = rootView.findViewById(R.id.tv_index_tjx);
        tjqIndexView = rootView.findViewById(R.id.tv_index_tjq);
        indexTipView = rootView.findViewById(R.id.iv_index_tip);
        progressBar = rootView.findViewById(R.id.chart_module_progress_bar);

        maIndexView.setOnClickListener(v -> selectIndex(INDEX_MA));
        tjxIndexView.setOnClickListener(v -> selectIndex(INDEX_TJX));
        tjqIndexView.setOnClickListener(v -> selectIndex(INDEX_TJQ));
        indexTipView.setOnClickListener(v -> onIndexTipClick());
        rootView.findViewById(R.id.iv_chart_support).setOnClickListener(v -> {
            if (supportClickListener != null) {
                supportClickListener.onClick(v);
            }
        });
        rootView.findViewById(R.id.iv_chart_full_screen).setOnClickListener(v -> {
            if (highlightListener != null) {
                highlightListener.switchOrientation(getResources().getConfiguration().orientation);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chartDataLoader = ChartDataLoader.create(categoryInfo, TAG);
        chartDataLoader.setLineType(lineType);
        chartDataLoader.init();

        TimerAxis timerAxis = TimerAxis.buildFromBondCategory(categoryInfo.getBondCategory(), true);
        avgChartAdapter = new AvgChartAdapter(getActivity());
        avgChartAdapter.setCategoryInfo(categoryInfo);
        avgChartAdapter.setTimerAxis(timerAxis);
        avgVolumnChartAdapter = new AvgVolumnChartAdapter(getActivity());
        avgVolumnChartAdapter.setCategoryInfo(categoryInfo);
        avgVolumnChartAdapter.setTimerAxis(timerAxis);
        klineChartAdapter = new KlineChartAdapter(getActivity());
        klineChartAdapter.setCategoryInfo(categoryInfo);

        avgChartView.getAxisLeft().setLabelCount(3, true);
        avgChartView.getAxisRight().setLabelCount(3, true);
        avgChartView.getAxisLeft().setDashedGridLineIndexes(new int[]{1});
        avgChartView.setChartAdapter(avgChartAdapter);
        avgChartView.setOnChartGestureListener(gestureManager);
        avgVolumnChartView.setChartAdapter(avgVolumnChartAdapter);
        avgVolumnChartView.setOnChartGestureListener(gestureManager);
        klineChartView.setChartAdapter(klineChartAdapter);
        klineChartView.setOnChartGestureListener(gestureManager);
        gestureManager.addListener(this);

        tabContainer.setCategoryInfo(categoryInfo);
        if (getActivity() != null) {
            tabContainer.setWindow(getActivity().getWindow());
        }
        tabContainer.setOnLineTypeChangeListener(this);
        tabContainer.updateSelection(lineType, tabIndexOf(lineType));
        showLineType();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LINE_TYPE, lineType.value);
        outState.putString(KEY_INDEX, index);
    }

    @Override
    public void onResume() {
        super.onResume();
        gestureManager.setPaused(false);
        chartDataLoader.setDataCallback(this);
        chartDataLoader.setQueryCallback(this);
        requestData();
        chartDataLoader.startPolling();
    }

    @Override
    public void onPause() {
        super.onPause();
        gestureManager.setPaused(true);
        chartDataLoader.setDataCallback(null);
        chartDataLoader.setQueryCallback(null);
        chartDataLoader.release();
        tabContainer.dismissPopup();
        if (highlightListener != null) {
            highlightListener.onStopLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public boolean isChartHidden() {
        return hidden || !isResumed();
    }

    /** The index a line type is shown with: the chosen one for the day K line, else MA. */
    private String tabIndexOf(LineType type) {
        return type == LineType.k1d ? index : INDEX_MA;
    }

    private FQType getFqType() {
        return categoryInfo.type == 0 && LineTypeUtils.supports(lineType, categoryInfo.id) ? FQType.QFQ : FQType.BFQ;
    }

    private void requestData() {
        hideNetReminder();
        if (chartDataLoader.getData(lineType, getFqType()) == null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        chartDataLoader.setLineType(lineType);
        chartDataLoader.queryData(lineType, QueryType.NORMAL, getFqType());
    }

    @Override
    public void onLineTypeChanged(LineType newLineType, LineType lastLineType, String newIndex) {
        if (newLineType == null) {
            return;
        }
        lineType = newLineType;
        if (newLineType == LineType.k1d && newIndex != null) {
            index = newIndex;
        }
        if (chartListener != null) {
            chartListener.onChartAction();
        }
        showLineType();
        requestData();
        if (highlightListener != null) {
            highlightListener.onLineTypeChanged(lineType, tabIndexOf(lineType));
            highlightListener.onIndexChanged(lineType, tabIndexOf(lineType));
            highlightListener.onTabSelected(tabContainer.indexOfChild(tabContainer.getCurrentTab()));
        }
    }

    /** Shows the chart of the current line type with the data already held for it. */
    private void showLineType() {
        boolean intraday = LineTypeUtils.isIntraday(lineType);
        avgContainer.setVisibility(intraday ? View.VISIBLE : View.GONE);
        klineChartView.setVisibility(intraday ? View.GONE : View.VISIBLE);
        maIndexView.setVisibility(intraday ? View.GONE : View.VISIBLE);
        boolean taiji = lineType == LineType.k1d && categoryInfo.showTJX;
        tjxIndexView.setVisibility(taiji ? View.VISIBLE : View.GONE);
        tjqIndexView.setVisibility(taiji ? View.VISIBLE : View.GONE);
        indexTipView.setVisibility(taiji ? View.VISIBLE : View.GONE);
        updateIndexViews();
        refreshChartData();
    }

    private void updateIndexViews() {
        String shown = tabIndexOf(lineType);
        int selected = ThemeConfig.chartTheme.tab.indicatorColor;
        int normal = ThemeConfig.chartTheme.tab.textColor;
        maIndexView.setTextColor(INDEX_MA.equals(shown) ? selected : normal);
        tjxIndexView.setTextColor(INDEX_TJX.equals(shown) ? selected : normal);
        tjqIndexView.setTextColor(INDEX_TJQ.equals(shown) ? selected : normal);
        klineChartAdapter.setIndex(shown);
    }

    /**
     * Switches the index of the day K line. The Taiji indices need a login and their own
     * permission; without them the host is told instead and the index stays.
     */
    private void selectIndex(String newIndex) {
        if (chartListener != null) {
            chartListener.onChartAction();
        }
        if (INDEX_TJX.equals(newIndex) || INDEX_TJQ.equals(newIndex)) {
            if (chartListener == null) {
                return;
            }
            if (!chartListener.hasLoginPermission()) {
                chartListener.onLoginRequired();
                return;
            }
            if (INDEX_TJX.equals(newIndex)) {
                if (!chartListener.hasTaijiXianPermission()) {
                    chartListener.onTaijiXianLocked();
                    return;
                }
                chartListener.onTaijiXianSelected();
            } else {
                if (!chartListener.hasTaijiQuPermission()) {
                    chartListener.onTaijiQuLocked();
                    return;
                }
                chartListener.onTaijiQuSelected();
            }
        } else if (chartListener != null) {
            chartListener.onMaSelected();
        }
        if (lineType != LineType.k1d || newIndex.equals(index)) {
            updateIndexViews();
            return;
        }
        index = newIndex;
        if (tabContainer.getCurrentTab() != null) {
            tabContainer.getCurrentTab().setCurrentIndex(index);
        }
        tabContainer.setSaveK1dK15mK60mIndex(index);
        tabContainer.updateSelection(lineType, index);
        updateIndexViews();
        if (highlightListener != null) {
            highlightListener.onIndexChanged(lineType, index);
        }
    }

    private void onIndexTipClick() {
        if (chartListener == null) {
            return;
        }
        if (INDEX_TJQ.equals(index)) {
            chartListener.onTaijiQuTipClick();
        } else {
            chartListener.onTaijiXianTipClick();
        }
    }

    private void refreshChartData() {
        List<QuoteData> data = chartDataLoader == null ? null : chartDataLoader.getData(lineType, getFqType());
        if (data == null) {
            return;
        }
        if (LineTypeUtils.isIntraday(lineType)) {
            avgChartAdapter.setData(data, categoryInfo, lineType);
            avgVolumnChartAdapter.setData(data, categoryInfo, lineType);
        } else {
            klineChartAdapter.setData(data, categoryInfo, lineType);
        }
    }

    @Override
    public void onReceiveData(List<QuoteData> data, String id, LineType lineType, QueryType queryType, FQType fqType) {
        if (getView() == null || !categoryInfo.id.equals(id) || this.lineType != lineType || getFqType() != fqType) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        hideNetReminder();
        refreshChartData();
        if (highlightListener != null) {
            highlightListener.onDataRefresh();
        }
    }

    @Override
    public void onQuoteUpdate(QuoteData quoteData) {
        if (getView() == null || quoteData == null) {
            return;
        }
        avgVolumnChartAdapter.setOpen(quoteData.open);
        if (!LineTypeUtils.isIntraday(lineType)) {
            chartDataLoader.queryData(lineType, QueryType.FUTURE, getFqType());
        }
    }

    @Override
    public void onChartRequested(String id, LineType lineType, QueryType queryType, FQType fqType) {
        if (getView() == null || this.lineType != lineType) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        if (queryType == QueryType.NORMAL && chartDataLoader.getData(lineType, fqType) == null) {
            showNetReminder();
        }
    }

    @Override
    public void onFqTypeChanged(LineType lineType, FQType fqType) {
        if (lineType == this.lineType && fqType == getFqType()) {
            chartDataLoader.queryData(lineType, QueryType.NORMAL, fqType);
        }
    }

    private void showNetReminder() {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        if (netRemindView == null) {
            View remindView = ((ViewStub) rootView.findViewById(R.id.stub_net_reminder)).inflate();
            ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
            netRemindView = remindView.findViewById(R.id.rl_net_remind);
            netRemindView.setBackgroundColor(colors.netRemindBg);
            ((ImageView) netRemindView.findViewById(R.id.iv_net_remind)).setImageResource(colors.netRemindIcon);
            netRemindView.setOnClickListener(v -> {
                requestData();
                if (highlightListener != null) {
                    highlightListener.onRetry();
                }
            });
        }
        netRemindView.setVisibility(View.VISIBLE);
    }

    private void hideNetReminder() {
        if (netRemindView != null) {
            netRemindView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowHighLight() {
        if (getView() != null) {
            ((ViewGroup) getView()).requestDisallowInterceptTouchEvent(true);
        }
        if (highlightListener != null) {
            highlightListener.onHighlightShown();
            highlightListener.trackLongPress();
        }
    }

    @Override
    public void onHideHighLight() {
        if (getView() != null) {
            ((ViewGroup) getView()).requestDisallowInterceptTouchEvent(false);
        }
        if (highlightListener != null) {
            highlightListener.onHighlightHidden();
        }
    }

    @Override
    public void onGestureStart() {
        if (highlightListener != null) {
            highlightListener.onHighlightStart();
        }
    }

    @Override
    public void onGestureEnd() {
        if (highlightListener != null) {
            highlightListener.onHighlightEnd();
        }
    }
}
