/*
 * Lazily loaded list of system push messages with pull-to-refresh. The first time the fragment
 * becomes visible, and on retry, it calls presenter.refresh(true). A pull calls refresh(false),
 * and reaching near the end of the list calls presenter.destroy(). The presenter drives the screen
 * through the SystemMessageView callbacks: the progress state, replacing or appending adapter
 * items, and the footer indicators. The isLoadingMore flag is set when the end-of-list check fires
 * and is cleared in hideLoadingFooter, which stops the check from firing again while it is set.
 * Item clicks are tracked and then open a URL or an article depending on dataType.
 */
package com.soltetec.newstar.module.message.system

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.headline.NewsNavigator
import com.soltetec.newstar.provider.navigations.NavigationHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import com.sina.ggt.sensorsdata.SensorsDataHelper

import com.nortevio.appframework.BasePresenter
import com.nortevio.mvp.framework.model.BaseModel

import kotlinx.android.synthetic.main.fragment_system_message.*

class SystemMessageFragment : NBLazyFragment<SystemMessagePresenter>(), SystemMessageAdapter.MessageCenterListener, SystemMessageView {


    private var messageAdapter: SystemMessageAdapter? = null

    // Set by the scroll listener and cleared only in resetLoadingMore.
    private var isLoadingMore: Boolean = false

    override fun onItemClick(pushMessageBean: PushMessageResult.PushMessageBean) {
        // The title falls back from messageTitle to messageContent to the app name. It is used as
        // the page title when a URL is opened.
        val title: String = if (!TextUtils.isEmpty(pushMessageBean.messageTitle)) {
            pushMessageBean.messageTitle!!
        } else if (!TextUtils.isEmpty(pushMessageBean.messageContent)) {
            pushMessageBean.messageContent!!
        } else {
            DeviceUtils.getAppName(activity)
        }
        // The tag is empty when ext or its label is null.
        val tag : String = if (pushMessageBean.ext?.label  == null) "" else pushMessageBean.ext.label.toString()
        trackClick("click_systemmessage_specific", "tag", tag)
        // dataType 2 with a non-empty URL opens a web page, and dataType 3 with a non-empty id
        // opens an article. Any other message is only tracked.
        if (pushMessageBean.dataType == 2 && pushMessageBean.ext != null
                && !TextUtils.isEmpty(pushMessageBean.ext.url)) {
            NavigationHelper.openUrl(activity!!, pushMessageBean.ext.url, title, "system_message")
        } else {
            if (pushMessageBean.dataType == 3 && pushMessageBean.ext != null
                    && !TextUtils.isEmpty(pushMessageBean.ext.id)) {
                NewsNavigator.openArticle(requireContext(), "", pushMessageBean.ext.id, "", position = "", source = "list", showComment = true)
            }
        }
    }

    private fun trackClick(element: String, key: String, value: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(element)
                .withParam(key, value)
                .track()
    }

    // Only first loads and retries pass true here. A pull refresh goes through handleLoad(true,
    // false) to refresh(false), so the refresh header shows instead.
    override fun showLoading(isPullRefresh: Boolean) {
        if (isPullRefresh) {
            push_message_progress.showLoading()
        }
    }

    override fun refreshData() {
        messageAdapter?.refresh()
    }

    override fun showContent() {
        push_message_progress.showContent()
    }

    override fun showEmpty() {
        push_message_progress.showEmpty()
    }

    override fun showLatestMessages(news: List<PushMessageResult.PushMessageBean>) {
        // The synthetic view lookup can return null once the view is gone, so this check skips
        // updating the list then.
        if (recycler_view_push_message != null) {
           messageAdapter?.replaceAll(news)
            recycler_view_push_message?.scrollToPosition(0)
        }
    }

    open fun newPresenter() : SystemMessagePresenter {
        return SystemMessagePresenter(BaseModel(),this)
    }

    override fun showError() {
        push_message_progress.showError()
    }

    override fun showFooter() {
        // The footer views are looked up inside the RecyclerView, so they are found only while the
        // row holding them is attached. Otherwise this does nothing.
        if (getNoMoreContainer() == null) {
            return
        }
        getNoMoreContainer()?.visibility = View.VISIBLE
    }

    override fun hideFooter() {
        if (getNoMoreContainer() == null) {
            return
        }
        getNoMoreContainer()!!.visibility = View.INVISIBLE
    }

    override fun createPresenter(): SystemMessagePresenter {
        return newPresenter()
    }

    override fun appendMessages(news: List<PushMessageResult.PushMessageBean>) {
        messageAdapter?.append(news)
    }

    override fun showLoadingFooter() {
        if (getRefreshFooterImage() == null) {
            return
        }
        getRefreshFooterImage()?.visibility = View.VISIBLE
        getRefreshFooterImage()?.setImageResource(R.drawable.anim_loading)
        val animationDrawable = getRefreshFooterImage()?.drawable as AnimationDrawable
        // The animation is started only when it is not already running, so repeated calls do not
        // restart it.
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    override fun hideLoadingFooter() {
        // Finishing the refresh and clearing isLoadingMore happen before the early return, so both
        // run even when the footer row is not attached.
        push_message_refresh.finishRefresh()
        resetLoadingMore()
        if (getRefreshFooterImage() == null) {
            return
        }
        val drawable = getRefreshFooterImage()?.drawable
        if (drawable != null && drawable is AnimationDrawable && drawable.isRunning) {
            drawable.stop()
        }
        getRefreshFooterImage()?.visibility = View.INVISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_system_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setupRefresh()
        setupProgressListener()
    }

    private fun setupProgressListener() {
        push_message_progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                loadMessages(true)
            }
        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadMessages(true)
    }

    // The arguments map as follows: (true, false) calls loadMessages(false), and (false, false)
    // calls presenter.destroy(). isLoadMore is passed on as the isPullRefresh value.
    private fun handleLoad(isPullRefresh: Boolean, isLoadMore: Boolean) {
        if (isPullRefresh) {
            loadMessages(isLoadMore)
        } else {
            presenter.destroy()
        }
    }

    private fun loadMessages(isPullRefresh: Boolean) {
        presenter.refresh(isPullRefresh)
    }

    private fun setupRecycler() {
        recycler_view_push_message!!.layoutManager = LinearLayoutManager(activity!!)

        messageAdapter = SystemMessageAdapter(SystemMessageAdapter.TYPE_SYSTEM)
        recycler_view_push_message!!.adapter = messageAdapter
        messageAdapter!!.setMessageCenterListener(this)

        recycler_view_push_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val adapter = recycler_view_push_message?.adapter
                        ?: return

                // While the flag is set, scroll changes are ignored until hideLoadingFooter resets
                // it.
                if (isLoadingMore) {
                    return
                } else {
                    // Load more once the list is idle and within two items of the end
                    if (adapter!!.itemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // For example, with 20 items and the last visible position at 18, the gap
                        // is 2 and the check fires. At position 17 the gap is 3 and it does not.
                        if (adapter!!.itemCount - lastVisibleItemPosition <= 2) {
                            handleLoad(false, false)
                            // The flag is set right after the call, so further idle scroll states
                            // near the end do not call handleLoad again.
                            isLoadingMore = true
                        }
                    }
                }
            }
        })
    }

    private fun setupRefresh() {
        push_message_refresh.setRefreshHeader(HeaderRefreshView(activity!!))
        // The refresh layout's own load-more is turned off; reaching the end of the list is
        // detected by the scroll listener.
        push_message_refresh.setEnableLoadMore(false)
        push_message_refresh
                .setOnRefreshListener { handleLoad(true, false) }
    }

    private fun resetLoadingMore() {
        isLoadingMore = false
    }

    private fun getRefreshFooterImage(): ImageView? {
        // Returns null when the RecyclerView is not available, which the footer methods treat as
        // "do nothing".
        val recyclerView = recycler_view_push_message ?: return null
        return recyclerView.findViewById<ImageView>(R.id.iv_refresh_foot)
    }

    private fun getNoMoreContainer(): LinearLayout? {
        val recyclerView = recycler_view_push_message ?: return null
        return recyclerView.findViewById<LinearLayout>(R.id.ll_no_more_container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
