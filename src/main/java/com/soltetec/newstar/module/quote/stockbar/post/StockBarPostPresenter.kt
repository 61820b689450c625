/*
 * Drives a post detail screen: it fetches a point and its paged comments, toggles likes on the
 * point or on a comment, and submits replies, passing each outcome to StockBarDetailView. Each
 * kind of request has its own Subscription field. Starting a new request of that kind unsubscribes
 * the previous one, so a late older answer cannot reach the view. Every subscription is also
 * passed to addSubscription. Like callbacks change the given model objects in place on success and
 * then ask the view to redraw. Point likes also post StockBarPointLikeEvent on the default
 * EventBus.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import android.content.Context
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.stockbar.StockBarPointLikeEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.stockbar.NewsBean
import com.sina.ggt.httpprovider.data.stockbar.Replay
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.StockBarPointComment
import org.greenrobot.eventbus.EventBus
import rx.Subscription

class StockBarPostPresenter(detailView: StockBarDetailView) :
    BasePresenter<StockBarRepository, StockBarDetailView>(StockBarRepository(), detailView) {

    /**
     * Reads view from BasePresenter on every access. The nested callback classes reach the screen
     * through presenter.detailView.
     */
    private val detailView: StockBarDetailView
        private get() = view

    private var pointSubscription: Subscription? = null
    private var commentsSubscription: Subscription? = null
    private var supportSubscription: Subscription? = null
    private var replySubscription: Subscription? = null

    /**
     * 看法详情
     */
    fun loadPoint(newsId: String) {
        // loadPoint and refreshPoint share this field, so either call cancels a pending load from
        // the other.
        pointSubscription?.let { it.unsubscribe() }
        pointSubscription = model.fetchStockBarDetail(newsId)
            .subscribe(object : ResultSubscriber<Result<StockBarPoint>>() {
                override fun onNext(t: Result<StockBarPoint>) {
                    handleResult(t)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    detailView.showLoadError()
                }

                private fun handleResult(t: Result<StockBarPoint>) {
                    // A success with null data leaves the view untouched: no point and no error is
                    // shown.
                    if (t.isNewSuccess) {
                        // 可能接口会给空数据
                        if (t.data != null) {
                            detailView.showPoint(t.data)
                        }

                    } else {
                        detailView.showLoadError()
                    }
                }
            })
        addSubscription(pointSubscription)
    }

    /**
     * 刷新看法详情
     */
    fun refreshPoint(newsId: String) {
        pointSubscription?.let { it.unsubscribe() }
        // Handles the result the same way as loadPoint, but fetches through fetchActiveNewsDetail.
        pointSubscription = model.fetchActiveNewsDetail(newsId)
            .subscribe(object : ResultSubscriber<Result<StockBarPoint>>() {
                override fun onNext(t: Result<StockBarPoint>) {
                    handleResult(t)
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    detailView.showLoadError()
                }

                private fun handleResult(t: Result<StockBarPoint>) {
                    if (t.isNewSuccess) {
                        if (t.data != null) {
                            detailView.showPoint(t.data)
                        }
                    } else {
                        detailView.showLoadError()
                    }
                }
            })
        addSubscription(pointSubscription)
    }

    /**
     * 评论列表
     */
    fun loadComments(newsId: String, page: Int, refresh: Boolean) {
        // Only one comment page request is in flight at a time; a new page request drops an
        // unfinished earlier one.
        commentsSubscription?.let { it.unsubscribe() }
        commentsSubscription = model.fetchComments(newsId, page).subscribe(
            object : ResultSubscriber<Result<MutableList<StockBarPointComment>>>() {
                override fun onNext(t: Result<MutableList<StockBarPointComment>>) {
                    handleResult(t)
                }

                private fun handleResult(t: Result<MutableList<StockBarPointComment>>) {
                    // A null data list ends here without any view call, so the screen gets neither
                    // comments nor an error.
                    if (t.data == null) {
                        return
                    }
                    // Page 1 is the first page. An empty first page shows the empty state, whether
                    // or not refresh is set.
                    if (page == 1 && t.data.isEmpty()) {
                        detailView.showEmptyComments()
                        return
                    }
                    // refresh replaces the list. Otherwise the rows are appended, and 20 serves as
                    // the page size: page 3 with 12 rows appends them and then signals the end. A
                    // later page with 0 rows does the same. A page with exactly 20 rows leaves
                    // more loading open.
                    if (refresh) {
                        detailView.showComments(t.data)
                    } else {
                        detailView.appendComments(t.data)
                        if (t.data.size < 20) {
                            detailView.showNoMoreComments()
                        }
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // A failed refresh shows the full load error. A failed load-more shows only
                    // the load-more error, so the rows already shown stay.
                    if (refresh) {
                        detailView.showLoadError()
                    } else {
                        detailView.showLoadMoreError()
                    }
                }
            })
        addSubscription(commentsSubscription)
    }

    /**
     * 对评论点赞/取消点赞
     */
    fun toggleCommentSupport(stockBarPoint: StockBarPointComment, position: Int) {
        // Comment likes and point likes share supportSubscription, so starting either cancels a
        // pending request of the other.
        supportSubscription?.let { it.unsubscribe() }
        // The comment's current support() state picks the direction: not supported sends a like,
        // supported sends an unlike.
        if (!stockBarPoint.support()) {
            val api = model.provider
            val token = UserHelper.getInstance().token
            // newsId and reviewId must be non-null here; the !! throws NullPointerException
            // otherwise.
            supportSubscription = api.likeComment(token, stockBarPoint.newsId!!, stockBarPoint.reviewId!!)
                .subscribe(SupportCommentCallback(stockBarPoint, this, position))
        } else {
            val api = model.provider
            val token = UserHelper.getInstance().token
            supportSubscription = api.unlikeComment(token, stockBarPoint.newsId!!, stockBarPoint.reviewId!!)
                .subscribe(CancelSupportCommentCallback(stockBarPoint, this, position))
        }
        addSubscription(supportSubscription)
    }

    /**
     * 对看法点赞/取消点赞
     */
    fun toggleSupport(stockBarPoint: StockBarPoint) {
        supportSubscription?.let { it.unsubscribe() }
        val newsBean = stockBarPoint.newsBean
        // A point without a newsBean is ignored. The field is still unsubscribed above, so any
        // pending like request is dropped.
        if (newsBean != null) {
            // 没有 newsId 时用 id 代替
            val newsId = if (stockBarPoint.newsId.isNullOrEmpty()) {
                stockBarPoint.id
            } else {
                stockBarPoint.newsId
            }
            // The like flag is read from newsBean, while the count changed on success lives on the
            // StockBarPoint itself. The same point is passed as both point and eventPoint.
            if (!newsBean.support()) {
                val api = model.provider
                val token = UserHelper.getInstance().token
                supportSubscription = api.likeViewPoint(token, newsId!!)
                    .subscribe(SupportPointCallback(newsBean, stockBarPoint, this, stockBarPoint))
            } else {
                val api = model.provider
                val token = UserHelper.getInstance().token
                supportSubscription = api.unlikeViewPoint(token, newsId!!)
                    .subscribe(CancelSupportPointCallback(newsBean, stockBarPoint, this, stockBarPoint))
            }
            addSubscription(supportSubscription)
        }
    }

    /**
     * 提交回复信息
     */
    fun postReply(
        context: Context,
        newsId: String,
        replyId: String?,
        content: String,
        isContest: Boolean
    ) {
        // isContest only picks which source tag goes to publishComment.
        val source = if (isContest) "hxg.contest" else "stock.bar"
        replySubscription?.let { it.unsubscribe() }
        replySubscription =
            model.publishComment(newsId, replyId, content, source)
                .subscribe(object : ResultSubscriber<Result<Replay>>() {
                    override fun onNext(t: Result<Replay>) {
                        handleResult(t)
                    }

                    private fun handleResult(t: Result<Replay>) {
                        // The checks run in order. Limit and muted results only show a toast built
                        // from the context's resources. They call neither onReplySuccess nor
                        // onReplyFailure, so the screen must not wait on those for every reply.
                        if (t.isNewSuccess) {
                            detailView.onReplySuccess()
                        } else if (t.isCommentLimit()) {
                            ToastUtils2.show(context.resources.getString(R.string.comment_limit_remind))
                        } else if (t.isMuted()) {
                            ToastUtils2.show(context.resources.getString(R.string.comment_is_muted))
                        } else {
                            detailView.onReplyFailure()
                        }
                    }

                    // Transport and API errors call ResultSubscriber's onError first and then
                    // report failure to the view.
                    override fun onError(e: ApiException) {
                        super.onError(e)
                        detailView.onReplyFailure()
                    }
                })
        addSubscription(replySubscription)
    }

    /**
     * 点赞评论回调
     */
    class SupportCommentCallback(
        private val comment: StockBarPointComment,
        private val presenter: StockBarPostPresenter,
        private val position: Int
    ) : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {
            handleResult(t)
        }

        /**
         * Only a success result changes anything; other results leave the comment and view as they
         * were. For example, supportCount 5 with isSupport 0 becomes 6 with isSupport 1, and then
         * the row at position is redrawn.
         */
        private fun handleResult(result: Result<*>) {
            if (result.isNewSuccess) {
                // supportCount must be non-null, or the !! throws.
                comment.supportCount = comment.supportCount!! + 1
                comment.isSupport = 1
                presenter.detailView.updateCommentSupport(position)
            }
        }

    }


    /**
     * 取消点赞评论回调
     */
    class CancelSupportCommentCallback(
        private val comment: StockBarPointComment,
        private val presenter: StockBarPostPresenter,
        private val position: Int
    ) : ResultSubscriber<Result<*>>() {

        override fun onNext(t: Result<*>) {
            handleResult(t)
        }

        private fun handleResult(result: Result<*>) {
            // Reverses SupportCommentCallback: supportCount 6 becomes 5, and isSupport is set back
            // to 0.
            if (result.isNewSuccess) {
                comment.supportCount = comment.supportCount!! - 1
                comment.isSupport = 0
                presenter.detailView.updateCommentSupport(position)
            }
        }
    }

    /**
     * 点赞看法
     */
    class SupportPointCallback(
        private val bean: NewsBean,
        private val point: StockBarPoint,
        private val presenter: StockBarPostPresenter,
        private val eventPoint: StockBarPoint
    ) : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {
            handleResult(t)
        }

        /**
         * On success the count on the point and the flag on its newsBean change together, which
         * keeps the two in step for the next toggleSupport.
         */
        private fun handleResult(result: Result<*>) {
            if (result.isNewSuccess) {
                point.supportCount = point.supportCount!! + 1
                bean.isSupport = 1
                // This method has an empty default in StockBarDetailView, so screens that do not
                // override it rely only on the event below.
                presenter.detailView.refreshPointView()
                // The event carries the point object already changed above, so listeners see the
                // new count and flag.
                EventBus.getDefault().post(StockBarPointLikeEvent(eventPoint))
            }
        }

    }

    /**
     * 取消点赞看法
     */
    class CancelSupportPointCallback(
        private val bean: NewsBean,
        private val point: StockBarPoint,
        private val presenter: StockBarPostPresenter,
        private val eventPoint: StockBarPoint
    ) : ResultSubscriber<Result<*>>() {
        override fun onNext(t: Result<*>) {
            handleResult(t)
        }

        private fun handleResult(result: Result<*>) {
            // Mirror of SupportPointCallback: the count drops by one, the flag goes to 0, and the
            // same redraw and event follow.
            if (result.isNewSuccess) {
                point.supportCount = point.supportCount!! - 1
                bean.isSupport = 0
                presenter.detailView.refreshPointView()
                EventBus.getDefault().post(StockBarPointLikeEvent(eventPoint))
            }
        }

    }
}
