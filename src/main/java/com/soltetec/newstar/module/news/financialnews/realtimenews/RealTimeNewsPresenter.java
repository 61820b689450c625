/*
 * Drives a paged real-time news feed for one view. A full fetch loads 20 items of the "hxg.7x24"
 * feed and records the first and last item's sortTimestamp as the top and bottom cursors. A
 * 60-second handler loop then asks for items newer than the top cursor and prepends them, while
 * load-more asks for items older than the bottom cursor and appends them. The two cursors are the
 * shared state, and polling and paging each keep one live Subscription, which is replaced on every
 * new request.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.content.Context;
import android.os.Handler;

import com.nortevio.appframework.BasePresenter;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.module.headline.HeadlineModel;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.Result;

import java.util.List;

import rx.Subscription;

public class RealTimeNewsPresenter extends BasePresenter<HeadlineModel, RealTimeView> {

    private Context context;

    /**
     * 最新的时间戳，用于轮询新数据
     */
    private Long topTimestamp = null;

    /**
     * 最旧的时间戳，用于翻页
     */
    private Long bottomTimestamp = null;

    /**
     * Created with the looper of the thread that constructs the presenter; the auto-refresh loop
     * runs on that thread.
     */
    private Handler handler = new Handler();

    private Subscription loadMoreSubscription;

    private Subscription pollSubscription;

    /**
     * 自动刷新时间间隔
     */
    private static final long AUTO_REFRESH_INTERVAL_MS = 60000;

    private int pageCount = 0;

    private String sourceKey = null;

    private String sourceTag = null;

    /**
     * Reposts itself after each poll, so one startAutoRefresh starts a loop that runs every 60 s
     * until stopAutoRefresh removes it.
     */
    private Runnable autoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchNewerNews();
            handler.postDelayed(autoRefreshRunnable, AUTO_REFRESH_INTERVAL_MS);
        }
    };

    public RealTimeNewsPresenter(Context context, HeadlineModel model, RealTimeView view) {
        super(model, view);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeQuietly(loadMoreSubscription);
        unsubscribeQuietly(pollSubscription);

        topTimestamp = null;
        bottomTimestamp = null;
    }

    /**
     * 刷新信息流
     */
    public void refresh() {
        // Passes false, so this path shows the loading state and skips the finishRefresh and toast
        // calls.
        fetchNews(false);
    }

    /**
     * 拉取信息流新闻
     */
    public void fetchNews(boolean isRefresh) {
        if (!isRefresh) {
            view.showLoading();
        }
        // Stops the poll loop and cancels both requests first, so no earlier response can move the
        // cursors while this page loads.
        stopAutoRefresh();

        unsubscribeQuietly(pollSubscription);
        unsubscribeQuietly(loadMoreSubscription);

        // The old top is kept so an empty or failed fetch can restore it; clearing top sends this
        // request with a null cursor.
        final Long previousTop = topTimestamp;
        topTimestamp = null;

        pollSubscription = model.getRecommendNews(context, null, "hxg.7x24", topTimestamp, 1, null, null, 20)
                .subscribe(new ResultSubscriber<Result<List<RecommendInfo>>>() {
                    @Override
                    public void onNext(Result<List<RecommendInfo>> result) {
                        onResult(result);
                    }

                    public void onResult(Result<List<RecommendInfo>> result) {
                        if(isRefresh){
                            view.finishRefresh();
                        }

                        if (result != null && result.isNewSuccess() && result.data != null && result.data.size() > 0) {
                            List<RecommendInfo> newsList = result.data;
                            view.showContent();
                            view.refreshData(newsList);

                            // Item 0 is taken as the newest and the last item as the oldest: for
                            // sortTimestamps 500 down to 120, top becomes 500 and bottom 120.
                            topTimestamp = newsList.get(0).sortTimestamp;
                            bottomTimestamp = newsList.get(newsList.size() - 1).sortTimestamp;

                            if(isRefresh){
                                view.showToast(1);
                            }
                            // Polling needs topTimestamp: it starts after a non-empty page, or
                            // resumes from the earlier cursors when a refresh brings nothing.
                            startAutoRefresh();
                        } else {

                            if(isRefresh){
                                view.showToast(3);
                            }

                            // If both cursors are still set from an earlier page, the old list
                            // stays and polling resumes; if there are none, the empty state shows.
                            topTimestamp = previousTop;
                            if(hasTimestamps()){
                                view.finishLoadMore();
                                startAutoRefresh();
                            } else {
                                view.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException error) {
                        super.onError(error);

                        if(isRefresh){
                            view.finishRefresh();
                            view.showToast(3);
                        }

                        // Same recovery as the empty case, except that a first load with no
                        // cursors shows the error state.
                        topTimestamp = previousTop;
                        if(hasTimestamps()){
                            view.finishLoadMore();
                            startAutoRefresh();
                        } else {
                            view.showError();
                        }
                    }
                });
    }

    /**
     * True only after some page has set both cursors.
     */
    private boolean hasTimestamps() {
        return topTimestamp != null && bottomTimestamp != null;
    }

    /**
     * 开始自动刷新
     */
    public void startAutoRefresh() {
        // The first poll runs 60 s after this call, not at once.
        handler.postDelayed(autoRefreshRunnable, AUTO_REFRESH_INTERVAL_MS);
    }

    /**
     * 停止自动刷新
     */
    public void stopAutoRefresh() {
        handler.removeCallbacks(autoRefreshRunnable);
    }

    /**
     * 拉取更新时刻的新闻数据
     */
    private void fetchNewerNews() {
        // Cancels any poll still in flight before the new one replaces pollSubscription.
        unsubscribeQuietly(pollSubscription);

        // Direction "UP" from topTimestamp asks for newer items; this subscriber has no onError
        // override.
        pollSubscription = model.getRecommendNews(context, null, "hxg.7x24", topTimestamp, 1, "UP", null, 20)
                .subscribe(new ResultSubscriber<Result<List<RecommendInfo>>>() {
                    @Override
                    public void onNext(Result<List<RecommendInfo>> result) {
                        onResult(result);
                    }

                    public void onResult(Result<List<RecommendInfo>> result) {
                        if (result != null && result.isNewSuccess() && result.data != null && result.data.size() > 0) {
                            List<RecommendInfo> newsList = result.data;
                            // Only a non-empty answer moves the top cursor; an empty one leaves
                            // it, so the next poll asks from the same point.
                            topTimestamp = newsList.get(0).sortTimestamp;
                            view.prependData(newsList);
                        } else {
                            view.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * 加载更多历史时间的数据
     */
    public void loadOlderNews() {
        view.showLoadingMore();

        view.onLoadMoreStarted();

        unsubscribeQuietly(loadMoreSubscription);

        // Direction "DOWN" from bottomTimestamp pages toward older items.
        loadMoreSubscription = model.getRecommendNews(context, null, "hxg.7x24", bottomTimestamp, 1, "DOWN", null, 20)
                .subscribe(new ResultSubscriber<Result<List<RecommendInfo>>>() {
                    @Override
                    public void onNext(Result<List<RecommendInfo>> result) {
                        onResult(result);
                    }

                    public void onResult(Result<List<RecommendInfo>> result) {
                        view.stopLoadMoreAnim();

                        // An unsuccessful result changes neither the list nor the cursor; only a
                        // successful empty page reports that there is no more data.
                        if (result != null && result.isNewSuccess()) {
                            if (result.data != null && result.data.size() != 0) {
                                view.appendData(result.data);
                                bottomTimestamp = result.data.get(result.data.size() - 1).sortTimestamp;
                            } else {
                                view.showNoMoreData();
                            }
                        }

                        // Reached on every result path, so the load-more UI always ends.
                        view.finishLoadMore();
                    }

                    @Override
                    public void onError(ApiException error) {
                        super.onError(error);
                        view.stopLoadMoreAnim();
                        view.finishLoadMore();
                    }
                });
    }

    /**
     * Null-safe, and skips subscriptions that have already ended.
     */
    private void unsubscribeQuietly(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
