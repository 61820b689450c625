/*
 * Shows the stock contest's four task cells in a grid and routes taps to the invite, live room,
 * sign-in and lottery pages. onViewCreated calls initViews, which builds a TaskAdapter from
 * buildTaskList and attaches it to the RecyclerView with a four-column grid. The click handler
 * picks the page by position, so the order in buildTaskList and the when branches must match. Each
 * page is opened with stock_contest as its source.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nortevio.domain.DomainUtil
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.liveroom.PopularLiveRoomActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.quote.quotelist.widget.GridItemDecoration
import com.soltetec.newstar.module.simulateStock.adapter.TaskAdapter
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.RightAction
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.httpprovider.data.simulategame.TaskData
import com.sina.ggt.sensorsdata.SensorsBaseEvent

import org.jetbrains.anko.dip

class TaskDelegate(private val activity: FragmentActivity) : ViewDelegate<Presenter<*, *>>() {

    private lateinit var taskAdapter: TaskAdapter
    private lateinit var stockRecycleView: RecyclerView

    private var descView: TextView? = null

    private var currentTab = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_task, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews()
        doNothing()
    }

    private fun initViews() {
        descView = rootView.findViewById(R.id.tvDes)

        // The click listener and data are set before the adapter is attached, so the first layout
        // already has all four tasks.
        taskAdapter = TaskAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                // A logged-out user is only sent to login; the task page is not opened.
                if (!UserHelper.getInstance().isLogin()) {
                    FreeLoginManager.getInstance().loginWithSource(activity, "stock_contest")
                    return@setOnItemClickListener
                }

                // Positions 0 to 3 follow buildTaskList: invite, live room, sign-in, lottery.
                // Positions outside that range do nothing.
                when (position) {
                    0 -> {
                        openInviteFriend()
                    }

                    1 -> {
                        openLiveRoom()
                    }

                    2 -> {
                        openSignInPage()
                    }

                    3 -> {
                        openLotteryPage()
                    }
                }
            }
            setNewData(buildTaskList())
        }

        stockRecycleView = rootView.findViewById(R.id.rv_stock)
        // Four spans with four tasks put all tasks in one row.
        val staggeredGridLayoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        stockRecycleView.addItemDecoration(GridItemDecoration(context.dip(1), 3))
        stockRecycleView.layoutManager = staggeredGridLayoutManager
        stockRecycleView.adapter = taskAdapter
    }

    /**
     * Logs an enter_lottery event with the stock_contest source. It then fills the lottery page
     * template from DomainUtil with that source through String.format and opens it in a titled web
     * view.
     */
    private fun openLotteryPage() {
        SensorsBaseEvent.onEvent("enter_lottery","source","stock_contest")
        val brUrl = DomainUtil.getPageDomain(PageType.ACTIVITY_LOTTERY)
        val url = String.format(brUrl, "stock_contest")
        val intent = WebViewIntents.urlWithTitleIntent(context,url,"活动抽奖")
        context.startActivity(intent)
    }

    private fun openInviteFriend() {
        val brUrl = DomainUtil.getPageDomain(PageType.INVITE_FRIEND)
        val url = String.format(brUrl, "stock_contest")
        // The MY_INVITE action value goes to the web view together with the title and URL; the
        // page is opened only if an intent comes back.
        val action = RightAction.MY_INVITE.value
        val intent = WebViewIntents.titledUrlWithActionIntent(context, "邀请好友", url, action)
        intent?.let { context.startActivity(intent) }
    }

    private fun openSignInPage() {
        val brUrl = DomainUtil.getPageDomain(PageType.ACTIVITY_SIGN_IN)
        val url = String.format(brUrl, "stock_contest")
        // Follows the same pattern as the invite page but with the MY_BONUS action.
        val action = RightAction.MY_BONUS.value
        val intent = WebViewIntents.titledUrlWithActionIntent(context, "签到领奖金", url, action)
        context.startActivity(intent)
    }

    private fun openLiveRoom() {
        // Opens the popular live room screen with the contest source and a fixed room identifier.
        val intent = PopularLiveRoomActivity.newIntent(context,"stock_contest","R10000181","")
        context.startActivity(intent)
    }

    /**
     * Each entry holds an icon resource, a two-line description split by a line break, and the
     * button label. TaskAdapter puts these in the icon, description and unlock views.
     */
    private fun buildTaskList(): List<TaskData> {
        return listOf(
            TaskData(R.mipmap.ic_invite, "邀好友参赛\n最高588元", "邀请好友"),
            TaskData(R.mipmap.ic_live, "看高手直播\n学炒股诀窍", "赛事直播"),
            TaskData(R.mipmap.ic_sign, "连签3天\n拆万元红包", "签到有礼"),
            TaskData(R.mipmap.ic_gift, "每日抽奖\n好礼赚不停", "每日抽奖")
        )
    }

    fun doNothing() {
    }
}
