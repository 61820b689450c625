package com.soltetec.newstar.module.news.financialnews.realtimenews;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import java.util.List;

/**
 * View of the 7x24 feed driven by RealTimeNewsPresenter.
 */
public interface RealTimeView extends MvpView {

    /**
     * Replaces the whole list with the first page.
     */
    void refreshData(List<RecommendInfo> news);

    /**
     * Newer items found by polling go on top.
     */
    void prependData(List<RecommendInfo> datas);

    /**
     * Older items of the next page go below.
     */
    void appendData(List<RecommendInfo> datas);

    void showLoading();

    void showContent();

    void showError();

    void showEmpty();

    void finishLoadMore();

    void finishRefresh();

    void stopRefreshing();

    void notifyDataChanged();

    void stopRefreshAnim();

    void stopLoadMoreAnim();

    void finishRefreshLayout();

    /**
     * status is a ToastHelper status: 1 latest content, 3 refresh failed.
     */
    void showToast(int status);

    void refreshNews();

    void onTagSelected(HeadlineRealTimeTag tag);

    /**
     * A page of older news was requested; the pulled-up footer already shows it.
     */
    default void showLoadingMore() {
    }

    default void onLoadMoreStarted() {
    }

    /**
     * History is exhausted; finishLoadMore follows.
     */
    default void showNoMoreData() {
    }
}
