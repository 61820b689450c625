/*
 * Shows a single row of up to four shortcut icons fetched from a remote icon list. loadIcons
 * requests the list, shows or hides the container based on the result, and fills the grid through
 * showIcons. Tapping an icon runs onIconClick first, which can stop early for login or navigate,
 * and then records an analytics click. The request subscription is kept so that a newer load
 * cancels an older one.
 */
package com.soltetec.newstar.module.report.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.chad.library.adapter.base.BaseQuickAdapter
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
 * The FragmentActivity is needed both for the login flow and for navigation.
 */
class SubReportDelegate(private val activity: FragmentActivity) : BaseDelegate<BasePresenter<*, *>>() {
    private lateinit var rvList: RecyclerView
    private lateinit var adapter: IconsBoxAdapter
    private lateinit var llContainer: LinearLayout

    /**
     * This holds the in-flight icon request, so only the latest loadIcons call can update the
     * views.
     */
    private var subscription: Subscription? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val itemView = inflater.inflate(R.layout.delegate_quote_sub_report, null, false)

        return itemView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews(rootView)
    }

    private fun initViews(itemView: View) {
        llContainer = rootView.findViewById(com.soltetec.kepler.R.id.ll_container)

        adapter = IconsBoxAdapter(R.layout.item_hq_box_list)
        // The item at the tapped position is cast to IconListInfo. Tracking runs after
        // onIconClick, so the click is still recorded when a login redirect cuts navigation short.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val info: IconListInfo = adapter.data[position] as IconListInfo
            onIconClick(info)
            trackIconClick(position, info)
        }
        rvList = rootView.findViewById(R.id.rv_list)
        rvList.adapter = adapter
    }

    /**
     * The rank is 1-based: position 0 is sent as "1".
     */
    private fun trackIconClick(position: Int, info: IconListInfo) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_icon")
                .withParam("position", "market_hushen")
                .withParam("rank", (position + 1).toString())
                .withParam("title", info.name)
                .track()
    }

    private fun onIconClick(info: IconListInfo) {
        // The literal is on the left of ==, so a null isNeedLogin simply counts as "no login
        // needed".
        if ("1" == info.isNeedLogin) {
            val userInfo = UserHelper.getInstance()
            // If the user is not logged in, login starts with the "hang_qing" source and the icon
            // is not opened.
            if (!userInfo.isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(activity, "hang_qing")
                return
            }
        }
        // Content containing "ytx" is navigated to unchanged. Any other content gets a
        // showPermission parameter holding the user's type.
        if (info.content.contains("ytx")) {
            NavigationHelper.navigate(activity, info.content, info.name, "other")
        } else {
            val url = FluentUrl(activity, info.content)
                    .putParam("showPermission", UserHelper.getInstance().getUserType().toString())
                    .buildUrl()
            NavigationHelper.navigate(activity, url, info.name, "other")
        }
    }

    fun loadIcons() {
        subscription?.unsubscribe()
        // observeOn moves the callbacks to the main thread, because onNext and onError both change
        // view visibility.
        subscription = HttpApiFactory.getNewStockApi().getIcons("com.soltetec.kepler", "hxgapp_hq_icon")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<IconListInfo>>>() {
                    override fun onNext(result: Result<List<IconListInfo>>) {
                        // A null or empty list hides the whole container rather than showing an
                        // empty grid.
                        if (result.data == null || result.data.isEmpty()) {
                            llContainer.visibility = View.GONE
                        } else {

                            llContainer.visibility = View.VISIBLE
                            // 最多展示 4 个图标
                            if (result.data.size > 4) {
                                // For example, 6 icons become indices 0 to 3 here, giving a
                                // 4-column row.
                                showIcons(result.data.subList(0, 4))
                            } else {
                                showIcons(result.data)
                            }
                        }
                    }

                    // Any request failure hides the container, after the base subscriber has
                    // handled the error.
                    override fun onError(e: ApiException) {
                        super.onError(e)
                        llContainer.visibility = View.GONE
                    }
                })
    }

    private fun showIcons(data: List<IconListInfo>) {
        // The span count equals the icon count, so all icons share one row. For example, 3 icons
        // give 3 equal columns.
        rvList.layoutManager = GridLayoutManager(context, data.size)
        adapter.setNewData(data)
    }
}
