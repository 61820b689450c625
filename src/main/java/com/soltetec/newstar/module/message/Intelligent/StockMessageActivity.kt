/*
 * Pages come from PushMessagePresenter.getAutoMessages. loadMessages(true) asks for page 1 and
 * replaces the adapter's rows; loadMessages(false) asks for the page stored in page and appends.
 * The first load, pull to refresh and retry all use a refresh. The scroll listener asks for the
 * next page at the list's end when more may exist and no request is running. page, hasMore and
 * loadSubscription are shared by these paths, and each load cancels the one before it.
 */
package com.soltetec.newstar.module.message.Intelligent

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.message.push.PushMessagePresenter
import com.soltetec.newstar.module.message.setting.MessageSettingActivity
import com.soltetec.newstar.module.message.system.SystemMessageAdapter
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import rx.Subscription

/**
 * 智能看盘: the automatic stock messages, newest first, ten a page; pull to refresh, scroll to
 * the end for the next page. The title bar's right icon opens their push settings.
 */
class StockMessageActivity : NBBaseActivity<NBPresenter<*, *>>() {

    /**
     * Only its getAutoMessages is used here, as the source of the pages.
     */
    private val repository = PushMessagePresenter()
    private val messageAdapter = SystemMessageAdapter(SystemMessageAdapter.TYPE_STOCK)
    /**
     * This is the next page for a scroll load. It is set to the loaded page plus one, so it is 2
     * after the first load.
     */
    private var page = 1
    /**
     * This becomes false once a page returned fewer than PAGE_SIZE items, which stops further
     * scroll loads until a refresh brings a full page.
     */
    private var hasMore = true
    private var loadSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_message)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.me_stock_message_title)
        titleBar.setRightIcon(R.drawable.ic_me_message_setting)
        titleBar.setRightIconAction {
            startActivity(Intent(this, MessageSettingActivity::class.java))
        }
        val recyclerView = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_stock_message)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = messageAdapter
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom. The null-safe check passes when
                // no request was made yet or the last one is unsubscribed, so scroll events during
                // a running load start no second one.
                if (!recyclerView.canScrollVertically(1) && hasMore && loadSubscription?.isUnsubscribed != false) {
                    loadMessages(false)
                }
            }
        })
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout_stock_message)
        // The refresh layout's own load more is off; further pages come only from the scroll
        // listener.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { loadMessages(true) }
        findViewById<ProgressContent>(R.id.progress_content_stock_message).setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onRetry() {
                    loadMessages(true)
                }
            })
        // The loading state stays until a callback switches to content, empty or error.
        findViewById<ProgressContent>(R.id.progress_content_stock_message).showLoading()
        loadMessages(true)
    }

    private fun loadMessages(refresh: Boolean) {
        // Cancelling first keeps one request at a time, e.g. a pull to refresh drops a next page
        // still loading, so that page's result can't be appended after the refresh.
        loadSubscription?.unsubscribe()
        val requestPage = if (refresh) 1 else page
        loadSubscription = repository.getAutoMessages(requestPage)
            .subscribe(object : ResultSubscriber<PushMessageResult>() {
                override fun onNext(result: PushMessageResult) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout_stock_message).finishRefresh()
                    val data = result.data ?: emptyList()
                    if (refresh) {
                        messageAdapter.replaceAll(data)
                    } else {
                        messageAdapter.append(data)
                    }
                    // For example, a loaded page 2 sets page to 3, and a refresh sets it back to
                    // 2.
                    page = requestPage + 1
                    // For example, 10 items keep hasMore true and 7 set it false. A full last page
                    // leads to one more request, whose empty result ends paging.
                    hasMore = data.size >= PAGE_SIZE
                    val progress = findViewById<ProgressContent>(R.id.progress_content_stock_message)
                    // The empty view shows only when the whole list is empty, e.g. a refresh
                    // returned no data.
                    if (messageAdapter.itemCount == 0) progress.showEmpty() else progress.showContent()
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout_stock_message).finishRefresh()
                    // If rows are already shown, a failure keeps them and leaves page and hasMore
                    // unchanged, so scrolling to the end asks for the same page again.
                    if (messageAdapter.itemCount == 0) {
                        findViewById<ProgressContent>(R.id.progress_content_stock_message).showError()
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The running request is dropped, so its callbacks can't reach the views of the destroyed
        // screen.
        loadSubscription?.unsubscribe()
    }

    companion object {
        /** Page size of getAutoMessages. */
        private const val PAGE_SIZE = 10
    }
}
