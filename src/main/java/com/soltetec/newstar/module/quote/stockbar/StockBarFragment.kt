/*
 * Shows a paged list of stock bar posts (StockBarPoint), loaded either for one stock or, in active
 * mode, as a general feed, with an optional vote header. The fragment asks StockBarPresenter for
 * data, and the presenter answers through the StockBarView2 callbacks: showStockBarList,
 * showEmpty, showLoading, showNoMore and showVoteInfo. Those callbacks and the request methods
 * share pageIndex, which is reset to 1 on refresh, raised before each load-more and lowered again
 * when a load-more fails. EventBus events registered in onViewCreated patch one row's like state
 * or reload the first page, and registration ends in onDestroyView.
 */
package com.soltetec.newstar.module.quote.stockbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.nortevio.chart.util.MathUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.base.support.widget.MediumBoldTextView
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity
import com.soltetec.newstar.module.quote.stockbar.postdetail.StockBarPointDetailActivity
import com.soltetec.newstar.support.widget.FixedRecycleView
import com.soltetec.newstar.support.widget.LadderProgressView
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.VoteInfo
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 股吧
 */
class StockBarFragment : NBLazyFragment<StockBarPresenter>(), BaseQuickAdapter.RequestLoadMoreListener, StockBarView2 {

    /**
     * Holds the stock read from arguments. It stays null for instances made by createWithId, so in
     * that case no stock list is requested and no vote header is built.
     */
    private var stock: Stock? = null
    /**
     * Holds the inflated vote header. It is set only when the stock's marketCode is "sh000001".
     */
    private var voteHeaderView: View? = null
    /**
     * Chooses the mode. When true, the fragment loads the active feed, shows the publish button,
     * enables pull-to-refresh and opens details by id rather than newsId.
     */
    private var isActive: Boolean = false

    /**
     * Footer shown by showEmpty. showStockBarList and setupVoteHeader remove all footers again,
     * and that also removes this one.
     */
    private var emptyView: View? = null

    /**
     * The adapter is created on first access and then lives as long as this fragment instance,
     * including when the view is recreated.
     */
    private val adapterLazy = lazy { StockBarPointAdapter() }

    /**
     * Current 1-based page. showStockBarList replaces the list only while it is 1, and appends the
     * result for any other value.
     */
    private var pageIndex: Int = 1

    /**
     * Set from the latest VoteInfo. The vote click listeners read it with !!.
     */
    private var voteId: String? = ""
    /**
     * Id of a post to scroll to after the first page of the active feed arrives. Empty means no
     * scroll.
     */
    private var targetId: String? = ""

    companion object {

        /**
         * Builds a stock-mode instance. The stock is stored under "stock", and because "is_active"
         * is absent it reads as false.
         */
        @JvmStatic
        fun create(stock: Stock): StockBarFragment {
            val fragment = StockBarFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("stock", stock)
            }
            return fragment
        }

        /**
         * Builds an instance without a stock. The given id becomes targetId. Passing isActive
         * false here leaves stock null, so refreshPoints requests nothing.
         */
        fun createWithId(isActive: Boolean, id: String?): StockBarFragment {
            val fragment = StockBarFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("is_active", isActive)
                putString("id", id)
            }
            return fragment
        }
    }

    override fun createPresenter(): StockBarPresenter {
        return StockBarPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_stock_bar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (null != arguments) {
            // These keys must match the ones written by create and createWithId. A missing "id"
            // yields "".
            stock = arguments!!.getParcelable("stock")
            isActive = arguments!!.getBoolean("is_active", false)
            targetId = arguments?.getString("id","")
        }

        // onViewCreated can run again for the same instance when its view is recreated.
        // Registration is removed in onDestroyView and done again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Runs before the adapter is attached. It touches pointAdapter, so this call is what
        // creates the lazy adapter.
        setupVoteHeader()
        // Login is checked before opening the post screen. A logged-out user gets the login flow
        // instead, and the click is still tracked first.
        view.findViewById<ImageView>(R.id.btn_publish).setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_stockpage_post").track()
            if (activity == null) return@setOnClickListener
            if (!UserHelper.getInstance().isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(activity, "other")
                return@setOnClickListener
            }
            PostActivity.openActive(activity!!)
        }
        view.findViewById<ProgressContent>(R.id.stock_bar_progress_content).setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            // Retrying from the error state rebuilds the vote header and reloads the first page
            // with the progress indicator.
            override fun onReload() {
                setupVoteHeader()
                refreshPoints()
            }
        })
        // Inflated with no parent so it can later be handed to the adapter as a footer.
        val inflate = LayoutInflater.from(activity)
            .inflate(R.layout.empty_data_view, null)
        emptyView = inflate
        emptyView?.apply {
            findViewById<TextView>(R.id.tv_empty_name)?.text = "空空如也\r\n" + this@StockBarFragment.context?.getString(R.string.desc_no_data)
        }
        // Load-more is switched off while the listener is bound to the recycler view, then
        // switched back on in the apply block below.
        pointAdapter.setEnableLoadMore(false)
        pointAdapter.setOnLoadMoreListener(this, requireView().findViewById<FixedRecycleView>(R.id.stock_bar_recycler_view))
        requireView().findViewById<FixedRecycleView>(R.id.stock_bar_recycler_view).adapter = pointAdapter.apply {
            setLoadMoreView(LoadMoreFootView())
            setEnableLoadMore(true)
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                if (view == null) return@OnItemChildClickListener
                when (view.id) {
                    R.id.tv_comment -> {
                        // Tapping the comment control goes through openPointDetail, which requires
                        // login. Tapping the content goes through openPointDetailAt, which does
                        // not.
                        openPointDetail(pointAdapter.data[position])
                    }
                    com.soltetec.kepler.R.id.tv_content -> {
                        openPointDetailAt(position)
                    }
                }
            }
            onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    openPointDetailAt(
                        position
                    )
                }
            itemLikeClickListener = { item, position ->
                likePoint(item, position)
            }
        }
        // Pull-to-refresh is wired only in active mode. refreshPoints(true) skips the full-screen
        // progress because the refresh header already shows activity.
        if (isActive) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_stock_bar)
                .setRefreshHeader(RefreshLottieHeader(context, "StockBarFragment"))
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_stock_bar)
                .setOnRefreshListener(object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        refreshPoints(true)
                    }
                })
        }
    }

    /**
     * Opens the detail screen for a row without a login check. It passes id in active mode and
     * newsId otherwise, with false as the third argument, where openPointDetail passes true.
     */
    private fun openPointDetailAt(position: Int) {
        SensorsBaseEvent.onEvent("enter_stockpage_topicpage")
        StockBarPointDetailActivity.start(
            context!!,
            if (isActive) pointAdapter.data[position].id else pointAdapter.data[position].newsId,
            false,
            isActive
        )
    }

    /**
     * The first page is requested here rather than in onViewCreated.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        refreshPoints()
    }

    /**
     * Applies only to the stock whose marketCode is "sh000001". Headers and footers are cleared
     * first so that a repeated call from onReload does not stack a second vote header. The vote
     * data arrives later in showVoteInfo.
     */
    private fun setupVoteHeader() {
        if ("sh000001" == stock?.marketCode) {
            voteHeaderView = LayoutInflater.from(context).inflate(R.layout.stock_bar_view_vote, null)
            pointAdapter.apply {
                removeAllHeaderView()
                removeAllFooterView()
                addHeaderView(voteHeaderView)
            }
            presenter.loadVoteInfo()
        }
    }

    /**
     * fresh为true时不显示加载进度
     */
    private fun refreshPoints(fresh: Boolean = false) {
        // Stock mode hides the publish button and needs a stock. With a null stock no request is
        // sent and pageIndex stays as it was.
        if (!isActive) {
            requireView().findViewById<ImageView>(R.id.btn_publish).gone()
            val local = stock
            if (local != null) {
                pageIndex = 1
                // The last argument is true for the first page, while onLoadMoreRequested passes
                // false for later pages.
                presenter.loadStockBarList(local.code, local.market, 1, true)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.btn_publish).visible()
            pageIndex = 1
            presenter.loadActivePoints(1, true)
        }
        if (!fresh) {
            requireView().findViewById<ProgressContent>(R.id.stock_bar_progress_content).showProgress()
        }
    }


    private fun openPointDetail(point: StockBarPoint) {
        if (!UserHelper.getInstance().isLogin()) {
            FreeLoginManager.getInstance().loginWithSource(activity, "other")
            return
        }
        // Prefers newsId and falls back to id when newsId is null or empty. For example, newsId ""
        // with id "42" opens "42".
        val id = if (point.newsId.isNullOrEmpty()) point.id else point.newsId
        context?.let { StockBarPointDetailActivity.start(it, id, true, isActive) }
    }

    private fun likePoint(point: StockBarPoint, position: Int) {
        presenter.toggleLike(point, position)
    }


    /**
     * pageIndex is raised before the request. If that page fails, showLoading(false) lowers it
     * again, so the next load-more asks for the same page. For example, a failed page 2 returns
     * pageIndex to 1, and the retry requests page 2 again.
     */
    override fun onLoadMoreRequested() {
        if (!isActive) {
            val local = stock
            if (local != null) {
                pageIndex += 1
                presenter.loadStockBarList(local.code, local.market, pageIndex, false)
            }
        } else {
            //加载更多动态
            pageIndex += 1
            presenter.loadActivePoints(pageIndex, false)
        }
    }

    override fun showNoMore() {
        pointAdapter.loadMoreEnd()
    }

    /**
     * Branches on pageIndex rather than on the refresh parameter. A first page finishes any pull
     * refresh, drops the empty footer and replaces the data, while later pages are appended.
     */
    override fun showStockBarList(listPoints: List<StockBarPoint>, refresh: Boolean) {
        if (pageIndex == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_stock_bar).finishRefresh()
            requireView().findViewById<ProgressContent>(R.id.stock_bar_progress_content).showContent()
            pointAdapter.setEnableLoadMore(true)
            pointAdapter.removeAllFooterView()
            pointAdapter.setNewData(listPoints)
            // Only the first page is searched, and only in active mode. The loop stops at the
            // first post whose id equals targetId, and scrollToPosition receives that post's index
            // within listPoints.
            if(!targetId.isNullOrEmpty() && isActive){
                var index = 0
                for (point in listPoints) {
                    if (point.id == targetId) {
                        requireView().findViewById<FixedRecycleView>(R.id.stock_bar_recycler_view).scrollToPosition(index)
                        break
                    }
                    index++
                }
            }
        } else {
            pointAdapter.addData(listPoints)
        }
        // Runs in both branches so the adapter leaves its loading-more state.
        pointAdapter.loadMoreComplete()

    }

    override fun showVoteInfo(voteInfo: VoteInfo) {
        requireView().findViewById<FrameLayout>(R.id.fl_vote).visibility = View.VISIBLE
        // Kept for the vote click listeners bound in bindVoteState.
        voteId = voteInfo.id
        requireView().findViewById<TextView>(R.id.tv_a_desc).text = voteInfo.answerA
        requireView().findViewById<TextView>(R.id.tv_b_desc).text = voteInfo.answerB
        requireView().findViewById<MediumBoldTextView>(R.id.tv_topic).text = voteInfo.topic
        requireView().findViewById<TextView>(R.id.v_a).text = voteInfo.answerA
        requireView().findViewById<TextView>(R.id.v_b).text = voteInfo.answerB
        // bindVoteState sets rl_end and rl_choose_start first. The ended-vote branch below runs
        // afterwards and overrides that visibility.
        bindVoteState(voteInfo)
        // isEnd and, for an open vote, endTime are dereferenced with !!, so a VoteInfo missing
        // them throws here.
        if (voteInfo.isEnd!!) {
            requireView().findViewById<TextView>(R.id.tv_time).text = "投票已结束"
            // An ended vote the user never joined still shows the choice panel, but with gray
            // images in place of the results.
            if (voteInfo.noVote()) {
                requireView().findViewById<RelativeLayout>(R.id.rl_end).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.rl_choose_start).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.v_a).setBackgroundResource(R.mipmap.icon_stock_bar_left_gray)
                requireView().findViewById<ImageView>(R.id.vs).setImageResource(R.mipmap.icon_stock_bar_vs_gray)
                requireView().findViewById<TextView>(R.id.v_b).setBackgroundResource(R.mipmap.icon_stock_bar_right_gray)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_end).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.rl_choose_start).visibility = View.GONE
            }
        } else {
            // The end time goes through toLong, then DateFormatUtils.formatTime, and is followed
            // by "截止".
            requireView().findViewById<TextView>(R.id.tv_time).text = "${DateFormatUtils.formatTime(voteInfo.endTime!!.toLong())} 截止"
        }
    }

    /**
     * Colours the progress bar and marks the user's side for choice 0 or 1. For choice 3 it shows
     * both colours and makes the two answers clickable votes. Both counts must be non-null because
     * of the !! below.
     */
    private fun bindVoteState(info: VoteInfo) {
        // 0左、1右、3未选择
        when (info.userChoice) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_a).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_b).visibility = View.GONE
                requireView().findViewById<LadderProgressView>(R.id.lv_up_progress)
                    .setLeftBgColor(ContextCompat.getColor(context!!, R.color.stock_bar_like))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_a).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_b).visibility = View.VISIBLE
                requireView().findViewById<LadderProgressView>(R.id.lv_up_progress)
                    .setRightBgColor(ContextCompat.getColor(context!!, R.color.color_1777FF))
            }
            3 -> {
                requireView().findViewById<LadderProgressView>(R.id.lv_up_progress)
                    .setLeftBgColor(ContextCompat.getColor(context!!, R.color.stock_bar_like))
                requireView().findViewById<LadderProgressView>(R.id.lv_up_progress)
                    .setRightBgColor(ContextCompat.getColor(context!!, R.color.color_1777FF))
                requireView().findViewById<TextView>(R.id.tv_a).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_b).visibility = View.GONE
            }
        }
        // Runs for every userChoice, including values that match none of the branches above.
        updateVoteProgress(info.answerACount!!, info.answerBCount!!)
        // Only choice 3 gets click listeners and the choice panel. Any other value, including one
        // not listed above, shows the results panel.
        when (info.userChoice) {
            3 -> {
                requireView().findViewById<TextView>(R.id.v_a).setOnClickListener {
                    if (!UserHelper.getInstance().isLogin()) {
                        FreeLoginManager.getInstance().loginWithSource(activity, "other")
                        return@setOnClickListener
                    }
                    // Answer A sends choice 0 and answer B sends choice 1, matching the userChoice
                    // codes. Each tap checks login first.
                    presenter.loadTopicVote(voteId!!, 0)
                    SensorsBaseEvent.onEvent(
                        "click_topic_interaction",
                        "type",
                        "positive",
                        "title",
                        info.topic,
                        "source",
                        "shangzheng_index"
                    )
                }
                requireView().findViewById<TextView>(R.id.v_b).setOnClickListener {
                    if (!UserHelper.getInstance().isLogin()) {
                        FreeLoginManager.getInstance().loginWithSource(activity, "other")
                        return@setOnClickListener
                    }
                    presenter.loadTopicVote(voteId!!, 1)
                    SensorsBaseEvent.onEvent(
                        "click_topic_interaction",
                        "type",
                        "negative",
                        "title",
                        info.topic,
                        "source",
                        "shangzheng_index"
                    )
                }
                requireView().findViewById<LinearLayout>(R.id.rl_choose_start).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_end).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.rl_choose_start).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_end).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The drawing is posted to cl_percent's message queue, so it runs later. The view may be gone
     * by then, hence the view?. lookup. The bar receives A's share of the total. For example, 30
     * and 10 votes give 30/40, or 0.75. With no votes at all, the value is 1f.
     */
    private fun updateVoteProgress(countA: Int, countB: Int) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_percent).post {
            val total = MathUtil.sum(countA.toDouble() + countB.toDouble())
            val percent = if (total <= 0) {
                1f
            } else {
                MathUtil.divide(countA.toDouble(), total, 2).toFloat()
            }
            view?.findViewById<LadderProgressView>(R.id.lv_up_progress)?.apply {
                setLadderDraw(percent)
            }
        }
    }

    override fun showVoteError() {

    }

    /**
     * Shows content rather than an error state, with the empty view appended as a footer. The next
     * first page removes that footer.
     */
    override fun showEmpty() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_stock_bar).finishRefresh()
        requireView().findViewById<ProgressContent>(R.id.stock_bar_progress_content).showContent()
        pointAdapter.loadMoreComplete()
        pointAdapter.setFooterView(emptyView)
    }


    /**
     * Handles a failed request. With refresh true it ends the pull refresh, resets pageIndex to 1
     * and shows the error state, whose reload goes through onReload. Otherwise it undoes the
     * increment made in onLoadMoreRequested and marks load-more as failed.
     */
    override fun showLoading(refresh: Boolean) {
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl_stock_bar).finishRefresh()
            pageIndex = 1
            requireView().findViewById<ProgressContent>(R.id.stock_bar_progress_content).showError()
            pointAdapter.loadMoreComplete()
        } else {
            pageIndex -= 1
            pointAdapter.loadMoreFail()
        }
    }

    /**
     * Every access goes through the lazy holder, so the adapter is created on first use.
     */
    private val pointAdapter: StockBarPointAdapter
        get() = adapterLazy.value

    /**
     * Updates a single row in place without reloading. Stock mode matches on newsId as well as id,
     * while active mode matches on id only. The like flag is read from event.point.newsBean, the
     * count from event.point itself, and the loop stops at the first match.
     */
    @Subscribe
    fun onLike(event: StockBarPointLikeEvent) {
        val adp = pointAdapter
        var index = 0
        for (point in adp.data) {
            if ((!isActive && point.newsId == event.point.newsId)
                || point.id == event.point.id
            ) {
                point.isSupport = event.point.newsBean?.isSupport
                point.supportCount = event.point.supportCount
                adp.notifyLikeChanged(index)
                break
            }
            index++
        }
    }

    /**
     * A comment change reloads the first page with the progress indicator.
     */
    @Subscribe
    fun onCommentsEvent(event: StockBarCommentsEvent) {
        refreshPoints()
    }

    @Subscribe
    fun postSuccess(event: StockBarPostSuccessEvent) {
        refreshPoints()
    }

    /**
     * Only an enabled FlagState triggers a reload.
     */
    @Subscribe
    fun onLoginEvent(event: FlagState) {
        if (event.enabled) {
            refreshPoints()
        }
    }

    /**
     * Pairs with the registration in onViewCreated so the fragment stops receiving events while it
     * has no view.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
