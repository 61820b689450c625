/*
 * Shows an intraday average-price chart for one instrument, with an optional volume chart beneath
 * it, fed by a ChartDataLoader. The fragment registers itself as the loader's data and query
 * callback in onResume and detaches in onPause, so batches are handled only while resumed. Each
 * batch is filtered by id, adjustment type and line type. The chart views are then bound lazily on
 * the UI thread and both adapters refreshed. setTimeRange switches between live polling, when no
 * range is set or the range starts today, and a one-off history query. Both charts report gestures
 * to one ChartGestureManager, which calls back here to toggle parent touch interception and
 * forward highlight events.
 */
package com.nortevio.stock.chart;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.nortevio.stock.chart.loader.ChartCallbacks;
import com.nortevio.stock.chart.loader.ChartDataLoader;
import com.nortevio.stock.chart.listener.ChartGestureCallback;
import com.nortevio.stock.chart.listener.ChartGestureListener;
import com.nortevio.stock.chart.listener.ChartGestureManager;
import com.nortevio.stock.chart.listener.ChartLoadingListener;
import com.nortevio.stock.chart.listener.HighlightListener;
import com.nortevio.stock.chart.model.avg.AvgDataItem;
import com.nortevio.stock.chart.widget.avg.ChartLabels;
import com.nortevio.stock.chart.fragment.IndividualDetailFragment;
import com.nortevio.stock.chart.theme.ChartThemes;
import com.nortevio.stock.chart.util.LineTypeUtils;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.AvgVolumnChartAdapter;
import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.QuoteProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AvgChartFragment extends Fragment implements ChartCallbacks.ChartDataCallback,
		ChartCallbacks.ChartQueryCallback, ChartLoadingListener, ChartGestureListener {
	private static final String TAG = "AvgChartFragment";
	protected CategoryInfo categoryInfo;
	/**
	 * Fixed at avg; every query this fragment issues and every filter in onReceiveData uses this
	 * value.
	 */
	private final LineType lineType = LineType.avg;

	/**
	 * When true, updateIndividualDetail removes the detail child fragment and quote updates skip
	 * it.
	 */
	private boolean hidden;
	private ChartGestureManager gestureManager = new ChartGestureManager();

	protected boolean showAvgVolume;
	/**
	 * built from the bond category in category info.
	 */
	private TimerAxis timerAxis;
	private ViewGroup chartFrame;
	private AvgChartView avgChartView;
	private AvgVolumnChartView avgVolumnChartView;
	private ChartDataLoader chartDataLoader;
	private ChartLabels.LabelClickListener labelClickListener;
	private AvgChartAdapter avgChartAdapter;
	private AvgVolumnChartAdapter volumnChartAdapter;
	private View netRemindView;
	private ProgressBar progressBar;
	/**
	 * Compared against "DK" in getFqType and onQuoteUpdate; at this initial value those
	 * comparisons are false.
	 */
	private String chartKey = "VOLUME";
	//复权的类型
	private FQType fqType = FQType.QFQ;
	private IndividualDetailFragment individualDetailFragment;
	private QuoteData quoteData;
	/**
	 * Holds items passed to setAvgData so they can be handed to a new adapter in onViewCreated if
	 * they arrived before the view existed.
	 */
	private List<AvgDataItem> avgDataList = new ArrayList<>();
	/**
	 * Range bounds in seconds, multiplied by 1000 for DateUtils; 0 means no range, i.e. live data.
	 */
	private long fromTime = 0;
	private long toTime = 0;
	/**
	 * Set in onDestroyView and cleared in onViewCreated; runnables posted to the UI thread check
	 * it before touching views.
	 */
	private boolean destroyed;

	private HighlightListener highlightListener;

	/**
	 * Both arguments are read back in onViewCreated; a missing ShowAvgVolume defaults to true
	 * there.
	 */
	public static AvgChartFragment newInstance(CategoryInfo categoryInfo, boolean showAvgVolume) {
		AvgChartFragment avgChartFragment = new AvgChartFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("CategoryInfo", categoryInfo);
		bundle.putBoolean("ShowAvgVolume", showAvgVolume);
		avgChartFragment.setArguments(bundle);
		return avgChartFragment;
	}
	/**
	 * Priority is DK first, then the stored type if the line is supported, else BFQ; e.g.
	 * categoryInfo.type 1 gives BFQ whatever the field holds. The same result is used to issue
	 * queries and to filter responses, so the two stay consistent.
	 */
	private FQType getFqType(){
		if (chartKey.equals("DK")) {
			return FQType.QFQ;
		} else if (isSupportedLine(lineType)) {
			return fqType;
		} else {
			return FQType.BFQ;
		}
	}

	/**
	 * Needs categoryInfo, which is only set in onViewCreated.
	 */
	private boolean isSupportedLine(LineType lineType) {
		return categoryInfo.type == 0 &&
				LineTypeUtils.supports(lineType, categoryInfo.id);
	}

	public TimerAxis getTimerAxis() {
		return timerAxis;
	}

	public void setHighlightListener(HighlightListener highlightListener) {
		this.highlightListener = highlightListener;
	}

	public void addGestureListener(ChartGestureCallback listener) {
		gestureManager.addListener(listener);
	}

	public void setLabelClickListener(ChartLabels.LabelClickListener listener) {
		this.labelClickListener = listener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!LineTypeUtils.isIntraday(lineType)) {
			refreshOnQuery(QueryType.NORMAL);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		View rootView = inflater.inflate(R.layout.fragment_stock_chart_avg, container, false);
		Log.i(TAG, "display layout use time: " + (System.currentTimeMillis() - start));
		rootView.findViewById(R.id.ll_chart_container).setBackgroundColor(
				ChartThemes.ChartTheme.colors.chartContainerBg);
		progressBar = (ProgressBar) rootView.findViewById(R.id.chart_module_progress_bar);
		// Kept so gesture callbacks can stop ancestors from intercepting touches while a highlight
		// is active.
		chartFrame = (ViewGroup) rootView.findViewById(R.id.fl_chart);
		return rootView;
	}

	/**
	 * The stub can be inflated only once, so a non-null netRemindView means the reminder already
	 * exists and only its visibility changes afterwards.
	 */
	private void showNetReminder(View rootView) {
		if (destroyed) {
			return;
		}
		if (netRemindView != null) {
			return;
		}
		View remindView = ((ViewStub) rootView.findViewById(R.id.stub_net_reminder)).inflate();
		ChartThemes.ChartThemeColors colors = ChartThemes.ChartTheme.colors;
		netRemindView = remindView.findViewById(R.id.rl_net_remind);
		netRemindView.setBackgroundColor(colors.netRemindBg);
		((ImageView) netRemindView.findViewById(R.id.iv_net_remind))
				.setImageDrawable(getResources().getDrawable(colors.netRemindIcon));
		// Tapping the reminder retries the live query.
		netRemindView.setOnClickListener(this::onNetReminderClick);
	}

	/**
	 * 网络请求失败，点击重新发起网络请求
	 */
	private void onNetReminderClick(View view) {
		requestLatestData();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Reset because a fragment can get a new view after onDestroyView.
		destroyed = false;
		categoryInfo = this.getArguments().getParcelable("CategoryInfo");
		showAvgVolume = this.getArguments().getBoolean("ShowAvgVolume", true);

		initChartDataLoader();
		avgChartAdapter = new AvgChartAdapter(getActivity());
		// Data from setAvgData that arrived before the view was created.
		if (avgDataList.size() > 0) {
			avgChartAdapter.setData(avgDataList);
		}
		volumnChartAdapter = new AvgVolumnChartAdapter(getActivity());
		// Registers this fragment so highlight and gesture events from the charts come back here.
		gestureManager.addListener(this);

		// Needs categoryInfo, read just above.
		requestShareOut();
	}

	/**
	 * Creates the loader only when absent, so the calls from onViewCreated and onResume share one
	 * instance.
	 */
	private void initChartDataLoader() {
		if (chartDataLoader == null) {
			chartDataLoader = ChartDataLoader.create(categoryInfo, TAG);
			chartDataLoader.setLineType(lineType);
			chartDataLoader.init();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
		// Clearing these makes initChartViews look the views up again in the next view hierarchy.
		avgChartView = null;
		avgVolumnChartView = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		initChartDataLoader();
		gestureManager.setPaused(false);
		if (chartDataLoader != null) {
			// Callbacks are attached before requestLatestData so its response reaches this
			// fragment.
			chartDataLoader.setDataCallback(this);
			chartDataLoader.setQueryCallback(this);
		}
		long start = System.currentTimeMillis();
		requestLatestData();
		Log.i(TAG, "display onViewCreated use time: " + (System.currentTimeMillis() - start));
		// Polling only runs when no range is set or the range starts today.
		if (fromTime == 0 || isToday()) {
			chartDataLoader.startPolling();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (chartDataLoader != null) {
			// With the callbacks detached, loader results are not delivered while paused.
			chartDataLoader.setDataCallback(null);
			chartDataLoader.setQueryCallback(null);
		}
		chartDataLoader.stopPolling();
		chartDataLoader.release();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rebuilt on every accepted batch and on the first request; adapters receive the axis only
	 * when the views are first bound.
	 */
	protected void initTimerAxis() {
		timerAxis = TimerAxis
				.buildFromBondCategory(categoryInfo.getBondCategory(),
						true);
	}

	/**
	 * The progress bar is hidden on any callback. Batches for another id, adjustment or line type
	 * are dropped. An empty FUTURE batch is ignored, an empty HISTORY batch only hides loading,
	 * and an empty NORMAL batch still goes through.
	 */
	@Override
	public void onReceiveData(List<QuoteData> data, String id, LineType
			lineType, QueryType queryType, FQType fqType) {
		if (progressBar != null && progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
		}
		if (data == null
				|| !categoryInfo.id.equals(id)
				|| getFqType()!= fqType
				|| this.lineType != lineType) {
			return;
		}
		if (queryType == QueryType.FUTURE && data.isEmpty()) {
			return;
		} else if (queryType == QueryType.HISTORY && data.isEmpty()) {
			scheduleHideLoading();
			return;
		}

		long start = System.currentTimeMillis();
		// The axis is built before the views are scheduled, so initChartViews passes the current
		// axis to the adapters.
		initTimerAxis();
		scheduleInitChartView();
		refreshChartData();
		scheduleHideLoading();
		Log.d(TAG, "display" + " onReceiverData use time: " + (System.currentTimeMillis() - start) + "," + lineType + queryType);
	}

	private void scheduleInitChartView() {
		getActivity().runOnUiThread(() -> initChartView());
	}

	private void initChartView() {
		if (destroyed) {
			return;
		}
		long start = System.currentTimeMillis();
		initChartViews();
		long end = System.currentTimeMillis();
		Log.d(TAG, "display" + " initKLineChartView " + lineType + " use time: " + (end - start));
	}

	/**
	 * Converts fromTime from seconds to milliseconds; callers test fromTime == 0 first, since 0
	 * would mean the epoch.
	 */
	protected boolean isToday() {
		return DateUtils.isToday(fromTime * 1000);
	}

	/**
	 * With a range that starts before today, live queries are skipped and data comes only from
	 * requestHistoryData.
	 */
	protected void requestLatestData() {
		if (fromTime != 0 && !isToday()) {
			return;
		}
		scheduleHideNetReminder(QueryType.NORMAL);
		if (lineType == LineType.avg5d) {
			chartDataLoader.queryData(LineType.avg, QueryType.NORMAL, getFqType());
		}
		chartDataLoader.queryData(lineType, QueryType.NORMAL, getFqType());
	}

	protected void requestHistoryData() {
		// Polling stops first so live updates don't replace the historical range on screen.
		chartDataLoader.stopPolling();
		scheduleHideNetReminder(QueryType.HISTORY);

		chartDataLoader.queryHistory(fromTime, toTime, getFqType());
	}

	/**
	 * Example: a fromTime within today clears the cached series, re-queries and resumes polling; a
	 * fromTime on an earlier day loads history for fromTime..toTime instead. Needs the loader
	 * created in onViewCreated or onResume.
	 */
	public void setTimeRange(long fromTime, long toTime) {
		this.fromTime = fromTime;
		this.toTime = toTime;
		if (DateUtils.isToday(fromTime * 1000)) {
			chartDataLoader.clearData(lineType, getFqType());
			requestLatestData();
			chartDataLoader.startPolling();
		} else {
			requestHistoryData();
		}
	}

	private void scheduleHideLoading() {
		getActivity().runOnUiThread(() -> hideLoading());
	}

	/**
	 * Also hides the network reminder, so a successful batch clears a reminder shown by
	 * onChartRequested.
	 */
	private void hideLoading() {
		if (destroyed) {
			return;
		}
		progressBar.setVisibility(View.GONE);
		if (netRemindView != null) {
			netRemindView.setVisibility(View.GONE);
		}
	}

	/**
	 * Both runnables go to the UI thread in order, so the charts are bound before the reminder is
	 * shown over them.
	 */
	private void scheduleShowNetReminder() {
		if (destroyed) {
			return;
		}

		scheduleInitChartView();

		getActivity().runOnUiThread(() -> showNetReminderView());
	}

	private void showNetReminderView() {
		// The view may be gone by the time the runnable runs.
		if (getView() != null) {
			showNetReminder(getView());
			netRemindView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	private void scheduleHideNetReminder(QueryType queryType) {
		if (destroyed) {
			return;
		}
		getActivity().runOnUiThread(() -> hideNetReminder());
	}

	private void hideNetReminder() {
		if (netRemindView != null) {
			netRemindView.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds only when both view references are null, i.e. once per view hierarchy. Each adapter
	 * receives the category and axis at this moment, so later axis rebuilds do not reach the
	 * adapters.
	 */
	private void initChartViews() {
		if (destroyed) {
			return;
		}
		if (avgChartView == null && avgVolumnChartView == null) {
			avgChartView = (AvgChartView) getView().findViewById(R.id.chart_avg_view);
			avgVolumnChartView = (AvgVolumnChartView) getView().findViewById(R.id.avg_volumn_chart_view);

			avgChartView.setOnChartGestureListener(gestureManager);
			avgChartAdapter.setCategoryInfo(categoryInfo);
			avgChartAdapter.setTimerAxis(getTimerAxis());
			avgChartView.setChartAdapter(avgChartAdapter);

			avgVolumnChartView.setOnChartGestureListener(gestureManager);
			avgChartView.setOnLabelClickedListener(labelClickListener);

			volumnChartAdapter.setTimerAxis(getTimerAxis());
			volumnChartAdapter.setCategoryInfo(categoryInfo);
			avgVolumnChartView.setChartAdapter(volumnChartAdapter);

			// Three evenly spaced labels on each side; index 1 is the middle grid line, drawn
			// dashed.
			avgChartView.getAxisLeft().setLabelCount(3, true);
			avgChartView.getAxisRight().setLabelCount(3, true);
			avgChartView.getAxisLeft().setDashedGridLineIndexes(new int[]{1});
			// The detail panel exists only for individual instruments with isUSDetail set.
			if (categoryInfo.getQuotationType() == QuotationType.INDIVIDUAL && categoryInfo.isUSDetail) {
				updateIndividualDetail();
			}
			avgVolumnChartView.setVisibility(showAvgVolume ? View.VISIBLE : View.GONE);
		}
	}


	/**
	 * Reuses a child found by tag and re-attaches its view if it has no parent; otherwise adds a
	 * new one. Pending transactions run at once so the fragment is added before it is used below.
	 * commitAllowingStateLoss lets this run after state has been saved.
	 */
	private void updateIndividualDetail() {
		if (destroyed) {
			return;
		}
		if (!hidden) {
			Fragment existing = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
			if (existing == null) {
				individualDetailFragment = IndividualDetailFragment.newInstance(categoryInfo);
				getChildFragmentManager().beginTransaction().replace(R.id.fl_individual_detail_container, individualDetailFragment,
						IndividualDetailFragment.class.getSimpleName()).commitAllowingStateLoss();
				getChildFragmentManager().executePendingTransactions();
			} else {
				individualDetailFragment = (IndividualDetailFragment) existing;
				if (individualDetailFragment.getView().getParent() == null) {
					((ViewGroup)getView().findViewById(R.id.fl_individual_detail_container)).addView(individualDetailFragment.getView());
				}
			}
			if (quoteData != null) {
				individualDetailFragment.setHighPrice(quoteData.high);
			}
			if (!categoryInfo.isHkUsHsgt()) {
				individualDetailFragment.refreshData();
			}

		} else {
			Fragment existing = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
			if (existing != null) {
				getChildFragmentManager().beginTransaction().remove(existing).commitAllowingStateLoss();
				getChildFragmentManager().executePendingTransactions();
			}
		}
	}

	/**
	 * Takes the loader's cached series for the current line and adjustment type; null means
	 * nothing is cached yet, so the adapters keep their data.
	 */
	protected void refreshChartData() {
		List<QuoteData> data = chartDataLoader.getData(lineType, getFqType());
		if (data == null) {
			return;
		}
		avgChartAdapter.setData(data, categoryInfo, lineType);
		volumnChartAdapter.setData(data, categoryInfo, lineType);
	}

	/**
	 * Does nothing until the loader has cached data for the current line and adjustment type.
	 */
	protected void refreshOnQuery(QueryType queryType) {
		if (chartDataLoader.getData(lineType, getFqType()) == null) {
			return;
		}
		requestShareOut();
	}

	/**
	 * For NORMAL queries, binds the charts and shows the network reminder; a later accepted batch
	 * hides it through hideLoading.
	 */
	@Override
	public void onChartRequested(String id, LineType lineType, QueryType queryType, FQType fqType) {
		if (timerAxis == null) {
			initTimerAxis();
		}
		if (queryType == QueryType.NORMAL) {
			scheduleShowNetReminder();
		}
	}

	@Override
	public void onFqTypeChanged(LineType lineType, FQType fqType) {
		// Re-queries only when the change concerns this line and the adjustment type this fragment
		// currently uses.
		if (lineType == this.lineType && fqType == getFqType()) {
			chartDataLoader.queryData(this.lineType, QueryType.NORMAL, fqType);
		}
	}

	@Override
	public void onShowHighLight() {
		Log.i(TAG, "=====onShowHighLight=====");
		// Keeps ancestors from taking over touches while the highlight is shown.
		chartFrame.requestDisallowInterceptTouchEvent(true);
		if (highlightListener != null) {
			highlightListener.onHighlightShown();
		}
	}

	@Override
	public void onHideHighLight() {
		Log.i(TAG, "=====onHideHighLight=====");
		// Lets ancestors intercept touches again once the highlight is hidden.
		chartFrame.requestDisallowInterceptTouchEvent(false);
		if (highlightListener != null) {
			highlightListener.onHighlightHidden();
		}
	}

	@Override
	public void onGestureStart() {
		chartFrame.requestDisallowInterceptTouchEvent(true);
		if (highlightListener != null) {
			highlightListener.onHighlightStart();
		}
	}

	@Override
	public void onGestureEnd() {
		chartFrame.requestDisallowInterceptTouchEvent(false);
		if (highlightListener != null) {
			highlightListener.onHighlightEnd();
		}
	}

	@Override
	public void onQuoteUpdate(QuoteData quoteData) {
		this.quoteData = quoteData;
		if (volumnChartAdapter != null) {
			volumnChartAdapter.setOpen(quoteData.open);
		}
		if (LineTypeUtils.isIntraday(lineType)) {
			updateIndividualDetailOnQuote();
			refreshChartData();
		} else {
			refreshOnQuery(QueryType.FUTURE);
			if (lineType == LineType.k1d && chartKey.equals("DK")) {
				chartDataLoader.queryData(lineType, QueryType.FUTURE, FQType.QFQ);
			}

			if (LineTypeUtils.isUnadjusted(lineType)) {
				chartDataLoader.queryData(lineType, QueryType.FUTURE, FQType.BFQ);
			}
		}
	}

	private void updateIndividualDetailOnQuote() {
		// categoryInfo is null until onViewCreated.
		if (categoryInfo == null) {
			return;
		}

		// Skips the update when the detail panel is hidden, was never created or is no longer
		// added.
		if (hidden || individualDetailFragment == null || !individualDetailFragment.isAdded()) {
			return;
		}

		if (!categoryInfo.isHkUsHsgt()) {
			individualDetailFragment.setHighPrice(quoteData != null ? quoteData.high : 0f);
			individualDetailFragment.refreshView();
			individualDetailFragment.refreshData();
		}
	}

	private void requestShareOut() {
		fetchShareOut();
	}

	/**
	 * Runs only while shareOut is zero or negative, then fills it from StockDetail.sharesOut. An
	 * empty value leaves it unchanged, and errors are ignored.
	 */
	private void fetchShareOut() {
		// fetch info from stock data
		if (categoryInfo.shareOut <= 0) {
			Stock stock = categoryInfo.getStock();

			QuoteProvider.getInstance()
					.getStockDetail("", stock.getCode(), stock.exchange)
					.subscribe(new Subscriber<FdResult<StockDetail>>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(FdResult<StockDetail> result) {
							handleDetail(result);
						}

						public void handleDetail(FdResult<StockDetail> result) {
							if (result.isSuccess()) {
								String sharesOut = result.data.sharesOut;
								if (!TextUtils.isEmpty(sharesOut)) {
									categoryInfo.shareOut = Double.valueOf(sharesOut);
								}
							}
						}
					});
		}
	}

	@Override
	public boolean isChartHidden() {
		return hidden;
	}
	/**
	 * Applies only to the avg line. The list is copied into the buffer, pushed to the adapter if
	 * it exists, and otherwise applied in onViewCreated.
	 */
	public void setAvgData(List<AvgDataItem> avgDataItems) {
		if(lineType == LineType.avg){
			avgDataList.clear();
			avgDataList.addAll(avgDataItems);
			if (avgChartAdapter != null) {
				avgChartAdapter.setData(avgDataList, true);
				avgChartAdapter.notifyDataChanged();
			}
		}
	}
}
