package com.soltetec.newstar.module.headline.share

/**
 * Description: 分页列表页的视图接口：刷新、加载更多、空态和错误态。
 * The paging callbacks have empty defaults, so a page overrides only the ones it shows.
 */
interface ListPageView {

    fun setHasMore(hasMore: Boolean) {}

    fun finishRefresh() {}

    fun finishLoadMore() {}

    fun showNoMoreData() {}

    fun showLoading() {}

    fun showEmpty() {}

    fun showError() {}

    fun onLoadComplete() {}

    fun onLoadMoreComplete() {}

    fun setupMultiItemLoadMore() {}

    fun hideProgress() {}

    fun showPushStatus(pushStatus: Boolean) {}
}
