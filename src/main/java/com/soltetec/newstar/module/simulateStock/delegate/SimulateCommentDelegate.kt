/*
 * Shows a paged list of contest comments with a total count, loading 20 per page through
 * SimulateStockRepository and letting logged-in users like or unlike each comment. pageIndex
 * tracks the next page to fetch. The first page replaces the list and sets the count, later pages
 * append, and a short or empty page ends load-more. Each request kind keeps its own Subscription,
 * so a new call cancels the previous one of that kind, and all of them are dropped with the view.
 * A CommentRefreshEvent or the error view's retry restarts from the first page.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.adapter.SimulateCommentAdapter
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.event.CommentRefreshEvent
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.math.BigDecimal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription

class SimulateCommentDelegate : ViewDelegate<Presenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener {

    private val service by lazy {
        SimulateStockRepository()
    }

    private lateinit var adapter: SimulateCommentAdapter

    private lateinit var progressContent: ProgressContent

    private lateinit var tvCommentCount: TextView

    private lateinit var commentCountContainer: View

    /**
     * Next page to request. It only advances after a successful non-empty page, so a failed or
     * empty load retries the same page.
     */
    private var pageIndex = DEFAULT_PAGE

    private var loadSubscription: Subscription? = null

    private var likeSubscription: Subscription? = null

    private var supportSubscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_simulate_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadPage()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Cancelling here stops callbacks from touching views after they are destroyed.
        loadSubscription?.unsubscribe()
        likeSubscription?.unsubscribe()
        supportSubscription?.unsubscribe()
    }

    private fun initViews() {
        tvCommentCount = getRootView().findViewById(R.id.tv_comment_count)
        commentCountContainer = getRootView().findViewById(R.id.rl_comment_count_container)
        progressContent = getRootView().findViewById(com.soltetec.kepler.R.id.progress_content)
        // Retry shows the loading state and restarts from page one, whatever page failed.
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                progressContent.showLoading()
                reloadFirstPage()
            }
        })

        val rvComment: RecyclerView = getRootView().findViewById(com.soltetec.kepler.R.id.rv_simulate_comment)
        adapter = SimulateCommentAdapter()
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, rvComment)
        rvComment.adapter = adapter

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ViewPointReviewsInfo
            if (view.id == R.id.ll_like) {
                toggleLike(position, item)
            }
        }

    }

    private fun toggleLike(position: Int, item: ViewPointReviewsInfo) {

        // The click is tracked before the login check, so it is counted even when it only opens
        // login.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_game_comment_like").track()

        if (!UserHelper.getInstance().isLogin) {
            FreeLoginManager.getInstance().loginWithSource(getActivity() as FragmentActivity,"game_comment_like")
            return
        }
        // 0 means not liked yet; any other value is treated as liked and sends an unlike.
        if (item.isSupport == 0) {
            addLike(item, position)
        } else {
            cancelLike(item, position)
        }
    }

    private fun cancelLike(item: ViewPointReviewsInfo, position: Int) {
        // Like and unlike use separate subscriptions, so an unlike only cancels an earlier unlike,
        // not a pending like.
        supportSubscription?.unsubscribe()
        supportSubscription = service.unSupportReview(item.id)
            .subscribe(object : ResultSubscriber<Result<*>>() {
                override fun onNext(result: Result<*>) {
                    // The item is changed only on success, so a failed request leaves the like
                    // state and count as they were.
                    if (result.isNewSuccess) {
                        item.isSupport = 0
                        item.supportCount --
                        val index = adapter.data.indexOfFirst { it === item }
                        // The row is found by identity rather than by the click position, since a
                        // reload or append may have replaced or shifted the list. If the item is
                        // gone, nothing is redrawn.
                        if (index >= 0) adapter.refreshLikeAt(index, item)
                    }
                }
            })
    }

    private fun addLike(item: ViewPointReviewsInfo, position: Int) {
        likeSubscription?.unsubscribe()
        likeSubscription = service.supportReview(item.id)
            .subscribe(object : ResultSubscriber<Result<*>>() {
                override fun onNext(result: Result<*>) {
                    if (result.isNewSuccess) {
                        item.isSupport = 1
                        item.supportCount ++
                        val index = adapter.data.indexOfFirst { it === item }
                        if (index >= 0) adapter.refreshLikeAt(index, item)
                    }
                }
            })
    }

    fun reloadFirstPage() {
        pageIndex = DEFAULT_PAGE
        loadPage()
    }

    private fun loadPage() {
        loadSubscription?.unsubscribe()
        loadSubscription = service.getOpinionReviews(pageIndex, 20).subscribe(object : ResultSubscriber<Result<List<ViewPointReviewsInfo>>>() {
            override fun onNext(result: Result<List<ViewPointReviewsInfo>>) {
                if (result.isNewSuccess && !result.data.isNullOrEmpty()) {
                    progressContent.showContent()
                    commentCountContainer.visibility = View.VISIBLE
                    // Only the first page sets the total count and replaces the data; later pages
                    // append.
                    if (pageIndex == DEFAULT_PAGE) {
                        tvCommentCount.text = formatCount(result.total.toDouble())
                        adapter.setNewData(result.data)
                    } else {
                        adapter.addData(result.data)
                    }
                    // Advancing before the size check means a full page of 20 leads to another
                    // request. If that request comes back empty, the else branch ends load-more,
                    // while a page of, say, 13 items ends it at once.
                    pageIndex++
                    if (result.data.size < 20) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.loadMoreComplete()
                    }
                } else {
                    // An empty or unsuccessful first page hides the count and shows the empty
                    // state.
                    if (pageIndex == DEFAULT_PAGE) {
                        commentCountContainer.visibility = View.GONE
                        progressContent.showEmpty()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                // The error view is shown for any failed request, including a load-more page.
                progressContent.showError()
            }

        })
    }

    /**
     * Reuses the current pageIndex, which has already advanced past the last loaded page.
     */
    override fun onLoadMoreRequested() {
        loadPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: CommentRefreshEvent) {
        reloadFirstPage()
    }

    /**
     * 格式化评论数：一万以下取整，以上以“万”或“亿”为单位
     */
    fun formatCount(count: Double): String {
        val baseCount = 10000
        // Examples: 56789 gives "5.68万", 234567 gives "23.5万", 12345678 gives "1235万" and
        // 123456789 gives "1.23亿". 9999.6 stays in this branch and rounds to "10000".
        return if (count < baseCount) {
            formatDecimal(count, 0)
        } else if (count < 100000) {
            formatDecimal(count / baseCount, 2) + "万"
        } else if (count < 1000000) {
            formatDecimal(count / baseCount, 1) + "万"
        } else if (count < 100000000) {
            formatDecimal(count / baseCount, 0) + "万"
        } else {
            formatDecimal(count / (baseCount * baseCount), 2) + "亿"
        }
    }

    private fun formatDecimal(data: Double, newScale: Int): String {
        // BigDecimal(Double) keeps the double's exact binary value, so 26750 / 10000 rounds to
        // "2.67" rather than "2.68" at scale 2, because 2.675 is stored slightly below it.
        val bigDecimal = BigDecimal(data)
        val result = bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP)
        return result.toString()
    }

    companion object {

        /**
         * Numbering starts at 1; loadPage compares pageIndex with it to tell a first load from a
         * load-more.
         */
        val DEFAULT_PAGE = 1
            get() = field
    }

}
