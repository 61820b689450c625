/*
 * Loads a remote list of icon entries, shows at most the first five of them in a single row, and
 * sends a tapped icon to its target page while recording a click event. The views are bound in
 * onViewCreated through initViews, so loadIcons must run only after that, because its callbacks
 * touch llContainer, rvList and the adapter. Each loadIcons call cancels the previous request
 * before starting a new one. The result or error is handled on the main thread, where a failure or
 * an empty list hides the whole container.
 */
package com.soltetec.newstar.module.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.home.adapter.IconsBoxAdapter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.FluentUrl
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.navigations.NavigationHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.IconListInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 选股页的Icon列表
 *
 */
class SelectIconDelegate(private val activity: FragmentActivity) : BaseDelegate<Presenter<*, *>>() {

    /**
     * Holds the in-flight icon request so that a repeated loadIcons call can cancel it before
     * starting another one.
     */
    private var subscription: Subscription? = null
    private lateinit var rvList: RecyclerView
    private lateinit var adapter: IconsBoxAdapter
    private lateinit var llContainer: LinearLayout

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        return inflater.inflate(R.layout.delegate_select_fase_icon, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        llContainer = rootView.findViewById(com.soltetec.kepler.R.id.ll_container)
        adapter = IconsBoxAdapter(R.layout.item_xg_box_list)
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The clicked item is read from the adapter's own data by position, and that same
                // position counted from one becomes the tracked rank: the third icon (position 2)
                // is reported as rank "3".
                val info = adapter?.data?.get(position) as IconListInfo
                navigateToIcon(info)
                trackIconClick(info, position)
            }
        }
        rvList = rootView.findViewById(R.id.rv_list)
        rvList.adapter = adapter
    }

    private fun trackIconClick(info: IconListInfo, position: Int) {
        // Sends one click event per tap, carrying the icon's name and its one-based rank.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_icon")
            .withParam("position", "xuangu")
            .withParam("title", info.name)
            .withParam("rank", (position + 1).toString())
            .track()
    }

    private fun navigateToIcon(info: IconListInfo) {
        // Only items whose isNeedLogin equals "1" are gated; for those, a logged-out user is sent
        // to login and nothing is opened, so the user must tap again after logging in.
        if ("1" == info.isNeedLogin) {
            //需要登陆
            if (!UserHelper.getInstance().isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(activity, "other")
                return
            }
        }

        val url = info.content
        // Content not starting with "ytx" goes through FluentUrl with the user's type added as
        // showPermission; content starting with "ytx" is passed to NavigationHelper unchanged.
        if (!url.startsWith("ytx")) {
            val builder = FluentUrl(activity, info.content)
                .putParam("showPermission", UserHelper.getInstance().getUserType().toString())
            NavigationHelper.navigate(activity, builder.buildUrl(), info.name, "xuangu")
        } else {
            NavigationHelper.navigate(activity, url, info.name, "xuangu")
        }
    }

    fun onResume() {
        // do nothing
    }

    fun onPause() {
        // do nothing
    }

    /**
     * 获取数据
     */
    fun loadIcons() {
        subscription?.unsubscribe()
        // Observed on the main thread because both callbacks change view visibility.
        subscription = HttpApiFactory.getNewStockApi()
            .getIcons("com.soltetec.kepler", "hxgapp_xg_icon")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<IconListInfo>>>() {
                override fun onNext(t: Result<List<IconListInfo>>) {
                    handleResult(t)
                }

                override fun onError(apiException: ApiException) {
                    super.onError(apiException)
                    llContainer.visibility = View.GONE
                }

                private fun handleResult(t: Result<List<IconListInfo>>) {
                    // A null or empty list hides the block and leaves the adapter's previous items
                    // in place.
                    if (t.data == null || t.data!!.isEmpty()) {
                        llContainer.visibility = View.GONE
                        return
                    } else {
                        llContainer.visibility = View.VISIBLE
                    }
                    // Caps the list at five: a list of eight shows items 0 to 4, while a list of
                    // three shows all three.
                    if (t.data!!.size > 5) {
                        showIconList(t.data?.subList(0, 5)!!)
                    } else {
                        showIconList(t.data!!)
                    }
                }
            })
    }

    private fun showIconList(list: List<IconListInfo>) {
        // The span count equals the item count, so every shown icon sits in one row: three items
        // give three columns and five give five.
        rvList.layoutManager = GridLayoutManager(context, list.size)
        adapter.setNewData(list)
    }
}
