/*
 * Drives the stock-bar screen: it loads paged post lists, either by symbol and market or for the
 * active-post column, toggles likes, and loads or casts votes, pushing each outcome to
 * StockBarView2. Each kind of request keeps its own Subscription, and a new call first
 * unsubscribes the previous one of that kind, so only the latest response reaches the view. Both
 * list loaders share listSubscription, so starting one cancels the other. Every subscription is
 * also passed to addSubscription on the base presenter.
 */
package com.soltetec.newstar.module.quote.stockbar

import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.VoteInfo
import rx.Subscription

/**
 * 股吧界面展示对象
 *
 * 包含两种类型,一种是股吧,一种是活跃贴
 *
 * 活跃贴使用的columnCode为"hxg.contest"
 */
class StockBarPresenter(view: StockBarView2) : BasePresenter<StockBarModel, StockBarView2>(StockBarModel(), view) {

    private var listSubscription: Subscription? = null
    private var likeSubscription: Subscription? = null
    private var voteSubscription: Subscription? = null
    private var topicVoteSubscription: Subscription? = null


    /**
     * 请求帖子列表
     */
    fun loadStockBarList(symbol: String, market: String, page: Int, loading: Boolean) {
        // Cancelling the earlier request stops an older page from arriving after a newer one.
        listSubscription?.unsubscribe()
        listSubscription = model.fetchStockBarList(symbol, market, page)
            .subscribe(object : ResultSubscriber<Result<List<StockBarPoint>>>() {
                override fun onNext(t: Result<List<StockBarPoint>>) {
                    // Only an empty first page counts as no content: page 1 with 0 items shows the
                    // empty state, while page 3 with 0 items goes through the list path.
                    if (page == 1 && t.data.isNullOrEmpty()) {
                        view.showEmpty()
                    } else {
                        // A later page without data is an empty page, and ends paging.
                        view.showStockBarList(t.data.orEmpty(), loading)
                        // 20 is the page size the model requests, so a page of 15 posts means the
                        // last page has been reached.
                        if (t.data.orEmpty().size < 20) {
                            view.showNoMore()
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // On failure the view gets showLoading with the same flag the request carried.
                    view.showLoading(loading)
                }
            })
        addSubscription(listSubscription)
    }

    //帖子点赞
    fun toggleLike(stockBarPoint: StockBarPoint, position: Int) {
        likeSubscription?.unsubscribe()
        // The target id is newsId, falling back to id when newsId is null or empty.
        val id = if (stockBarPoint.newsId.isNullOrEmpty()) stockBarPoint.id else stockBarPoint.newsId
        //执行点赞
        if (!stockBarPoint.support()) {
            // The count and flag change on the point itself before the request is sent, so a
            // redraw right after this call already shows the new state. supportCount and the
            // chosen id must be non-null, or the !! operators throw.
            stockBarPoint.supportCount = stockBarPoint.supportCount!! + 1
            stockBarPoint.isSupport = 1
            likeSubscription = model.provider
                .likeViewPoint(UserHelper.getInstance().getToken(), id!!)
                .subscribe(StockBarLikeObserver())
        } else {//点赞切换为取消赞
            stockBarPoint.supportCount = stockBarPoint.supportCount!! - 1
            stockBarPoint.isSupport = 0
            likeSubscription = model.provider
                .unlikeViewPoint(UserHelper.getInstance().getToken(), id!!)
                .subscribe(StockBarUnlikeObserver())
        }
        addSubscription(likeSubscription)
    }

    class StockBarLikeObserver : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {

        }
    }

    class StockBarUnlikeObserver : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {

        }
    }


    fun loadVoteInfo() {
        voteSubscription?.unsubscribe()
        voteSubscription =
            model.fetchStockVoteInfo().subscribe(object : ResultSubscriber<Result<VoteInfo>>() {
                override fun onNext(t: Result<VoteInfo>) {
                    when {
                        // Vote info is shown only when isSuccess is set and the result is
                        // non-null; a failed flag or a missing result shows the vote error
                        // instead.
                        t.isSuccess -> {
                            t.result?.let {
                                view.showVoteInfo(it)
                            } ?: view.showVoteError()
                        }
                        else -> view.showVoteError()
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    view.showVoteError()
                }
            })
        addSubscription(voteSubscription)
    }


    fun loadTopicVote(topicId: String, option: Int) {
        topicVoteSubscription?.unsubscribe()
        topicVoteSubscription =
            model.voteOnTopic(topicId, option).subscribe(object : ResultSubscriber<Result<VoteInfo>>() {
                override fun onNext(t: Result<VoteInfo>) {
                    when {
                        // Casting a vote checks isNewSuccess rather than isSuccess, and on success
                        // the view is redrawn with the VoteInfo that the response returns.
                        t.isNewSuccess -> {
                            t.result?.let {
                                view.showVoteInfo(it)
                            } ?: view.showVoteError()
                        }
                        else -> view.showVoteError()
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                }
            })
        addSubscription(topicVoteSubscription)
    }


    fun loadActivePoints(page: Int, loading: Boolean) {
        listSubscription?.unsubscribe()
        // Active posts use the fixed column code "hxg.contest" and follow the same rules for empty
        // pages, page size and errors as loadStockBarList.
        listSubscription = model.fetchActivePointList(page, "hxg.contest")
            .subscribe(object : ResultSubscriber<Result<List<StockBarPoint>>>() {
                override fun onNext(t: Result<List<StockBarPoint>>) {
                    if (page == 1 && t.data.isNullOrEmpty()) {
                        view.showEmpty()
                    } else {
                        view.showStockBarList(t.data.orEmpty(), loading)
                        if (t.data.orEmpty().size < 20) {
                            view.showNoMore()
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    view.showLoading(loading)
                }
            })
        addSubscription(listSubscription)
    }
}
