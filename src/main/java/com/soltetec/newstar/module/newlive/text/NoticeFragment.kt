/*
 * Shows a paged list of Bulletin notices for one live room in a RecyclerView inside a
 * pull-to-refresh layout. Pull-to-refresh and the adapter's load-more both call loadNotices. That
 * method picks a cursor, asks NoticeRepository for a page, and then either replaces the list when
 * refreshing or appends to it otherwise. The room value comes from the fragment arguments and is
 * read before the first load. Every request's subscription is held in one CompositeSubscription,
 * which is cleared when the view is destroyed.
 */
package com.soltetec.newstar.module.newlive.text

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.LazyFragment
import com.nortevio.appframework.Presenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.module.newlive.NoticeRepository
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.adapterHelper.CustomLoadMoreView
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.Bulletin
import kotlinx.android.synthetic.main.fragment_text_live_notice.*
import rx.subscriptions.CompositeSubscription

/**
 * 文字直播 - 播报fragment
 */
class NoticeFragment : LazyFragment<Presenter<*, *>>(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Read from the "liveroomdata" argument. It stays null when no arguments are set and is passed
     * unchanged to getNotices.
     */
    private var liveRoomData: String? = null
    lateinit var adapter: NoticeAdapter
    private val mNoticeRepository = NoticeRepository()
    private val subscriptions = CompositeSubscription()

    companion object{
    }

    /**
     * Called by the adapter when the list reaches its end. With no refresh running, loadNotices
     * continues paging from adapter.lastTime().
     */
    override fun onLoadMoreRequested() {
        loadNotices()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_text_live_notice
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Read after initViews but before loadNotices, because the request needs this value.
        liveRoomData = this.arguments?.getString("liveroomdata")
        loadNotices()
    }

    fun initViews() {
        refresh_layout.setRefreshHeader(HeaderRefreshView(context))
        // Load-more on the refresh layout is turned off, so paging comes only from the adapter's
        // load-more listener set up below.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(OnRefreshListener { refresh ->
            loadNotices()
        })

        adapter = NoticeAdapter().apply {
            setEnableLoadMore(true)
        }
        recycler_view.layoutManager = LinearLayoutManager(activity!!)
        recycler_view.adapter = adapter

        adapter.onItemClickListener = NoticeItemClickListener()
        adapter.setEnableLoadMore(true)
        // Binding to recycler_view lets the adapter call onLoadMoreRequested when the list scrolls
        // to its end.
        adapter.setOnLoadMoreListener(this, recycler_view)
        adapter.setLoadMoreView(CustomLoadMoreView())
    }

    fun loadNotices() {
        val messageId: Long
        // When refresh_layout.isRefreshing() is true the cursor is the current time. Otherwise paging
        // continues from adapter.lastTime().
        if (refresh_layout.isRefreshing()) {
            messageId = System.currentTimeMillis()
        } else {
            messageId = adapter.lastTime()
        }
        subscriptions.add(mNoticeRepository.getNotices(liveRoomData, messageId).subscribe(object : ResultSubscriber<List<Bulletin>>() {
            override fun onNext(t: List<Bulletin>?) {
                // For a null or empty page, a running refresh is ended and the list is cleared,
                // and load-more is ended. The empty state appears only when the adapter holds no
                // items afterward.
                if (t.isNullOrEmpty()) {
                    if (refresh_layout.isRefreshing()) {
                        refresh_layout.finishRefresh()
                        adapter.setNewData(null)
                    }
                    adapter.loadMoreEnd()
                    if (adapter.itemCount == 0) {
                        progress_content.showEmpty()
                    }

                    return
                }

                // A page received during a refresh replaces the whole list. Otherwise it is
                // appended after the existing rows.
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.finishRefresh()
                    adapter.setNewData(t)
                } else {
                    adapter.addData(t as Collection<Bulletin>)
                }

                // A page with fewer than 10 items, for example 7, calls loadMoreEnd, so no further
                // page is requested. A page with 10 or more calls loadMoreComplete, so scrolling
                // can ask for the next page.
                if (t.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            }

            // Only the active indicator is stopped: the refresh header while refreshing, otherwise
            // the load-more footer, which switches to its failed state.
            override fun onError(e: ApiException?) {
                super.onError(e)
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.finishRefresh()
                } else {
                    adapter.loadMoreFail()
                }
            }
        }))
    }

    override fun onDestroyView() {
        // Requests still in flight end with the view, so no reply reaches a gone view or the list
        // of the next one.
        subscriptions.clear()
        super.onDestroyView()
    }
}
