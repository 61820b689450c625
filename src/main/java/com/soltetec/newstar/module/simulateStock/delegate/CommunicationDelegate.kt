/*
 * Shows up to three contest comments in a list and links them to the forum screen. loadComments
 * asks for the first page with a page size of three and cancels any request still in flight. The
 * response either hides the comment container or replaces the adapter's data. A reload can come
 * from a direct call, a RefreshEvent or the adapter's load-more callback. The EventBus
 * registration and the pending request both end with the view.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.mvp.framework.fragment.BaseMvpFragment
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.active.mvp.GameApiModel
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.stockbar.CommunicationAreaAdapter
import com.soltetec.newstar.module.simulateStock.GameForumActivity
import com.soltetec.newstar.module.simulateStock.fragment.SimulateStockUtil.disposeSubscription
import com.soltetec.newstar.provider.bean.RefreshEvent
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ActivityInfoData
import com.sina.ggt.httpprovider.data.ItemData
import com.sina.ggt.sensorsdata.track
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.delegate_communication.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 交流区模块委托类
 * 负责展示比赛活动评论列表
 */
class CommunicationDelegate : BaseMvpFragment<BasePresenter<*, *>>(),
        View.OnClickListener,
        com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener,
        com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener,
        LayoutContainer {

    /**
     * The adapter is built on first use. Its child-click listener opens the item at the clicked
     * position, the same as a row click.
     */
    private val adapterLazy: Lazy<CommunicationAreaAdapter> = lazy {
        CommunicationAreaAdapter().apply {
            setOnItemChildClickListener { _, _, position ->
                openItem(areaAdapter.data[position])
            }
        }
    }
    private val areaAdapter by adapterLazy
    /**
     * The API model is created on the first loadComments call.
     */
    private val apiLazy = lazy { GameApiModel(HttpApiFactory.getStockGameApi()) }
    private val api by apiLazy

    /**
     * Holds the latest subscription, so a new load or view destruction can dispose of it. At most
     * one request is live at a time.
     */
    private var pendingRequest: HttpErrorSubscriber<*>? = null

    private fun openItem(itemData: ItemData) {
        GameForumActivity.start(context, 1, itemData.id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.delegate_communication, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Registering here and unregistering in onDestroyView means events only arrive while the
        // synthetic views exist, and the handler needs them.
        EventBus.getDefault().register(this)
    }

    private fun setupRecyclerView() {
        areaAdapter.setOnItemClickListener(this)
        rv_simulate_comment.adapter = areaAdapter

        tv_more_communication.setOnClickListener(this)
    }

    /**
     * 加载评论列表
     */
    fun loadComments() {
        val map = mutableMapOf<String, String>().apply {
            put("columnCode", "hxg.contest")
            put("pageNo", "1")
            put("pageSize", "3")
            // A user without a token still sends the key, with an empty value.
            put("token", UserHelper.getInstance().token ?: "")
        }

        // The earlier request is disposed before the new one starts, so an older, slower response
        // cannot overwrite newer results.
        disposeSubscription(pendingRequest)
        pendingRequest = api.getCommunicationInfo(map)
            .subscribeWith(object : HttpErrorSubscriber<ActivityInfoData>() {
                override fun onNext(activityInfoData: ActivityInfoData) {
                    showActivityInfo(activityInfoData)
                }
            })
    }

    private fun showActivityInfo(activityInfoData: ActivityInfoData) {
        val itemData = activityInfoData.data
        // A null or empty list hides the whole block. A non-empty list replaces the adapter
        // contents instead of being appended.
        if (itemData.isNullOrEmpty()) {
            cl_game_comment_container.gone()
        } else {
            areaAdapter.setNewData(activityInfoData.data)
            cl_game_comment_container.visible()
        }
    }

    /**
     * A load-more request reloads the same first page of three.
     */
    override fun onLoadMoreRequested() {
        loadComments()
    }

    /**
     * MAIN delivery keeps the view updates in showActivityInfo on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        loadComments()
    }

    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes straight into the adapter's current data.
        openItem(areaAdapter.data[position])
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        disposeSubscription(pendingRequest)
    }

    override fun onClick(v: View?) {
        if (v == tv_more_communication) {
            // The "more" button logs an event and opens the forum with no item id.
            track("click_more_interaction")

            GameForumActivity.start(context, 1)
        }
    }

    /**
     * Synthetic view lookups resolve against rootView, so they only work after the view has been
     * inflated.
     */
    override val containerView: View?
        get() = rootView

    companion object
}
