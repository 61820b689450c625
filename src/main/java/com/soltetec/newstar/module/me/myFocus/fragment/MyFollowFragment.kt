/*
 * Shows one kind of followed item, chosen by the followType argument (0, 1 or 2), as a paged list
 * backed by MyFollowMultiAdapter. MyFollowPresenter loads the pages and reports back through the
 * View2 callbacks, which switch between the loading, content, empty and error states. Follow and
 * unfollow clicks go to a separate FollowPresenter. Status changes that arrive as EventBus events
 * are written into the matching adapter rows in place. The argument is read in onCreate, the
 * adapter is built in onViewCreated, and the first load starts only when the page first becomes
 * visible to the user.
 */
package com.soltetec.newstar.module.me.myFocus.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.support.util.NotificationHelper
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.databinding.MyFollowFragmentLayoutBinding
import com.soltetec.newstar.module.headline.concern.allsubject.MatterMainActivity
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.headline.section.SectionDetailActivity
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity
import com.soltetec.newstar.module.headline.section.interaction.FollowContract
import com.soltetec.newstar.module.headline.section.interaction.FollowPresenter
import com.soltetec.newstar.module.headline.section.interaction.FollowRepository
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.provider.dialog.PushSettingDialog
import com.soltetec.newstar.support.YtxBaseMultiItemQuickAdapter
import com.soltetec.newstar.support.widget.CancelFollowDialog
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.MyFollowEntity
import com.sina.ggt.httpprovider.data.event.NewsFollowEvent
import com.sina.ggt.httpprovider.utils.FormatterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.withArguments

class MyFollowFragment : BaseMVPViewBindingFragment<MyFollowPresenter, MyFollowFragmentLayoutBinding>(),
    BaseQuickAdapter.RequestLoadMoreListener,
    FollowContract.FollowView, MyFollowMultiAdapter.OnFollowActionListener,
    MyFollowContract.View2 {

    /**
     * Selects the empty-state text and jump target, and the sourceType sent with follow requests;
     * set once from the arguments in onCreate.
     */
    private var followType = 0
    private var adapter: MyFollowMultiAdapter? = null
    private var concernPresenter: FollowPresenter? = null
    /**
     * Set when the user leaves for the theme list; consumed once on the next onUserVisible so the
     * list reloads on return.
     */
    private var needsRefreshOnVisible = false

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): MyFollowFragmentLayoutBinding {
        return MyFollowFragmentLayoutBinding.inflate(inflater, parent, false)
    }

    override fun createPresenter(): MyFollowPresenter {
        return MyFollowPresenter(MyFollowModel(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can arrive before initViews has
        // built the adapter; updateConcernStatus returns early in that case.
        EventBus.getDefault().register(this)
        // A missing bundle or a missing key both give 0, the first list kind.
        followType = arguments?.getInt("followType") ?: 0
    }

    /**
     * 第一处关注事件的处理方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsFollowEvent(event: NewsFollowEvent) {
        updateConcernStatus(event.code, event.followStatus)
    }

    /**
     * 第二处关注事件的处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConcernEvent(event: TypedValue2) {
        // Only this handler checks isAdded; onNewsFollowEvent relies solely on the null-adapter
        // check inside updateConcernStatus.
        val isAdded = isAdded
        if (isAdded) {
            // Only a count of exactly 1 counts as followed; any other count, including 0 or 2, is
            // applied as unfollowed.
            updateConcernStatus(event.label, event.count == 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        concernPresenter = FollowPresenter(FollowRepository(), this)
        initViews()
    }

    private fun showEmptyState() {
        val emptyView = binding.progressContent.emptyView
        val tvEmptyJump = emptyView.findViewById<AppCompatTextView>(R.id.tvEmptyJump)
        val tvEmptyLabel = emptyView.findViewById<AppCompatTextView>(R.id.tvEmptyLabel)
        // Any followType other than 0, 1 or 2 leaves the empty view's label and jump button as the
        // layout defines them.
        when (followType) {
            0 -> {
                tvEmptyLabel.text = "你还未关注任何老师哦"
                tvEmptyJump.visible()
                // The click listener is set again each time the empty state is shown.
                tvEmptyJump.click { openMainActivity() }
            }
            1 -> {
                tvEmptyLabel.text = "你还未关注任何栏目哦"
                tvEmptyJump.gone()
            }
            2 -> {
                tvEmptyLabel.text = "你还未关注任何题材哦"
                tvEmptyJump.visible()
                tvEmptyJump.click { openMatterMain() }
            }
        }
    }

    private fun openMatterMain() {
        MatterMainActivity.start(requireContext())
        // 返回本页时重新加载列表
        needsRefreshOnVisible = true
    }

    private fun openMainActivity() {
        MainActivity.start(requireContext())
    }

    private fun initViews() {
        with(binding) {
            // Paging is driven by the adapter's load-more footer, so the refresh layout handles
            // pull-to-refresh only.
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setRefreshHeader(RefreshLottieHeader(activity, "MyFollowFragment"))
            refreshLayout.setOnRefreshListener {
                // A pull uses reload, while first display, the error retry and the return from the
                // theme list all call refresh.
                presenter.reload(followType)
            }
            adapter = MyFollowMultiAdapter(this@MyFollowFragment)
            adapter?.setLoadMoreView(LoadMoreFootView())
            adapter?.setEnableLoadMore(true)
            adapter?.disableLoadMoreIfNotFullPage(rvContentList)
            adapter?.setOnLoadMoreListener(this@MyFollowFragment, rvContentList)
            rvContentList.adapter = adapter
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The flag is cleared right after the request so one return from the theme list causes
        // exactly one refresh.
        if (needsRefreshOnVisible) {
            presenter.refresh(followType)
            needsRefreshOnVisible = false
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The full-page loading view is shown only for this first load; later pull refreshes rely
        // on the refresh header.
        binding.progressContent.showLoading()
        presenter.refresh(followType)
    }

    override fun onRefreshFinished() {
        binding.refreshLayout.finishRefresh()
    }

    override fun onLoadMoreFinished() {
        adapter?.loadMoreComplete()
    }

    override fun showEmpty() {
        with(binding) {
            progressContent.showEmpty()
            showEmptyState()
        }
    }

    override fun showFollowList(refresh: Boolean, dataList: List<MyFollowEntity>) {
        with(binding) {
            progressContent.showContent()
            // refresh true replaces the adapter's rows with this page; false appends it after the
            // rows already loaded.
            if (refresh) {
                adapter?.setNewData(dataList)
            } else {
                adapter?.addData(dataList)
            }
        }
    }

    /**
     * 检查是否可以继续加载更多
     */
    override fun onNoMoreData() {
        adapter?.checkLoadMore(binding.rvContentList, object : YtxBaseMultiItemQuickAdapter.LoadMoreCallback {
            override fun onResult(enableLoadMore: Boolean) {
                // Per BaseQuickAdapter, loadMoreEnd() shows the end-of-list footer, while
                // loadMoreEnd(true) hides the footer entirely.
                if (enableLoadMore) adapter?.loadMoreEnd()
                else adapter?.loadMoreEnd(true)
            }
        })
    }

    override fun onRequestFinished() {
        with(binding.progressContent) {
            // The error view's retry runs a full refresh of the current followType rather than a
            // reload.
            showError()
            val errorView = findViewById<AppCompatTextView>(R.id.error_view)
            errorView.click { presenter.refresh(followType) }
        }
    }

    override fun showPushStatus(pushStatus: Int, code: String, position: Int) {
        //刷新推送状态
        adapter?.data?.forEach {
            // Every row with a matching code is updated, but only the row at the passed position
            // is redrawn.
            if (code == it.code) {
                it.isPushMsg = pushStatus
            }
        }
        adapter?.notifyItemChanged(position)
    }

    override fun onLoadMoreRequested() {
        presenter.loadMore(followType)
    }

    override fun onItemClick(dataBean: MyFollowEntity) {
        when {
            dataBean.isTeacher() -> {
                openPublisherHome(dataBean)
            }
            dataBean.isColumn() -> {
                openSectionDetail(dataBean)
            }
            dataBean.isTheme() -> {
                openThemeDetail(dataBean)
            }
        }
    }

    override fun onFollowClick(dataBean: MyFollowEntity, position: Int) {
        // Any item that is not a teacher, including themes, is sent with the type "column".
        val type = if (dataBean.isTeacher()) "publisher" else "column"
        // Maps followType 1 to 1 and 2 to 2; followType 0 or any other value becomes 3.
        val sourceType = when (followType) {
            1 -> 1
            2 -> 2
            else -> 3
        }
        // Unfollowing needs confirmation in CancelFollowDialog, while following is sent at once;
        // both pass the same source tag "mine_follow".
        if (dataBean.isFollow()) {
            CancelFollowDialog {
                concernPresenter?.unfollow(
                    dataBean.code, dataBean.refType, sourceType, "mine_follow",
                    type
                )
            }.show(requireActivity().supportFragmentManager, "CancelFollowDialog")
        } else {
            concernPresenter?.follow(
                dataBean.code, dataBean.refType, sourceType, "mine_follow",
                type
            )
        }
    }

    override fun onNotifyClick(dataBean: MyFollowEntity, position: Int) {
        // The requested push type is the opposite of the current state: 1 when push is off, 0 when
        // it is on.
        val type = if (dataBean.isPushOff()) 1 else 0
        presenter.updatePushStatus(dataBean.code.orEmpty(), dataBean.refType.toString(), type, position)
    }

    companion object {

        fun newInstance(followType: Int): Fragment {
            val fragment = MyFollowFragment()
            // Stores the value under "followType", the same key onCreate reads back.
            return fragment.withArguments("followType" to followType)
        }
    }

    private fun openThemeDetail(entity: MyFollowEntity) {
        ThemeDetailActivity.launch(requireContext(), entity.code, entity.name, "myfollow_ticai")
    }

    private fun openSectionDetail(entity: MyFollowEntity) {
        SectionDetailActivity.start(requireContext(), entity.code, entity.name, "myfollow_column")
    }

    private fun openPublisherHome(entity: MyFollowEntity) {
        PublisherHomeActivity.startWithFollow(
            requireActivity(), entity.code ?: "",
            true
        )
    }

    override fun updateFollowState(
        code: String?,
        name: String?,
        firstConcern: Boolean,
        pushMsgStatus: Boolean
    ) {
        // The push-setting dialog needs four things: this is a first follow, system notifications
        // are off, pushMsgStatus is true, and today's flag is unset. FormatterUtils.todayStr is
        // appended to the key, so the stored flag only covers the current day.
        if (firstConcern && !NotificationHelper.isNotificationEnabled(requireContext())) {
            //第一次关注，引导开启系统通知
            val needShowNotify = pushMsgStatus &&
                    !SpUtils.getBoolean(
                        "mmkv_setting_file",
                        "COLUMN_push_setting_file_name_key" + FormatterUtils.todayStr,
                        false
                    )
            if (needShowNotify) {
                PushSettingDialog(requireContext(), true).showDialog()
            }
        }
    }

    private fun updateConcernStatus(code: String?, isConcern: Boolean) {
        // Does nothing when no adapter exists yet, for example for an event that arrives before
        // onViewCreated.
        val list = adapter?.data ?: return
        var itemChanged = -1
        // The loop checks every row. If several rows match, all are updated, but only the last
        // matching index is redrawn.
        list.forEachIndexed { index, myFollowEntity ->
            if (code == myFollowEntity.code) {
                myFollowEntity.concernStatus = if (isConcern) "1" else "0"
                if (isConcern) {
                    myFollowEntity.isPushMsg = 1
                    // The count is read with longOrZero and moved by one, so a baseConcern of 12
                    // becomes 13 on follow.
                    myFollowEntity.baseConcern = myFollowEntity.baseConcern.longOrZero() + 1
                } else {
                    myFollowEntity.isPushMsg = 0
                    // The count is not clamped, so unfollowing a row whose count reads as 0 leaves
                    // it at -1.
                    myFollowEntity.baseConcern = myFollowEntity.baseConcern.longOrZero() - 1
                }
                itemChanged = index
            }
        }
        // When no row matches, itemChanged stays -1 and no redraw is requested.
        if (itemChanged != -1) {
            adapter?.notifyItemChanged(itemChanged)
        }
    }
}
