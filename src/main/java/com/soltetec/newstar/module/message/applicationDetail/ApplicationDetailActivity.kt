/*
 * Shows a paged feed of article, live, audio and video cards for one column, identified by the
 * code, name and reference type passed in the launch intent. onCreate reads those extras, wires
 * the refresh header, load-more footer, retry button and click handlers, then fetches the first
 * page. Pull-to-refresh and retry repeat that fetch, while the adapter's load-more callback
 * fetches further pages using the showTime kept from the previous response. Each response replaces
 * or extends the shared items list, which is rewrapped and handed to the adapter whole. Card taps
 * are routed by view id to article, live, audio or video screens; avatar and homepage taps open
 * the column page, each with an analytics event.
 */
package com.soltetec.newstar.module.message.applicationDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.headline.section.SectionDetailActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_application_detail.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ApplicationDetailActivity : NBBaseActivity<NBPresenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Builds the launch intent; the three extras are read back in onCreate under the same keys, so
     * renaming a key here needs the same change there.
     */
    companion object Launcher {
        fun createIntent(
            context: Context,
            columnCode: String,
            columnName: String,
            refType: String
        ): Intent {
            return Intent(context, ApplicationDetailActivity::class.java).apply {
                putExtra("columnCode", columnCode)
                //应用和关注名称
                putExtra("columnName", columnName)
                putExtra("REF_TYPE", refType)
            }
        }
    }

    private lateinit var columnCode: String
    private lateinit var columnName: String
    private lateinit var refType: String
    private lateinit var adapter: ApplicationDetailAdapter

    /**
     * Each holds the live request of its kind, so a new request or onDestroy can cancel the old
     * one through cancelSubscription.
     */
    private var firstLoadSubscription: Subscription? = null
    private var loadMoreSubscription: Subscription? = null

    /**
     * Sent as the last argument of the first-page request; loadMoreItems sends latestShowTime in
     * that position instead.
     */
    private var requestCursor: Long? = null
    /**
     * Set from the first element of each non-empty response and null until the first page arrives.
     */
    private var latestShowTime: Long? = null                    //下次加载更多请求需要该showTime
    private val firstPage = 1                                   //首页
    private var currentPage = firstPage
    /**
     * All loaded entries: cleared and refilled by the first page, appended to by load-more, and
     * rebuilt into adapter rows after each change.
     */
    private val items = ArrayList<ApplicationAndConcernInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_application_detail)

        // The extras must be read before initDetailViews, which uses columnName for the title, and
        // before loadFirstPage, which sends columnCode and refType.
        columnCode = intent.getStringExtra("columnCode")
        columnName = intent.getStringExtra("columnName")
        refType = intent.getStringExtra("REF_TYPE")

        initDetailViews()

        loadFirstPage()
    }

    private fun initDetailViews() {
        title_bar.setTitle(columnName)
        refresh_layout.setRefreshHeader(HeaderRefreshView(this))
        refresh_layout.setOnRefreshListener {
            loadFirstPage()
        }
        adapter = ApplicationDetailAdapter()
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        // The adapter calls this activity's onLoadMoreRequested when the footer comes into view on
        // recycler_view.
        adapter.setOnLoadMoreListener(this, recycler_view)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter

        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener{
            override fun onRetry() {
                // Switches back to the progress view before refetching, so the error view is
                // replaced while the request runs.
                progress_content.showProgress()
                //加载默认页
                loadFirstPage()
            }

        })

        // Only ids registered with addOnClickListener in the adapter's bind methods reach this
        // handler; the cast expects every row to be an ApplicationDetailMultipleItem, and a null
        // info ignores the click.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var info = (adapter.data.get(position) as ApplicationDetailMultipleItem).info()
            info?.let {
                when (view.id) {
                    R.id.ll_article_layout -> openArticle(it)
                    R.id.ll_live_layout -> openLive(it)
                    R.id.ll_video_layout -> openVideo(it)
                    // The avatar does not open the row's own content: it tracks the logo event and
                    // opens the column page.
                    R.id.iv_avatar -> trackLogoClick()
                    R.id.rl_audio_area -> openAudio(it)
                }
            }
        }

        tv_enter_homepage.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_chat_service_menu")
                .track()
            openColumnPage()
        }

        // Shown last so the screen starts in its loading state until the first response calls
        // showContent, showEmpty or showError.
        progress_content.showProgress()
    }

    private fun openColumnPage() {
        // A refType of "0" opens the publisher home page for columnCode; any other value opens the
        // section detail page.
        if ("0" == refType) {                                  //专栏
            PublisherHomeActivity.LAUNCHER.startWithSource(this, columnCode, source = "club_service")
        } else {                                               //应用
            SectionDetailActivity.start(this, columnCode, columnName, "club_service")
        }
    }

    /**
     * 点击Logo
     */
    private fun trackLogoClick() {
        //logo点击点
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_chat_service_logo")
            .track()
        openColumnPage()
    }

    /**
     * 打开头条文章
     */
    private fun openArticle(applicationAndConcernInfo: ApplicationAndConcernInfo) {
        // Unlike live, audio and video, no card-click event is tracked for articles; the column
        // code is passed as id.
        NewsNavigator.openArticle(
            context = this,
            subTitle = "",
            articleId = applicationAndConcernInfo.newsId,
            id = columnCode,
            source = "list",
            position = "club_service")
    }

    /**
     * 打开直播
     */
    private fun openLive(applicationAndConcernInfo: ApplicationAndConcernInfo) {
        trackCardClick("live")

        // Combines the row's room name, room number and company id with the current user's room
        // token from UserHelper.
        startActivity(
            WebViewIntents.teacherLiveRoomIntent(
                this,
                applicationAndConcernInfo.roomName,
                applicationAndConcernInfo.roomNo,
                UserHelper.getInstance().userInfo.roomToken,
                applicationAndConcernInfo.companyId.toInt()
            )
        )
    }

    /**
     * 打开电台
     */
    private fun openAudio(applicationAndConcernInfo: ApplicationAndConcernInfo) {
        trackCardClick("audio")

        // Opens the publisher home of the row's own colCode, not this screen's columnCode, passing
        // "audio" and the row's newsId.
        PublisherHomeActivity.LAUNCHER.startFromNews(
            this,
            applicationAndConcernInfo.colCode, "audio",
            applicationAndConcernInfo.newsId
        )
    }

    /**
     * 打开视频
     */
    private fun openVideo(applicationAndConcernInfo: ApplicationAndConcernInfo) {
        trackCardClick("video")

        VideoDetailActivity.start(this, applicationAndConcernInfo.newsId)
    }

    /**
     * 卡片点击点
     */
    private fun trackCardClick(cardType: String) {
        // All card events share one event name and element content and differ only in the
        // chat_service_card_type parameter.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_chat_service_card")
            .withParam("chat_service_card_type", cardType)
            .track()
    }

    /**
     * Cancels an earlier first-page request and any pending load-more request, so a repeated
     * refresh cannot deliver two results. Requests 20 items with a null cursor.
     */
    private fun loadFirstPage() {
        requestCursor = null
        cancelSubscription(firstLoadSubscription)
        cancelSubscription(loadMoreSubscription)

        // Results are observed on the main thread because onNext and onError update views.
        firstLoadSubscription = HttpApiFactory.getNewStockApi().getApplicationDetailData(
            columnCode,
            "com.example.app",
            UserHelper.getInstance().token,
            DeviceUtils.getDeviceId().toString(),
            refType,
            20,
            requestCursor
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<MutableList<ApplicationAndConcernInfo>>>() {
                override fun onNext(result: Result<MutableList<ApplicationAndConcernInfo>>?) {
                    progress_content.showContent()

                    // The refresh header is finished on success and on error, whether or not the
                    // call came from pull-to-refresh.
                    refresh_layout.finishRefresh()
                    result?.let {
                        if (!it.data.isNullOrEmpty()) {
                            // The first element's showTime becomes the next cursor; a page whose
                            // entries carry showTime 900, 800, 700 stores 900.
                            latestShowTime = it.data[0].showTime
                            // Clearing first makes a refresh replace the list rather than add a
                            // second copy of the entries.
                            items.clear()
                            items.addAll(it.data)
                            //更新展示条目
                            updateAdapterData(items)
                            //滑动到底部
                            recycler_view.scrollToPosition(adapter.itemCount - 1)
                            // Returning skips showEmpty; a null result or a null or empty data
                            // list falls through to the empty view.
                            return
                        }
                    }
                    progress_content.showEmpty()
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    // The full-screen error view is shown only while currentPage equals firstPage.
                    if (currentPage == firstPage) {
                        progress_content.showError()
                    }
                    refresh_layout.finishRefresh()
                }
            })
    }

    override fun onLoadMoreRequested() {
        loadMoreItems()
    }

    private fun loadMoreItems() {
        // Only the previous load-more request is cancelled; a running first-page request is left
        // alone.
        cancelSubscription(loadMoreSubscription)

        // Same arguments as the first-page request except the last one, which is latestShowTime
        // here.
        loadMoreSubscription = HttpApiFactory.getNewStockApi().getApplicationDetailData(
            columnCode,
            "com.example.app",
            UserHelper.getInstance().token,
            DeviceUtils.getDeviceId().toString(),
            refType,
            20,
            latestShowTime
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<MutableList<ApplicationAndConcernInfo>>>() {
                override fun onNext(result: Result<MutableList<ApplicationAndConcernInfo>>?) {
                    progress_content.showContent()
                    refresh_layout.finishRefresh()

                    result?.let {
                        if (!it.data.isNullOrEmpty()) {
                            // loadMoreComplete lets the footer trigger another request;
                            // loadMoreEnd below, reached on a null or empty page, shows the end
                            // state instead.
                            adapter.loadMoreComplete()

                            latestShowTime = it.data[0].showTime
                            // New entries are appended and the whole list is re-sent, so 20 new
                            // entries on top of 40 rebuild all 60 rows.
                            items.addAll(it.data)
                            updateAdapterData(items)
                            return
                        }
                    }

                    adapter.loadMoreEnd()
                }

                override fun onError(e: ApiException) {
                    super.onError(e)

                    // A load-more failure only marks the footer as failed, keeping the list shown.
                    adapter.loadMoreFail()
                    refresh_layout.finishRefresh()
                }
            })
    }

    /**
     * 使用新加载的条目数据展示
     */
    private fun updateAdapterData(list: MutableList<ApplicationAndConcernInfo>) {
        // Every entry gets a fresh wrapper and setNewData replaces the adapter's data, so each
        // call rebinds the full list rather than inserting only new rows.
        val multipleItems = ArrayList<ApplicationDetailMultipleItem>(list.size)
        list.forEach {
            multipleItems.add(ApplicationDetailMultipleItem(it))
        }
        adapter.setNewData(multipleItems)
    }

    /**
     * 取消RX订阅
     */
    private fun cancelSubscription(subscription: Subscription?) {
        // Skips null and already unsubscribed subscriptions, so it can be called on fields never
        // assigned or already cancelled.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a late response from updating the views of a destroyed activity.
        cancelSubscription(firstLoadSubscription)
        cancelSubscription(loadMoreSubscription)
    }
}
