/*
 * Shows a grid of tool icons on the home screen: ten blank icons appear at once, then loadIcons
 * fetches the list and showIconGrid redraws it with at most ten entries. showIconGrid picks four
 * or five columns from the item count and swaps the spacing decoration, so only one is attached at
 * a time. A tap that passes the rapid-click guard either starts login for a logged-out user on an
 * icon that needs it, or opens the icon's content URL, and is then tracked. The subscription field
 * holds the pending request: each loadIcons cancels the prior one, and onDestroy cancels it too.
 */
package com.soltetec.newstar.module.home.delegate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.core.DelegateHolder
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.RapidClickGuard
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.home.adapter.IconsBoxAdapter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.quote.quotelist.widget.GridSpacingDecoration
import com.soltetec.newstar.module.webview.FluentUrl
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.navigations.NavigationHelper
import com.soltetec.newstar.support.widget.ShadowLayout
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.IconListInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.dip
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class ToolsBoxDelegate(
    private val activity: FragmentActivity
) : BaseDelegate<DelegateHolder<*, *>>() {

    /**
     * These fields stay null until initViews runs. Every later use goes through ?., so a missing
     * view silently disables the grid.
     */
    private var recyclerView: RecyclerView? = null
    private var container: ShadowLayout? = null
    private var adapter: IconsBoxAdapter? = null
    private var subscription: Subscription? = null
    /**
     * Holds the decoration last added so the next showIconGrid can remove it; otherwise the
     * spacing would stack with each redraw.
     */
    private var itemDecoration: androidx.recyclerview.widget.RecyclerView.ItemDecoration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.delegate_home_tools_box_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Loads right after the placeholder grid is shown, so blank icons fill the space until the
        // response arrives.
        loadIcons()
    }

    private fun initViews() {
        container = rootView.findViewById(R.id.ll_tool_box_container)
        adapter = IconsBoxAdapter(R.layout.item_home_box_list).apply {
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Taps that RapidClickGuard flags as too quick run neither navigation nor
                    // tracking.
                    if (RapidClickGuard.isRapidClick()) return
                    val info = adapter.data[position] as IconListInfo
                    handleIconClick(info)
                    // Tracking runs even when handleIconClick returned early, for example when
                    // content is empty or login was started instead.
                    trackIconClick(info, position)
                }
            }
        }
        recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_tools_box_list)?.apply {
            this.adapter = this@ToolsBoxDelegate.adapter
        }
        showIconGrid(createPlaceholderIcons())
    }

    private fun trackIconClick(info: IconListInfo, position: Int) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_icon")
            .withParam("position", "main")
            .withParam("title", info.name)
            .withParam("rank", (position + 1).toString())
            .track()
    }

    private fun handleIconClick(info: IconListInfo) {
        // Icons with empty content, such as the placeholders, navigate nowhere.
        if (TextUtils.isEmpty(info.content)) return
        // For isNeedLogin "1" with no logged-in user, login starts with source "shou_ye" and the
        // icon's page is not opened.
        if ("1" == info.isNeedLogin && !UserHelper.getInstance().isLogin) {
            FreeLoginManager.getInstance().loginWithSource(activity, "shou_ye")
            return
        }
        // Content starting with "ytx" is opened unchanged. Any other URL gets a showPermission
        // parameter holding the user type.
        if (info.content.startsWith("ytx")) {
            NavigationHelper.openUrl(activity, info.content, info.name, "main_icon")
        } else {
            NavigationHelper.openUrl(
                activity,
                FluentUrl(activity, info.content)
                    .putParam("showPermission", UserHelper.getInstance().userType.toString())
                    .buildUrl(),
                info.name,
                "main_icon"
            )
        }
    }

    // Empty icons shown until the icon list is loaded
    private fun createPlaceholderIcons(): List<IconListInfo> {
        val list = ArrayList<IconListInfo>()
        // Ten placeholders mean the first showIconGrid call picks five columns, since 10 > 8.
        for (i in 0 until 10) {
            list.add(i, IconListInfo())
        }
        return list
    }

    fun loadIcons() {
        subscription?.unsubscribe()
        subscription = HttpApiFactory.getNewStockApi()
            .getIcons("com.soltetec.kepler", "hxgapp_sy_icon")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : ResultSubscriber<Result<List<IconListInfo>>>() {
                    override fun onNext(result: Result<List<IconListInfo>>?) {
                        handleIconsResult(result)
                    }

                    private fun handleIconsResult(result: Result<List<IconListInfo>>?) {
                        val list = result?.data
                        // If the fragment has no context, is detached, or there are no icons, the
                        // whole container is hidden. The grid keeps whatever it showed before.
                        if (context == null || isDetached || list == null || list.isEmpty()) {
                            container?.visibility = View.GONE
                            return
                        }
                        container?.visibility = View.VISIBLE
                        // Caps the grid at ten icons: 13 icons show the first ten in five columns,
                        // while 7 icons show in four.
                        if (list.size > 10) {
                            showIconGrid(list.subList(0, 10))
                        } else {
                            showIconGrid(list)
                        }
                    }

                    override fun onError(e: ApiException) {
                        super.onError(e)
                    }
                }
            )
    }

    fun release() = Unit

    fun onResume() = Unit

    fun updateBackgroundPlaceholder() = Unit

    override fun onDestroy() {
        // Unsubscribes only when a request is still active.
        if (subscription?.isUnsubscribed == false) {
            subscription?.unsubscribe()
        }
        super.onDestroy()
    }

    private fun showIconGrid(list: List<IconListInfo>) {
        // Lists of 9 or 10 icons get five columns; lists of 8 or fewer get four.
        val numColumns = if (list.size > 8) 5 else 4
        // A new GridLayoutManager is set on each call so the column count follows the list size.
        recyclerView?.layoutManager = GridLayoutManager(context, numColumns)
        itemDecoration?.let {
            recyclerView?.removeItemDecoration(it)
        }
        // Converts 8 dp to pixels. The !! throws if the delegate has no context, so this must only
        // run while attached.
        val space = context!!.dip(8)
        // The decoration gets the same column count as the layout manager so its spacing matches
        // the grid.
        itemDecoration = GridSpacingDecoration(space, numColumns).also {
            recyclerView?.addItemDecoration(it)
        }
        adapter?.setNewData(list)
    }
}
