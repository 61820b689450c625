/*
 * Shows the real-time news feed in a RefreshLoadMoreRecyclerView and acts as the view for
 * RealTimeNewsPresenter, which loads data and pushes it back through the RealTimeView callbacks.
 * The first time the fragment is shown, it asks the presenter to refresh. After that, pulls, retry
 * taps and load-more requests from the list become presenter calls. While visible, it listens on
 * the default EventBus, so a HeadlineRefreshEvent scrolls to the top and starts a pull refresh.
 * When isLimit is set, prepend and append keep the list at 20 items or fewer. Taps open stock
 * detail, share an item or open its article.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.NBLazyFragment;
import com.soltetec.newstar.base.support.ToastHelper;
import com.soltetec.newstar.module.headline.HeadlineModel;
import com.soltetec.newstar.module.headline.NewsNavigator;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.provider.bean.HeadlineRefreshEvent;
import com.soltetec.newstar.provider.bean.NullBean;
import com.soltetec.newstar.support.utils.ShareUtils;
import com.soltetec.newstar.support.widget.RefreshLoadMoreRecyclerView;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RealTimeFragment extends NBLazyFragment<RealTimeNewsPresenter> implements RealTimeView, RefreshLoadMoreRecyclerView.NeedLoadDataListener, RefreshLoadMoreRecyclerView.StockItemClickListener {

    @BindView(R.id.rlmrv)
    RefreshLoadMoreRecyclerView dataContainer;

    /**
     * Created in onViewCreated, and showToast depends on it being set by then.
     */
    private ToastHelper toaster;

    //是否只拉取前20条
    private boolean isLimit;

    @Override
    public RealTimeNewsPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * isLimit is stored in the arguments bundle under is_limit, so it survives recreation of the
     * fragment.
     */
    public static RealTimeFragment newInstance(boolean isLimit) {
        RealTimeFragment fragment = new RealTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_limit", isLimit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here because onCreateView runs before onViewCreated, which hands the value to the
        // list in initRecyclerView.
        if (getArguments() != null) {
            isLimit = getArguments().getBoolean("is_limit");
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_real_time, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopped here because the list that the refreshes feed goes away with the view.
        presenter.stopAutoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toaster = ToastHelper.from(requireActivity());
        initRecyclerView();
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Lazy load: the first fetch waits until the fragment is first shown to the user.
        presenter.refresh();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Registration lasts only while the fragment is visible, so HeadlineRefreshEvent reaches
        // it only while it is shown.
        registerEventBus();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        unregisterEventBus();
    }

    private void initRecyclerView() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.setIsLimit(isLimit);
        dataContainer.setNeedLoadDataListener(this);
        dataContainer.setStockItemClickListener(this);
    }

    public RealTimeNewsPresenter newPresenter() {
        // The presenter gets the activity, a new HeadlineModel and this fragment as its view.
        return new RealTimeNewsPresenter(getActivity(), new HeadlineModel(), this);
    }

    @Override
    public void refreshData(List<RecommendInfo> news) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            // A full refresh replaces the list and jumps back to the top.
            dataContainer.getAdapter().setData(news);
            if (dataContainer.getRecyclerView() != null) {
                dataContainer.getRecyclerView().scrollToPosition(0);
            }
        }
    }

    @Override
    public void prependData(List<RecommendInfo> datas) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            // Without isLimit, every incoming item is added.
            if (!isLimit) {
                dataContainer.getAdapter().prependData(datas);
            } else {
                //只取前20条
                if (dataContainer.getAdapter().getRecommendCount() < 20) {
                    // addCount is the room left under the cap of 20. With 15 items and 8 new ones,
                    // addCount is 5 and only the first 5 new items are prepended. At 20 items or
                    // more, nothing is added.
                    int addCount = 20 - dataContainer.getAdapter().getRecommendCount();
                    if (datas.size() <= addCount) {
                        dataContainer.getAdapter().prependData(datas);
                    } else {
                        dataContainer.getAdapter().prependData(datas.subList(0, addCount));
                    }
                }
            }
        }
    }

    @Override
    public void appendData(List<RecommendInfo> datas) {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            if (!isLimit) {
                dataContainer.getAdapter().appendData(datas);
            } else {
                //只取前20条
                if (dataContainer.getAdapter().getRecommendCount() < 20) {
                    // Same cap as prependData, but the kept items go at the end. With 18 items and
                    // 4 new ones, addCount is 2, so the first 2 are appended.
                    int addCount = 20 - dataContainer.getAdapter().getRecommendCount();
                    if (datas.size() <= addCount) {
                        dataContainer.getAdapter().appendData(datas);
                    } else {
                        dataContainer.getAdapter().appendData(datas.subList(0, addCount));
                    }
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // This and the state methods below forward to the list, and do nothing when there is no
        // bound list.
        if (dataContainer == null) {
            return;
        }
        dataContainer.showLoading();
    }

    @Override
    public void showContent() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.showContent();
    }

    @Override
    public void showError() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.showError();
    }

    @Override
    public void showEmpty() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.showEmpty();
    }

    @Override
    public void finishLoadMore() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.finishLoadMore();
    }

    @Override
    public void finishRefresh() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.finishRefresh();
    }

    @Override
    public void stopRefreshing() {
        if (dataContainer == null) {
            return;
        }
        dataContainer.stopRefreshing();
    }

    @Override
    public void notifyDataChanged() {
        if (dataContainer != null && dataContainer.getAdapter() != null) {
            dataContainer.getAdapter().refresh();
        }
    }

    @Override
    public void stopRefreshAnim() {
        if (dataContainer != null) {
            dataContainer.stopRefreshAnim();
        }
    }

    @Override
    public void stopLoadMoreAnim() {
        if (dataContainer != null) {
            dataContainer.stopLoadMoreAnim();
        }
    }

    @Override
    public void finishRefreshLayout() {
        // Also returns early when the list gives no refresh layout.
        if (dataContainer == null || dataContainer.getRefreshLayout() == null) {
            return;
        }
        dataContainer.getRefreshLayout().finishRefresh();
    }

    @Override
    public void showToast(int resId) {
        toaster.showInActivity(requireActivity(), resId, 0);
    }

    @Override
    public void onLoadMore() {
        // A load-more from the list asks the presenter for older news.
        presenter.loadOlderNews();
    }

    @Override
    public void requestNews() {
        // A pull-to-refresh takes the refresh path, which ends the pull; a retry tap a plain load.
        presenter.fetchNews(dataContainer.getRefreshLayout().isRefreshing());
    }

    @Override
    public void openStockDetail(Stock stock) {
        if (getActivity() == null) {
            return;
        }
        // Every occurrence of sh, sz and hk is removed from the symbol, not just a leading one.
        // For example, sh600000 becomes 600000. The passed stock is changed in place.
        stock.symbol = stock.symbol.replace("sh", "");
        stock.symbol = stock.symbol.replace("sz", "");
        stock.symbol = stock.symbol.replace("hk", "");
        // exchange copies market, except for hk or HKSE stocks, which get market HKSE and exchange
        // HKEX.
        stock.exchange = stock.market;
        if ("hk".equals(stock.market) || "HKSE".equals(stock.market)) {
            stock.market = "HKSE";
            stock.exchange = "HKEX";
        }
        getActivity().startActivity(QuotationDetailActivity.createIntent(getActivity(), stock, "headline_724"));
    }

    @Override
    public void shareNews(RecommendInfo recommendInfo) {
        new ShareUtils().shareNewsImage(recommendInfo, this);
        // Logs a click_share event with fixed property values after the share starts.
        SensorsBaseEvent.onEvent("click_share", "position", "list", "type", "7*24");
    }

    @Override
    public void openNewsDetail(RecommendInfo recommendInfo) {
        // Opens the article by newsId under the real-time title. The other arguments are fixed
        // labels and flags passed to NewsNavigator.
        NewsNavigator.openArticle(requireContext(),
                getString(R.string.real_time_title),
                recommendInfo.newsId, "",
                false,
                true,
                "list",
                "7*24",
                false,
                false);
    }

    @Override
    public void refreshNews() {
        // refreshNews goes through fetchNews(true), as a pull-to-refresh does (requestNews).
        presenter.fetchNews(true);
    }

    private void registerEventBus() {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // Checked likewise, so unbinding when not registered is skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onTagSelected(HeadlineRealTimeTag tag) {

    }

    @Subscribe
    public void onReloadNews(NullBean bean) {

    }

    /**
     * The default thread mode delivers on the posting thread, so the views below are touched on
     * whatever thread posts the event.
     */
    @Subscribe
    public void onHeadlineRefreshEvent(HeadlineRefreshEvent event) {
        // Scrolls the list to the top, then starts an automatic pull on the refresh layout.
        dataContainer.getRecyclerView().smoothScrollToPosition(0);
        dataContainer.getRefreshLayout().autoRefresh();
    }
}
