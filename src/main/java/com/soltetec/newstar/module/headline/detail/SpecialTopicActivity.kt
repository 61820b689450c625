/*
 * Shows a special-topic page: a header with title, introduction and a horizontal list of columns,
 * above a paged news list that embeds stocks and videos. onCreate sets a fixed title from the
 * subject code, wires the views, then loads the columns and the first news page. Later pages are
 * fetched with the sortTimestamp of the last loaded item as a cursor. Stocks named in each article
 * are deduplicated into cachedStocks and stockMap, subscribed for quotes while the page is
 * resumed, and refreshed from StockItem events. Like and follow actions run as Rx requests, and
 * EventBus events keep like counts and column follow state in sync.
 */
package com.soltetec.newstar.module.headline.detail

import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.R
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineModel
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.headline.publisher.model.SpecialTopicMultipleItem
import com.soltetec.newstar.module.headline.section.SectionDetailActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexConverter
import com.soltetec.newstar.provider.bean.ExitFullScreenEvent
import com.soltetec.newstar.provider.bean.LabelFlagBean
import com.soltetec.newstar.provider.dialog.SubscribeDialog
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.interaction.LikeRepository
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SpecialTopicStock
import com.sina.ggt.httpprovider.data.SubjectColumnInfo
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import kotlinx.android.synthetic.main.activity_special_topic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Implementing RequestLoadMoreListener lets the news adapter call onLoadMoreRequested when the
 * list reaches its end.
 */
class SpecialTopicActivity : NBBaseActivity<NBPresenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var specialTopicAdapter: SpecialTopicAdapter

    /**
     * Each request kind keeps its own Subscription, so a new request of that kind cancels the
     * previous one through unsubscribeIfActive, and onDestroy cancels them all.
     */
    private var unlikeSubscription: Subscription? = null
    private var likeSubscription: Subscription? = null
    private var videoUrlSubscription: Subscription? = null
    private var columnSubscription: Subscription? = null
    private var specialTopicSubscription: Subscription? = null
    private var moreSubscription: Subscription? = null
    private var articleSubscription: Subscription? = null
    /**
     * The one live quote subscription: it is closed in onPause, rebuilt in onResume from
     * cachedStocks, and replaced whenever subscribeQuotes gets a non-empty list.
     */
    private var quoteSubscription: QuoteSubscription? = null
    private var concernSubscription: Subscription? = null
    private var cancelConcernSubscription: Subscription? = null

    /**
     * refreshTimestamp is reset to null before each first-page request; lastTimestamp holds the
     * sortTimestamp of the last loaded item and is sent as the paging cursor by loadMoreNews.
     */
    private var refreshTimestamp: Long? = null
    private var lastTimestamp: Long? = null

    /**
     * Read from the intent extra in onCreate; it selects the fixed title, the columns and the news
     * list that are requested.
     */
    private lateinit var subjectCode: String
    /**
     * Columns from the last successful loadColumns, checked by onConcernChangedEvent to decide
     * whether a follow change concerns this page.
     */
    private var subjectColumns: List<SubjectColumnInfo.SubjectColumns>? = null

    private lateinit var columnAdapter: ColumnAdapter

    private val sortOrder = "DOWN"

    /**
     * Every RecommendInfo loaded so far; it is replaced on refresh and appended to on load more.
     */
    private val recommendInfos = ArrayList<RecommendInfo>()

    private val specialTopicStocks = ArrayList<SpecialTopicStock>()

    /**
     * cachedStocks keeps the deduplicated stocks in the order they were found, and stockMap
     * indexes the same Stock objects by market plus code; parseStocks fills both together and
     * refreshNews clears both together.
     */
    private val cachedStocks = ArrayList<Stock>()

    private val stockMap = HashMap<String, Stock>()

    private val headlineModel by lazy { HeadlineModel() }

    private val likeRepository by lazy { LikeRepository() }

    companion object {

        /**
         * Sent as the concern type on both the follow and the unfollow call.
         */
        private var CONCERN_TYPE = "1"

        private var SUBJECT_CODE = "subject_code"

        /**
         * Builds the launch intent carrying the subject code under SUBJECT_CODE, which onCreate
         * reads back.
         */
        fun createIntent(context: Context, subjectCode: String?): Intent {
            return Intent(context, SpecialTopicActivity::class.java).putExtra(SUBJECT_CODE, subjectCode)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_special_topic)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this)
        StatusBarUtils.initStatusBar(this)

        if (intent != null) {
            subjectCode = intent.getStringExtra(SUBJECT_CODE)
        }
        // setupTitle runs before loadColumns, so loadColumns fills tv_title only when no fixed
        // title matched. setupViews must run before both requests, because their callbacks use the
        // lateinit adapters.
        setupTitle()
        setupViews()
        loadColumns()
        refreshNews()
    }

    override fun onResume() {
        super.onResume()

        // onPause closes the quote subscription, so it is rebuilt here from the stocks already
        // collected; before the first page arrives the list is empty and nothing is subscribed.
        if (cachedStocks.size > 0) {
            subscribeQuotes(cachedStocks)
        }

        specialTopicAdapter.registerFullScreenListener()
    }

    override fun onPause() {
        super.onPause()

        // Quotes stop while the page is hidden; onResume subscribes again from cachedStocks.
        closeQuote(quoteSubscription)

        specialTopicAdapter.stopPlayerKeepingState()

    }

    /**
     * Maps each of the six known subject codes to one fixed title, shown both in the header and in
     * the compact title bar. Any other code leaves both views as the layout set them, and
     * loadColumns later fills tv_title from the returned name if it is still empty.
     */
    private fun setupTitle() {
        when (subjectCode) {
            "xlhxg.tj.rdzj" -> {
                tv_title.text = "热点直击"
                tv_name_top.text = "热点直击"
            }
            "xlhxg.tj.hxzzd" -> {
                tv_title.text = "会选早知道"
                tv_name_top.text = "会选早知道"
            }
            "xlhxg.tj.mrfp" -> {
                tv_title.text = "每日复盘"
                tv_name_top.text = "每日复盘"
            }
            "xlhxg.tj.phjj" -> {
                tv_title.text = "盘后掘金"
                tv_name_top.text = "盘后掘金"
            }
            "xlhxg.tj.ggjd" -> {
                tv_title.text = "公告解读"
                tv_name_top.text = "公告解读"
            }
            "xlhxg.tj.tcwj" -> {
                tv_title.text = "题材挖掘"
                tv_name_top.text = "题材挖掘"
            }
        }
    }

    private fun setupViews() {
        iv_back.setOnClickListener { finish() }
        rv_column.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_news.layoutManager = LinearLayoutManager(this)

        columnAdapter = ColumnAdapter()
        rv_column.adapter = columnAdapter
        // For column items, the follow button toggles the concern state, and a click on the item
        // container opens that column's section page.
        columnAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_focus -> {
                    (adapter.data[position] as SubjectColumnInfo.SubjectColumns).let {
                        toggleColumnConcern(position, it)
                    }
                }
                R.id.rl_column_container -> {
                    (adapter.data[position] as SubjectColumnInfo.SubjectColumns).let {
                        SectionDetailActivity.start(this, it.colCode, it.colName)
                    }
                }
            }
        }

        specialTopicAdapter = SpecialTopicAdapter(this, true).apply {
            setLoadMoreView(LoadMoreFootView())
            this.setEnableLoadMore(true)
            this.setOnLoadMoreListener(this@SpecialTopicActivity, rv_news)
        }
        rv_news.adapter = this.specialTopicAdapter

        // Routes clicks inside a news item: name or avatar to the column or author page, comment
        // to the comment view, image or article area to the article, and title to the video page.
        specialTopicAdapter.setOnItemChildClickListener { adapter, view, position ->

            val info = (adapter.data[position] as SpecialTopicMultipleItem).recommendInfo
            when (view.id) {
                R.id.tv_name, R.id.iv_avatar -> {
                    openAuthorOrSection(info)
                }
                R.id.tv_comment -> {
                    openComment(info)
                }
                R.id.iv_image, R.id.ll_article_layout -> {
                    openArticle(info)
                }
                R.id.tv_title -> {
                    openVideo(info)
                }
            }
        }

        // The adapter asks for a video URL only when a player needs one; the URL arrives later
        // through loadVideoUrl.
        specialTopicAdapter.fetchVideoUrlListener = { playerView, position, info ->
            loadVideoUrl(playerView, position, info)
        }

        // A click on a video only reports a visit for its news id through loadArticleDetail; no
        // page is opened here.
        specialTopicAdapter.videoClickListener = { view, position, info ->
            loadArticleDetail(info.newsId)
        }

        specialTopicAdapter.supportClickListener = { _, info ->
            toggleLike(info)
        }

        refresh_layout.setRefreshHeader(HeaderRefreshView(this))
        // Pull-to-refresh reloads only the news list; the header and columns are not requested
        // again.
        refresh_layout.setOnRefreshListener {
            refreshNews()
        }

        // Retry from the error state shows the loader again and repeats the first-page request,
        // whose response or error replaces the loader.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetryClick() {
                progress_content.showLoading()
                refreshNews()
            }
        })
        progress_content.showLoading()

        // Stretch the news list to fill the scroll view below the title bar once laid out
        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Before layout both heights are 0 and the listener stays attached. The first
                // non-zero result fixes rv_news to the space below the title bar and removes the
                // listener, so later layouts do not resize it.
                val height = scroll_view.height - ll_title.height
                if (height != 0) {
                    val p = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    rv_news.layoutParams = p
                    // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions
                    // only offer the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    else
                        scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })

        // The title bar turns opaque once the header has scrolled under it. With ll_container 600
        // px and ll_title 150 px, a scrollY of 450 or more gives the white bar, divider, dark back
        // icon, compact name and light status bar; below 450 the transparent style returns.
        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY >= ll_container.height - ll_title.height) {
                ll_title.setBackgroundColor(resources.getColor(R.color.color_white))
                top_divider.visibility = View.VISIBLE
                iv_back.setImageResource(R.mipmap.ic_back_black)
                tv_name_top.visibility = View.VISIBLE
                StatusBarUtils.setLightStatusBar(true, this@SpecialTopicActivity)

            } else {
                ll_title.setBackgroundColor(resources.getColor(R.color.transparent))
                top_divider.visibility = View.GONE
                iv_back.setImageResource(R.mipmap.ic_back_wht)
                tv_name_top.visibility = View.GONE
                StatusBarUtils.setLightStatusBar(false, this@SpecialTopicActivity)
            }
        })
    }

    /**
     * Follow and unfollow both need a logged-in user; a guest gets a toast and the login flow, and
     * no request or analytics event is sent.
     */
    private fun toggleColumnConcern(position: Int, info: SubjectColumnInfo.SubjectColumns?) {
        info ?: return
        val isLogin = UserHelper.getInstance().isLogin
        if (!isLogin) {
            ToastUtils2.show("请先登录")
            FreeLoginManager.getInstance().loginWithSource(this, "other")
            return
        }
        val name: String
        // isConcern 0 means not followed yet, so a follow request is sent; any other value sends
        // an unfollow.
        if (info.isConcern == 0) {
            name = "add_follow"
            unsubscribeIfActive(concernSubscription)
            concernSubscription = HttpApiFactory.getNewStockApi()
                    .doUserConcern(UserHelper.getInstance().token, DeviceUtils.getVersionCode().toString(),
                            info.colCode, DeviceUtils.getDeviceId(this), CONCERN_TYPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                        override fun onNext(result: Result<RecommendAuthor>) {
                            if (result.isNewSuccess && null != result.data) {
                                // This event comes back to onConcernChangedEvent, which reloads
                                // the columns so the follow button shows the new state; the
                                // subscribe dialog appears only after a successful follow.
                                EventBus.getDefault().post(TypedValue2(info.colCode))
                                showSubscribeDialog()
                            }
                        }
                    })
        } else {
            name = "cancel_follow"
            unsubscribeIfActive(cancelConcernSubscription)
            // ConcernCancelSubscriber posts the same event on success but shows no dialog.
            cancelConcernSubscription = HttpApiFactory.getNewStockApi()
                    .disUserConcern(UserHelper.getInstance().token, DeviceUtils.getVersionCode().toString(),
                            info.colCode, DeviceUtils.getDeviceId(this), CONCERN_TYPE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConcernCancelSubscriber(info))
        }
        // The analytics event is recorded as soon as the request starts, whether or not it later
        // succeeds.
        SensorsBaseEvent.onEvent(name, "source", "subjectpage", "type", "column")
    }

    private fun showSubscribeDialog() {
        SubscribeDialog(this).show()
    }

    private fun openVideo(info: RecommendInfo) {
        VideoDetailActivity.start(this, info.newsId)
    }

    /**
     * The column code is the first column bean's code only when isShowColumn is 1 and at least one
     * bean exists; otherwise an empty string is passed.
     */
    private fun openArticle(info: RecommendInfo?) {
        info ?: return
        val token = UserHelper.getInstance().token
        val columnCode = if (info.isShowColumn.toInt() == 1 && info.columnBeans != null && info.columnBeans.size > 0)
            info.columnBeans[0].code
        else
            ""
        NewsNavigator.openArticle(this, "文章", info.newsId,
                columnCode, false, false, "list", "other", false, false)
    }

    /**
     * Comments need login. Data type "3" opens the article with the same arguments as openArticle
     * except that the second-to-last flag is true. Type "4" opens the video page with its extra
     * flag true. Other types open nothing, yet the analytics event below is still sent.
     */
    private fun openComment(info: RecommendInfo?) {
        info ?: return
        val isLogin = UserHelper.getInstance().isLogin
        if (!isLogin) {
            FreeLoginManager.getInstance().loginWithSource(this, "other")
            return
        }
        if ("3" == info.attribute.dataType) {
            val token = UserHelper.getInstance().token
            val columnCode = if (info.isShowColumn.toInt() == 1 && info.columnBeans != null && info.columnBeans.size > 0)
                info.columnBeans[0].code
            else
                ""
            NewsNavigator.openArticle(this, "文章", info.newsId,
                    columnCode, false, false, "list", "other", true, false)
        } else if ("4" == info.attribute.dataType) {
            VideoDetailActivity.start(this, info.newsId, true)
        }

        SensorsBaseEvent.onEvent("click_comment", "position", "list", "type", "article")
    }

    /**
     * A column takes priority over the author. With at least one column bean, the first one's
     * section opens. Otherwise the author home opens only for an author whose status is 1 and
     * whose functions list is not empty, and in every other case nothing happens.
     */
    private fun openAuthorOrSection(info: RecommendInfo?) {
        info ?: return
        if (info.columnBeans != null && info.columnBeans.size > 0) {
            info.columnBeans[0].let {
                SectionDetailActivity.start(this, it.code, it.name)
            }
        } else if (info.author != null && info.author.status == 1 && info.author.functions.isNotEmpty()) {
            PublisherHomeActivity.LAUNCHER.start(this, info.author.id)
        }
    }

    /**
     * Sends an unlike when info.supports() is true and a like otherwise, both keyed by the item's
     * circleNewsId. CancelLikeSubscriber and LikeSubscriber then change isSupport and praisesCount
     * on this same RecommendInfo.
     */
    private fun toggleLike(info: RecommendInfo) {
        if (info.supports()) {
            unsubscribeIfActive(unlikeSubscription)
            unlikeSubscription = likeRepository.unlikeViewPoint(UserHelper.getInstance().token, info.attribute.circleNewsId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CancelLikeSubscriber(info))
        } else {
            unsubscribeIfActive(likeSubscription)
            // Without a circleNewsId the like request cannot be addressed, so the method returns
            // before sending it and before the analytics event.
            if (info.attribute?.circleNewsId == null) return
            likeSubscription = likeRepository.likeViewPoint(UserHelper.getInstance().token, info.attribute.circleNewsId)
                    .subscribe(LikeSubscriber(info))
        }

        SensorsBaseEvent.onEvent("click_dianzan", "position", "list", "type", "article")
    }

    /**
     * Collapses a long introduction to three lines with an arrow toggle. The full line count is
     * saved first, so a five-line text starts at three lines, one tap expands it to five, and the
     * next tap collapses it again. Texts of three lines or fewer make the arrow invisible but keep
     * its space.
     */
    private fun adjustSubTitle() {
        if (tv_sub_title.lineCount > 3) {
            val maxLines = tv_sub_title.lineCount
            iv_arrow.visibility = View.VISIBLE
            iv_arrow.setImageDrawable(resources.getDrawable(R.mipmap.ic_arrow_expand))
            iv_arrow.setOnClickListener {
                if (tv_sub_title.lineCount > 3) {
                    tv_sub_title.setLines(3)
                    tv_sub_title.ellipsize = TextUtils.TruncateAt.END
                    iv_arrow.setImageDrawable(resources.getDrawable(R.mipmap.ic_arrow_expand))
                } else {
                    tv_sub_title.setLines(maxLines)
                    iv_arrow.setImageDrawable(resources.getDrawable(R.mipmap.ic_arrow_up))
                }
            }
            tv_sub_title.setLines(3)
            tv_sub_title.ellipsize = TextUtils.TruncateAt.END
        } else {
            iv_arrow.visibility = View.INVISIBLE
        }
    }

    /**
     * Loads the subject name, introduction and columns. It runs on create, after a login change
     * and after a follow change for a shown column, and each call cancels any request still
     * pending.
     */
    private fun loadColumns() {
        unsubscribeIfActive(columnSubscription)
        columnSubscription = HttpApiFactory.getNewStockApi().getSubjectColumnInfo(subjectCode, UserHelper.getInstance().token, DeviceUtils.getVersionCode().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<SubjectColumnInfo?>?>() {

                    override fun onNext(result: Result<SubjectColumnInfo?>?) {
                        refresh_layout.finishRefresh()
                        val data = result?.data
                        if (data != null) {
                            // A title set by setupTitle is kept; the server name is used only when
                            // no fixed title matched.
                            val original = tv_title.text
                            if (original == null || original.isEmpty()) {
                                tv_title.text = data.name
                            }
                            tv_sub_title.text = data.introduction

                            // lineCount is valid only after layout, so the collapse check waits
                            // for the next pre-draw, runs once and removes itself; returning true
                            // lets that frame draw.
                            tv_sub_title.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    adjustSubTitle()
                                    tv_sub_title.viewTreeObserver.removeOnPreDrawListener(this)
                                    return true
                                }
                            })

                            // Kept for onConcernChangedEvent as well as shown in the column list.
                            subjectColumns = data.subjectColumns
                            columnAdapter.setNewData(subjectColumns)
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        refresh_layout.finishRefresh()
                    }
                })
    }

    /**
     * Requests the first page with a null timestamp, page size 20 and sortOrder. User type,
     * business type and token come from the logged-in user, or are 0 and null for a guest, and
     * business type is also null when the user has no attachment.
     */
    private fun refreshNews() {
        refreshTimestamp = null
        val businessType = if (UserHelper.getInstance().isLogin && UserHelper.getInstance().userInfo.attachment != null)
            UserHelper.getInstance().userInfo.attachment.businessType
        else null
        val token = if (UserHelper.getInstance().isLogin)
            UserHelper.getInstance().token
        else null
        val userType = if (UserHelper.getInstance().isLogin)
            UserHelper.getInstance().userInfo.userType
        else 0
        unsubscribeIfActive(specialTopicSubscription)
        specialTopicSubscription = HttpApiFactory.getNewStockApi().getSpecialTopicNewsList(subjectCode, "", DeviceUtils.getDeviceId(this),
                userType, refreshTimestamp, 1, 1, 1, sortOrder, 20,
                DeviceUtils.getVersionCode().toInt(), businessType, null, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<MutableList<RecommendInfo>>>() {
                    override fun onNext(result: Result<MutableList<RecommendInfo>>?) {
                        progress_content.showContent()
                        refresh_layout.finishRefresh()
                        // Only a successful, non-empty page replaces the list; an empty or failed
                        // result hides the list and shows the empty view.
                        if (result != null && result.isNewSuccess && result.data != null && result.data.size > 0) {
                            rv_news.visibility = View.VISIBLE
                            empty_view_new.visibility = View.GONE

                            // The last item's sortTimestamp becomes the cursor: if this page ends
                            // with an item stamped T, the next loadMoreNews sends T.
                            lastTimestamp = result.data[result.data.size - 1].sortTimestamp
                            specialTopicAdapter.setNewData(result.data.map { item -> SpecialTopicMultipleItem(item) })

                            recommendInfos.clear()
                            recommendInfos.addAll(result.data)

                            // Clearing both collections makes the stock list reflect only this
                            // page, so stocks from earlier pages are dropped on refresh.
                            cachedStocks.clear()
                            stockMap.clear()

                            result.data.forEach {
                                // A failure while reading one item's stock list is swallowed, so
                                // the remaining items are still parsed.
                                try {
                                    val stocks = it.attribute.stockList
                                    parseStocks(stocks, stockMap, cachedStocks)
                                } catch (e: Exception) {
                                }
                            }

                            specialTopicAdapter.updateStocks(cachedStocks)
                            // The adapter gets the stocks before any quote arrives;
                            // subscribeQuotes then replaces the old quote subscription with one
                            // covering all cached stocks.
                            subscribeQuotes(cachedStocks)

                        } else {
                            rv_news.visibility = View.GONE
                            empty_view_new.visibility = View.VISIBLE
                        }
                    }

                    // A failed refresh puts progress_content in its error state, whose retry calls
                    // refreshNews again.
                    override fun onError(e: ApiException) {
                        super.onError(e)
                        progress_content.showError()
                        refresh_layout.finishRefresh()
                    }
                })
    }

    /**
     * Requests the next page with lastTimestamp as the cursor and the same user parameters as
     * refreshNews, then appends it to the list.
     */
    private fun loadMoreNews() {
        val businessType = if (UserHelper.getInstance().isLogin && UserHelper.getInstance().userInfo.attachment != null)
            UserHelper.getInstance().userInfo.attachment.businessType
        else null
        val token = if (UserHelper.getInstance().isLogin)
            UserHelper.getInstance().token
        else null
        val userType = if (UserHelper.getInstance().isLogin)
            UserHelper.getInstance().userInfo.userType
        else 0
        unsubscribeIfActive(moreSubscription)
        moreSubscription = HttpApiFactory.getNewStockApi().getSpecialTopicNewsList(subjectCode, null, DeviceUtils.getDeviceId(this),
                userType, lastTimestamp, 1, 1, 1, sortOrder, 20, DeviceUtils.getVersionCode().toInt(), businessType, null, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<MutableList<RecommendInfo>>>() {
                    override fun onNext(result: Result<MutableList<RecommendInfo>>?) {
                        progress_content.showContent()
                        refresh_layout.finishRefresh()
                        // A non-empty page completes the load-more state and advances the cursor;
                        // an empty or failed result ends loading more.
                        if (result != null && result.isNewSuccess && result.data != null && result.data.size > 0) {
                            if (result.data.size < 1) {
                                specialTopicAdapter.loadMoreEnd()
                            } else {
                                specialTopicAdapter.loadMoreComplete()
                            }
                            lastTimestamp = result.data[result.data.size - 1].sortTimestamp
                            specialTopicAdapter.addData(result.data.map { item -> SpecialTopicMultipleItem(item) })
                            // stockMap is not cleared here, so stocks known from earlier pages are
                            // not added again, and cachedStocks grows across pages.
                            recommendInfos.addAll(result.data)

                            result.data.forEach {
                                try {
                                    val stocks = it.attribute.stockList
                                    parseStocks(stocks, stockMap, cachedStocks)
                                } catch (e: Exception) {
                                }
                            }

                            specialTopicAdapter.updateStocks(cachedStocks)
                            subscribeQuotes(cachedStocks)

                        } else {
                            specialTopicAdapter.loadMoreEnd()
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        // The cursor stays unchanged after a failure, so the next attempt asks for
                        // the same page again.
                        specialTopicAdapter.loadMoreFail()
                        refresh_layout.finishRefresh()
                    }
                })
    }

    /**
     * Cancelling the previous request means only the most recently asking player gets a URL; a
     * missing URL or an error shows a retry toast.
     */
    private fun loadVideoUrl(playerView: YtxPlayerView, position: Int, info: RecommendInfo) {
        unsubscribeIfActive(videoUrlSubscription)
        videoUrlSubscription = headlineModel.fetchVideoUrl(info.newsId)
                .subscribe(object : ResultSubscriber<Result<RecommendVideoUrl>>() {
                    override fun onNext(result: Result<RecommendVideoUrl>) {
                        if (result.data != null) {
                            specialTopicAdapter.playVideo(playerView, position, result.data.url)
                        } else {
                            ToastUtils2.show("视频加载失败，请重试")
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                        ToastUtils2.show("视频加载失败，请重试")
                    }
                })
    }

    /**
     * Sends a visit record for the news id through headlineModel.trackVisit; the response is
     * ignored, and only the latest request is kept.
     */
    private fun loadArticleDetail(newsId: String) {
        unsubscribeIfActive(articleSubscription)
        articleSubscription = headlineModel.trackVisit(this, newsId)
                .subscribe(IgnoreResultSubscriber())
    }


    /**
     * Parses a JSON array of SpecialTopicStock and adds at most two new stocks per call, skipping
     * keys already in stockMap. With entries A, B and C all new, A and B are added and C is
     * dropped. If A was already known, B and C are added, since cnt counts only added stocks.
     * Empty input or a parse failure adds nothing.
     */
    private fun parseStocks(stocks: String?, stockMap: HashMap<String, Stock>, stockCache: ArrayList<Stock>) {
        if (TextUtils.isEmpty(stocks)) return
        if (stocks.isNullOrEmpty()) return
        var specialTopicStocks: MutableList<SpecialTopicStock>
        try {
            specialTopicStocks = JSONObject.parseArray(stocks, SpecialTopicStock::class.java)
        } catch (e: Exception) {
            return
        }
        var cnt = 0
        for (i in 0 until specialTopicStocks.size) {
            val stock = specialTopicStocks[i]
            // The key is market followed by code, so the same code in two markets gives two
            // separate stocks.
            val key = stock.stockMarket + stock.stockCode
            if (key.isNotEmpty() && stockMap[stock.stockMarket + stock.stockCode] == null && cnt < 2) {
                val newStock = Stock()
                newStock.symbol = stock.stockCode
                newStock.market = stock.stockMarket
                newStock.name = stock.stockName
                newStock.exchange = stock.stockExchange
                stockMap[key] = newStock
                stockCache.add(newStock)
                cnt++
            }
        }
    }

    /**
     * Cancels the given request if it is still running; the field keeps the old reference until
     * the caller assigns the new one.
     */
    private fun unsubscribeIfActive(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun closeQuote(quote: QuoteSubscription?) {
        if (quote != null) {
            quote.close()
        }
    }

    /**
     * An empty list leaves the current subscription alone; otherwise the old one is closed first,
     * so only one quote subscription is open at a time.
     */
    private fun subscribeQuotes(list: List<Stock>) {
        if (list.isNotEmpty()) {
            closeQuote(quoteSubscription)
            quoteSubscription = AuthClient.subscribe(list)
        }
    }

    /**
     * Runs on the main thread for each StockItem event. The event itself is not read; every cached
     * stock is refreshed through NBApplication.resolveStock instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        val size = cachedStocks.size
        var i = 0
        while (i < size) {
            val stock = MarketIndexConverter.convert(cachedStocks.get(i))
            // These four values are saved so that, after copy(res), the stock still has the top
            // flag, source flag, market and name it had before.
            val top = stock.isTop
            val sina = stock.isFromSina
            val innerMarket = stock.market
            val innerName = stock.name
            val res = NBApplication.getInstance().resolveStock(stock)
            if (res != null) {
                stock.copy(res)
                //把原来的值reset回stock
                stock.isFromSina = sina
                stock.market = innerMarket
                stock.isTop = top
                stock.name = innerName
            }
            i++
        }

        // The adapter is updated after every event, even when no stock resolved.
        specialTopicAdapter.updateStocks(cachedStocks)
    }

    /**
     * Tears down everything this activity started: the EventBus registration, the quote
     * subscription, every pending request and the adapter's player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        closeQuote(quoteSubscription)
        unsubscribeIfActive(articleSubscription)
        unsubscribeIfActive(videoUrlSubscription)
        unsubscribeIfActive(columnSubscription)
        unsubscribeIfActive(specialTopicSubscription)
        unsubscribeIfActive(moreSubscription)
        unsubscribeIfActive(likeSubscription)
        unsubscribeIfActive(unlikeSubscription)
        unsubscribeIfActive(concernSubscription)
        unsubscribeIfActive(cancelConcernSubscription)

        this.specialTopicAdapter.releasePlayer()
    }

    /**
     * 主动退出全屏事件
     */
    @Subscribe
    fun onExitBackEvent(event: ExitFullScreenEvent) {
        // With no threadMode given, this handler runs on the thread that posted the event
        // (EventBus POSTING).
        specialTopicAdapter.exitFullScreenIfActive()
    }

    /**
     * 推荐观点点赞状态变化
     */
    @Subscribe
    fun onRecommentSupportRefreshEvent(event: LabelFlagBean) {
        // Finds the first item whose circleNewsId equals the event label. Checked sets isSupport
        // to 1 and adds one praise; unchecked sets 0 and subtracts one. The whole list is then
        // redrawn and the search stops.
        for (index in 0 until specialTopicAdapter.itemCount) {
            val item = specialTopicAdapter.getItem(index) ?: continue
            if (item.recommendInfo.attribute?.circleNewsId == event.label) {
                if (event.checked) {
                    item.recommendInfo.isSupport = 1L
                    item.recommendInfo.praisesCount++
                } else {
                    item.recommendInfo.isSupport = 0L
                    item.recommendInfo.praisesCount--
                }
                specialTopicAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Called by the adapter through the load-more listener registered in setupViews.
        loadMoreNews()
    }

    /**
     * 专题关注状态变化
     */
    @Subscribe
    fun onConcernChangedEvent(event: TypedValue2) {
        // Reloads the columns only when the changed colCode is among the shown columns.
        // loadColumns runs once per matching column, and each call cancels the one before it.
        subjectColumns?.takeIf { it.isNotEmpty() }?.filter {
            it.colCode == event.label
        }?.forEach {
            loadColumns()
        }
    }

    /**
     * 登录状态变化
     */
    @Subscribe
    fun onLoginStatusChangedEvent(event: FlagState) {
        // Login or logout reloads the columns, whose request uses the current token; the news list
        // is not reloaded here.
        loadColumns()
    }
}
