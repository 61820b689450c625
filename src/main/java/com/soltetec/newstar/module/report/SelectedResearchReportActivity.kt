/*
 * Shows a paged list of research reports below a header, inside a NestedScrollView with
 * pull-to-refresh; a top-config request supplies the header's intro text and background image.
 * onCreate builds the views, then starts the first-page request and the top-config request, and
 * pull-to-refresh repeats both. Scrolling near the end of the list requests the next page, using
 * the sort timestamp of the last loaded item as a cursor. Every page goes into reportList, which
 * the adapter shares. Each request's Subscription is kept in a field, so a new call cancels the
 * previous one of its kind and onDestroy cancels them all.
 */
package com.soltetec.newstar.module.report

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.report.adapter.ResearchReportAdapter
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.ResearchReportTopConfigInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import kotlinx.android.synthetic.main.activity_selected_research_report.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * @Description: 精选研报主页
 */
class SelectedResearchReportActivity : NBBaseActivity<NBPresenter<*, *>>() {

    companion object {
    }

    /**
     * Draws sticky section headers for the list; its cached header views are invalidated whenever
     * the adapter reports a full data change.
     */
    private lateinit var headersDecor: StickyRecyclerHeadersDecoration
    /**
     * Built in initViews7 around reportList, so nothing may use it before onCreate has run
     * initViews7.
     */
    private lateinit var mAdapter: ResearchReportAdapter

    /**
     * Cleared at the start of every refresh and passed as the timestamp of the first-page request.
     */
    private var refreshTimestamp: Long? = null
    /**
     * Paging cursor: the sortTimestamp of the last item of the most recent non-empty page. A
     * refresh overwrites it and each successful load-more advances it.
     */
    private var lastSortTimestamp: Long? = null

    /**
     * One handle per request kind; calling unsubscribe on the old handle before each new request
     * keeps at most one request of each kind in flight.
     */
    private var refreshSubscription: Subscription? = null
    private var loadMoreSubscription: Subscription? = null
    private var unlockSubscription: Subscription? = null
    private var topConfigSubscription: Subscription? = null

    /**
     * Stops a second load-more from starting while one is pending. The scroll listener sets it and
     * the load-more callbacks clear it. A refresh also clears it, because the refresh cancels the
     * pending load-more, whose callbacks would then never run.
     */
    private var loadingMore = false

    /**
     * The single backing list handed to the adapter; a refresh replaces its contents and a
     * load-more appends to it.
     */
    private val reportList = ArrayList<RecommendInfo>()


    //  渠道code
    private val channelCode = "hxg.report"

    //  排序
    private val sortOrder = "DOWN"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initViews7, since the synthetic view properties resolve
        // against it.
        setContentView(R.layout.activity_selected_research_report)
        StatusBarUtils.setTranslucentStatusBar(this)
        EventBus.getDefault().register(this)
        // Runs before the first requests, because their callbacks use mAdapter and the views set
        // up here.
        initViews7()

        refreshNewsList()

        loadTopConfig()
    }


    /**
     * 刷新数据
     */
    @Subscribe
    fun onReportRefreshEvent(flag: FlagState) {
        // Any FlagState event posted on the default EventBus redraws all rows from the current
        // reportList without reloading anything.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged()
        }
    }


    private fun initViews7() {
        mAdapter = ResearchReportAdapter(this, reportList)
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = mAdapter

        headersDecor = StickyRecyclerHeadersDecoration(mAdapter)
        recyclerview.addItemDecoration(headersDecor)

        // Sticky headers cache their views, so without this a full data change would leave stale
        // header labels.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })

        refresh_layout.setRefreshHeader(HeaderRefreshView(this))
        // Pull-to-refresh reloads both the first page and the header config; the error view's
        // retry below reloads only the list.
        refresh_layout.setOnRefreshListener { refreshNewsList();loadTopConfig() }

        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onErrorClick() {
                progress_content.showProgress()
                refreshNewsList()
            }
        })

        // The loading state stays until the first refresh callback swaps it for content or error.
        progress_content.showProgress()

        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when the list comes to rest, holds items and has no load-more pending.
                if (!loadingMore && mAdapter != null && mAdapter.itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Fires when at most two items lie beyond the last visible one. With 20 items
                    // and last visible position 18, 20 - 18 = 2, so it loads more; at position 17
                    // the result is 3 and it does not.
                    if (mAdapter.itemCount - lastVisibleItemPosition <= 2) {
                        // Set before the request starts, so further idle events during the request
                        // do nothing.
                        loadingMore = true
                        loadMoreNews()
                    }
                }
            }
        })


        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The list sits inside the NestedScrollView, so it gets a fixed height equal to
                // the scroll view's height minus the title bar's. This lets it fill the area below
                // the title once the header has scrolled away.
                val height = scroll_view.height - ll_title.height

                // Before the first real layout both heights can be 0. The listener stays attached
                // until a non-zero height is applied, then removes itself, so the height is set
                // once.
                if (height != 0) {
                    val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            height)
                    recyclerview.layoutParams = params


                    // removeOnGlobalLayoutListener exists from API 16; older versions use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        scroll_view.viewTreeObserver
                                .removeGlobalOnLayoutListener(this)
                    }
                }
            }

        })

        scroll_view.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nsv: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int,
                                        oldScrollY: Int) {
                // The bar switches once the header container has scrolled up behind the title bar.
                // With a 600 px container and a 150 px title, from scrollY 450 the title gets the
                // white background, black back icon, visible name and divider, and a light-mode
                // status bar. Below that point it is transparent with the white icon.
                if (scrollY >= rl_container.height - ll_title.height) {
                    ll_title.setBackgroundColor(resources.getColor(R.color.color_white))
                    top_divider.visibility = View.VISIBLE
                    iv_back.setImageResource(R.mipmap.ic_back_black)
                    tv_name_top.visibility = View.VISIBLE
                    StatusBarUtils.setStatusBarLightMode(true, this@SelectedResearchReportActivity)
                } else {
                    ll_title.setBackgroundColor(resources.getColor(R.color.transparent))
                    top_divider.visibility = View.GONE
                    iv_back.setImageResource(R.mipmap.ic_back_wht)
                    tv_name_top.visibility = View.GONE
                    StatusBarUtils.setStatusBarLightMode(false, this@SelectedResearchReportActivity)
                }
            }
        })


        iv_back.setOnClickListener {
            finish()
        }
        mAdapter.setStockClickListener(object : ResearchReportAdapter.StockClickListener {
            override fun onStockSelected(info: RecommendInfo, basis: String?, item: Stock?) {
                //  判断当前用户是否登陆
                if (!UserHelper.getInstance().isLogin) {
                    //  没有登陆，进入登录页
                    FreeLoginManager.getInstance().loginWithSource(this@SelectedResearchReportActivity, "other")
                    // A logged-out tap starts the login flow and records a click event instead of
                    // opening the report.
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                            .withElementContent("click_open_all").track()
                } else {
                    // basis!! throws if basis is null, so a logged-in tap needs the adapter to
                    // pass a non-null basis.
                    openReport(info, basis!!)
                }

                //  解锁操作
                unsubscribe(unlockSubscription)
                // Sent on every tap, logged in or not, after cancelling any earlier unlock
                // request; the result is ignored and errors go only to the base subscriber.
                unlockSubscription = HttpApiFactory.getNewStockApi().getResearchReportUnLockNumber("com.soltetec.kepler", info.newsId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ResultSubscriber<Result<Any>>() {
                            override fun onError(e: ApiException?) {
                                super.onError(e)
                            }

                            override fun onNext(result: Result<Any>?) {
                            }
                        })

            }
        })
    }

    private fun openReport(info: RecommendInfo, basis: String) {
        // Opens the report in the web view screen built from the item and basis, with an empty
        // string as the last argument.
        startActivity(WebViewIntents.recommendResearchReportIntent(this, info, basis, ""))
    }

    private fun loadTopConfig() {
        unsubscribe(topConfigSubscription)
        // Any earlier config request is cancelled first, so a slower old response cannot overwrite
        // a newer one.
        topConfigSubscription = HttpApiFactory.getNewStockApi().getResearchReportTopConfig(channelCode).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<ResearchReportTopConfigInfo>>() {
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        // On failure the header falls back to the fixed introduction text and the
                        // bundled header image.
                        tv_sub_title.text = "事件催化驱动、产业周期拐点、政策一手解读、最新机构调研，让你的投资有理有据。"
                        iv_back_image.setImageResource(R.mipmap.selected_research_report_header)
                    }

                    override fun onNext(result: Result<ResearchReportTopConfigInfo>?) {
                        // A response that is null, unsuccessful or without data leaves the header
                        // as it is.
                        if (result != null && result.isNewSuccess && result.data != null) {
                            // An empty introduction falls back to the same fixed text used on
                            // error.
                            if (!TextUtils.isEmpty(result.data.introduction)) {
                                tv_sub_title.text = result.data.introduction
                            } else {
                                tv_sub_title.text = "事件催化驱动、产业周期拐点、政策一手解读、最新机构调研，让你的投资有理有据。"
                            }
                            // The bundled header image is shown as a placeholder while backImage
                            // loads.
                            ImageLoader2.with(this@SelectedResearchReportActivity)
                                    .load(result.data.backImage)
                                    .placeholder(R.mipmap.selected_research_report_header)
                                    .into(iv_back_image)
                        }
                    }
                })
    }


    /**
     * 刷新当前列表
     */
    private fun refreshNewsList() {
        // 刷新时候 时间戳 置空
        refreshTimestamp = null

        //  获取当前用户业务类型
        val businessType = if (UserHelper.getInstance().isLogin && UserHelper.getInstance().userInfo.attachment != null) {
            // The business type is sent only when the user is logged in and the user info has an
            // attachment; otherwise it is null.
            UserHelper.getInstance().userInfo.attachment.businessType
        } else {
            null
        }


        //  获取当前用户token
        val token: String? = if (UserHelper.getInstance().isLogin) {
            UserHelper.getInstance().token
        } else {
            null
        }


        //  获取当前用户类型
        val userType: Int = if (UserHelper.getInstance().isLogin) {
            // Logged-out users are sent as user type 0, with a null token and a null business
            // type.
            UserHelper.getInstance().userInfo.userType
        } else {
            0
        }
        // A refresh cancels both the previous refresh and any pending load-more, so a stale page
        // cannot be appended after the list is replaced.
        unsubscribe(refreshSubscription)
        unsubscribe(loadMoreSubscription)
        loadingMore = false
        // Requests page 1 with 20 items in the fixed channel and sort order, keyed by the device
        // id.
        refreshSubscription = HttpApiFactory.getNewStockApi().getNewsList(null, channelCode, DeviceUtils.getDeviceId(this), userType,
                refreshTimestamp, 1, sortOrder, 20, businessType, null, token, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<RecommendInfo>>>() {
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        // A failed refresh replaces the whole screen with the error view, whose
                        // retry calls refreshNewsList again.
                        progress_content.showError()
                        refresh_layout.finishRefresh()
                    }

                    override fun onNext(result: Result<List<RecommendInfo>>?) {
                        progress_content.showContent()
                        refresh_layout.finishRefresh()

                        // A successful non-empty page replaces reportList and resets the cursor.
                        // An empty or unsuccessful one hides the list and shows the empty
                        // container, leaving reportList unchanged but out of view.
                        if (result != null && result.isNewSuccess && result.data != null && result.data.size > 0) {
                            recyclerview.visibility = View.VISIBLE
                            empty_container.visibility = View.GONE

                            lastSortTimestamp = result.data[result.data.size - 1].sortTimestamp
                            reportList.clear()
                            reportList.addAll(result.data)
                            // setData receives the same list instance the adapter was built with.
                            mAdapter.setData(reportList)
                        } else {
                            recyclerview.visibility = View.GONE
                            empty_container.visibility = View.VISIBLE
                        }
                    }
                })
    }


    /**
     * 加载更多
     */
    private fun loadMoreNews() {
        //  获取当前用户业务类型
        val businessType = if (UserHelper.getInstance().isLogin && UserHelper.getInstance().userInfo.attachment != null) {
            UserHelper.getInstance().userInfo.attachment.businessType
        } else {
            null
        }


        //  获取当前用户token
        val token: String? = if (UserHelper.getInstance().isLogin) {
            UserHelper.getInstance().token
        } else {
            null
        }


        //  获取当前用户类型
        val userType: Int = if (UserHelper.getInstance().isLogin) {
            UserHelper.getInstance().userInfo.userType
        } else {
            0
        }
        unsubscribe(loadMoreSubscription)
        // Uses the same parameters as a refresh, except that lastSortTimestamp is passed as the
        // cursor.
        loadMoreSubscription = HttpApiFactory.getNewStockApi().getNewsList(null, channelCode, DeviceUtils.getDeviceId(this), userType,
                lastSortTimestamp, 1, sortOrder, 20, businessType, null, token, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<RecommendInfo>>>() {
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        // Cleared on both outcomes, so the next idle scroll near the end can try
                        // again.
                        loadingMore = false
                        progress_content.showError()
                        refresh_layout.finishRefresh()
                    }

                    override fun onNext(result: Result<List<RecommendInfo>>?) {
                        loadingMore = false
                        progress_content.showContent()
                        refresh_layout.finishRefresh()


                        // An empty page leaves the list and cursor unchanged, so the next scroll
                        // near the end asks for the same cursor again.
                        if (result != null && result.isNewSuccess && result.data != null && result.data.size > 0) {
                            lastSortTimestamp = result.data[result.data.size - 1].sortTimestamp
                            // Appends rather than replaces, so reportList holds every page loaded
                            // since the last refresh.
                            reportList.addAll(result.data)
                            mAdapter.setData(reportList)
                        }
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistered so no more FlagState events reach this destroyed activity.
        EventBus.getDefault().unregister(this)

        // Cancelling every pending request stops their callbacks from touching the views of the
        // destroyed activity.
        unsubscribe(refreshSubscription)
        unsubscribe(loadMoreSubscription)
        unsubscribe(unlockSubscription)
        unsubscribe(topConfigSubscription)
    }

    private fun unsubscribe(sub: Subscription?) {
        // Skips null handles and ones already unsubscribed, so it can be called on fields that
        // were never set or whose request has finished.
        if (sub != null && !sub.isUnsubscribed) {
            sub.unsubscribe()
        }
    }
}
