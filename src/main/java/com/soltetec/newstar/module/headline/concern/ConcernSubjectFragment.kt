/*
 * Drives a follow screen whose content depends on login state; presenter callbacks
 * setConcernStatus and showColumns decide what is shown. Logged-out users get a hot-subject list
 * with follow buttons, and logged-in users get a header list plus a two-page pager of
 * SubjectColumnFragment. A follow tap while logged out is stored in pendingColumn and starts
 * login; a later showColumns call follows that column if it is among the shown items. EventBus
 * delivers follow, concern and FlagState events between onCreate and onDestroy, and these rebuild
 * the page adapters.
 */
package com.soltetec.newstar.module.headline.concern

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.soltetec.android.kotlin.ext.viewpager.addOnPageSelectedListener
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.session.RouterServices
import com.soltetec.newstar.base.support.ToastHelper
import com.soltetec.newstar.databinding.ConcernSubjectFragmentBinding
import com.soltetec.newstar.module.headline.concern.adapter.HotSubjectListAdapter
import com.soltetec.newstar.module.headline.concern.adapter.SubjectColumnPagerAdapter
import com.soltetec.newstar.module.headline.concern.allsubject.MatterMainActivity
import com.soltetec.newstar.module.headline.concern.fragment.SubjectColumnFragment
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity
import com.soltetec.newstar.module.headline.section.interaction.FollowContract
import com.soltetec.newstar.module.headline.section.interaction.FollowPresenter
import com.soltetec.newstar.module.headline.section.interaction.FollowRepository
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.myFocus.MyFocusListActivity
import com.soltetec.newstar.support.widget.RefreshLottieHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.event.NewsFollowEvent
import com.sina.ggt.httpprovider.data.news.ColumnResDTO
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConcernSubjectFragment : BaseMVPViewBindingFragment<HotThemePresenter, ConcernSubjectFragmentBinding>(),
    ConcernContract.HotThemeView, ColumnItemListener, FollowContract.FollowView, OnRefreshListener {

    /**
     * Page that refreshNews is called on; starts as page 0 and is replaced on every page
     * selection.
     */
    private var currentFragment: SubjectColumnFragment? = null

    private var hotSubjectAdapter: HotSubjectListAdapter? = null
    private var columnPagerAdapter: SubjectColumnPagerAdapter? = null

    /**
     * Index 0 holds newInstance(2) and index 1 holds newInstance(1); the tab handlers and event
     * handlers rely on this order. Empty until setupColumnPages runs for a logged-in user.
     */
    private val columnFragments = arrayListOf<SubjectColumnFragment>()

    private var sectionPresenter: FollowPresenter? = null

    /**
     * Set when the fragment is hidden while a follow is pending, so the next onUserVisible skips
     * its data request once.
     */
    private var skipNextLoad = false
    /**
     * Column the user tried to follow while logged out; matched by code in showColumns and cleared
     * there or on return without login.
     */
    private var pendingColumn: ColumnResDTO? = null

    /**
     * Lazy, so requireActivity runs on first use, which must come after the fragment is attached.
     */
    private val supportHelper by lazy {
        ToastHelper.from(requireActivity())
    }

    override fun createPresenter(): HotThemePresenter = HotThemePresenter(HotThemeModelImpl(), this)

    /**
     * Registering here and unregistering in onDestroy keeps the subscribers active while the view
     * is destroyed and recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ConcernSubjectFragmentBinding {
        return ConcernSubjectFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created per view, so follow results reach updateFollowState through this view's
        // FollowView callbacks.
        sectionPresenter = FollowPresenter(FollowRepository(), this)
        initRefreshLayout()
        initProgressLayout()
        bindClickListeners()
    }

    private fun initRefreshLayout() {
        binding.run {
            // Only pull-to-refresh is enabled; onRefresh on this fragment handles it.
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setEnableRefresh(true)
            val lottieHeader = RefreshLottieHeader(requireContext(), "ConcernSubjectFragment")
            refreshLayout.setRefreshHeader(lottieHeader)
            refreshLayout.setOnRefreshListener(this@ConcernSubjectFragment)
        }
    }

    private fun initProgressLayout() {
        binding.run {
            // Waits for the first layout pass with a non-zero height, sizes the pager to that
            // height minus 44dp, then removes itself so it runs once. Example: height 1000px and
            // dp2px(44) = 132 gives a pager 868px tall.
            progressContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (progressContent.height > 0) {
                        val p = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressContent.height - dp2px(44))
                        prohibitViewPager.layoutParams = p
                        progressContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    private fun bindClickListeners() {
        binding.run {
            tvAllSubject.click {
                MatterMainActivity.start(requireContext())
            }
            tvMyFollow.click {
                MyFocusListActivity.start(requireContext())
            }
            concernHeaderStatusLayout.setOnLoginClickListener {
                requireLogin()
            }
            concernHeaderStatusLayout.setOnHotSubjectClickListener(this@ConcernSubjectFragment)
        }
    }

    /**
     * Logs the 2/4 tracking pair, then reloads if already logged in; otherwise opens the
     * free-login flow.
     */
    private fun requireLogin() {
        trackEnterFollowPage(2, 4)
        if (UserHelper.getInstance().isLogin) {
            requestConcernData()
        } else {
            RouterServices.getFreeLoginService()?.startFreeLogin(requireActivity(), "other")
        }
    }


    /**
     * If a follow is waiting on login, returning to this screen must not trigger a fresh load that
     * would clear it early.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        if (pendingColumn != null) {
            skipNextLoad = true
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Loads only when nothing is pending and no skip was requested; a pending follow is
        // applied later through showColumns.
        if (pendingColumn == null && !skipNextLoad) {
            requestConcernData()
        }
        skipNextLoad = false
        // Login was not completed, so the waiting follow is dropped.
        if (!UserHelper.getInstance().isLogin) {
            pendingColumn = null
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        binding.run {
            progressContent.startLoading()
        }
    }

    private fun requestConcernData() {
        presenter.fetchHotTheme(false)
    }

    /**
     * Logged-out path: shows the hot-subject list and shows a message through ToastHelper only
     * when the call comes from a refresh.
     */
    private fun showHotSubjects(isRefresh: Boolean) {
        showContentViews()
        if (isRefresh) {
            supportHelperOf().showInActivity(requireActivity(), 1)
        }
        binding.run {
            // The adapter is reused across calls so its data survives view recreation; it is
            // reattached to the RecyclerView each time.
            if (hotSubjectAdapter == null) {
                hotSubjectAdapter = HotSubjectListAdapter(this@ConcernSubjectFragment)
            }
            rvHotSubjectList.adapter = hotSubjectAdapter
            if (UserHelper.getInstance().isLogin) {
                trackEnterFollowPage(4, 4)
            } else {
                trackEnterFollowPage(1, 4)
            }
        }
    }

    private fun showContentViews() {
        binding.run {
            rlHotSubjectTitle.visible()
            rvHotSubjectList.visible()
            emptyView.root.gone()
            llMyFollowThemeNews.gone()

            // 登录态下，隐藏space
            val isLogin = UserHelper.getInstance().isLogin
            if (isLogin) {
                vSpace.gone()
            } else {
                vSpace.visible()
            }
        }
    }

    /**
     * Hides the hot-subject list and shows the followed-content block used by the logged-in pager.
     */
    private fun showEmptyViews() {
        binding.run {
            rlHotSubjectTitle.gone()
            rvHotSubjectList.gone()
            emptyView.root.gone()
            llMyFollowThemeNews.visible()
        }
    }

    /**
     * 热题+热点 状态判断
     */
    private fun setupColumnPages(isRefresh: Boolean, havSubject: Boolean, haveTheme: Boolean) {
        // Tag is 3 when both flags are true, 2 with subjects only, otherwise 1.
        trackEnterFollowPage(3, if (havSubject && haveTheme) 3 else if (havSubject) 2 else 1)
        binding.run {
            showEmptyViews()
            // The pages are built only once; later calls attach them to a recreated pager, and
            // otherwise refresh the current page only on pull-to-refresh.
            if (columnPagerAdapter == null) {
                columnFragments.clear()
                columnFragments.add(SubjectColumnFragment.newInstance(2))
                columnFragments.add(SubjectColumnFragment.newInstance(1))

                columnPagerAdapter = SubjectColumnPagerAdapter(childFragmentManager, columnFragments)
                prohibitViewPager.adapter = columnPagerAdapter
                // A limit of 2 keeps both pages alive, so switching tabs does not recreate them.
                prohibitViewPager.offscreenPageLimit = 2

                bindPagerListeners()
                currentFragment = columnFragments[0]
            } else {
                // A recreated view has a pager without an adapter; the existing adapter and
                // fragments are reattached instead of building new pages.
                if (prohibitViewPager.adapter == null) {
                    prohibitViewPager.adapter = columnPagerAdapter
                    prohibitViewPager.offscreenPageLimit = 2
                    bindPagerListeners()
                    currentFragment = columnFragments[0]
                }
                if (isRefresh) currentFragment?.refreshNews()
            }
        }
    }

    /**
     * The page listener is added before setCurrentItem, so selecting a page through it runs
     * switchColumnTab; the two tab views map to pages 0 and 1.
     */
    private fun bindPagerListeners() {
        binding.run {
            prohibitViewPager.addOnPageSelectedListener {
                switchColumnTab(it)
            }
            prohibitViewPager.setCurrentItem(0)
            tvThemeType.setOnClickListener {
                prohibitViewPager.setCurrentItem(0)
            }
            tvColumnType.setOnClickListener {
                prohibitViewPager.setCurrentItem(1)
            }
        }
    }


    /**
     * Resets both tabs to the normal style, then highlights only the tab for pos 0 or 1.
     */
    private fun switchColumnTab(pos: Int) {
        currentFragment = columnFragments[pos]
        binding.run {
            val columnSpan = tvColumnType
            val themeSpan = tvThemeType
            columnSpan.setTextColor(Color.parseColor("#FF333333"))
            themeSpan.setTextColor((Color.parseColor("#FF333333")))
            columnSpan.setBackgroundResource(R.drawable.sp_column_normal)
            themeSpan.setBackgroundResource(R.drawable.sp_column_normal)
            columnSpan.setStrockWidth(0.1f)
            themeSpan.setStrockWidth(0.1f)
            when (pos) {
                0 -> {
                    themeSpan.setStrockWidth(0.9f)
                    themeSpan.setTextColor(Color.parseColor("#FF3D7DFF"))
                    themeSpan.setBackgroundResource(R.drawable.sp_column_selected)
                }
                1 -> {
                    columnSpan.setStrockWidth(0.9f)
                    columnSpan.setTextColor(Color.parseColor("#FF3D7DFF"))
                    columnSpan.setBackgroundResource(R.drawable.sp_column_selected)
                }
            }
        }
    }


    /**
     * Called by the presenter after a load: hides the error mask, updates the header for the login
     * state, then routes to the pager or the hot-subject list.
     */
    override fun setConcernStatus(isLogin: Boolean, isRefresh: Boolean, havSubject: Boolean, haveTheme: Boolean) {
        binding.run {
            progressContent.showContent()
            vErrorMask.gone()
            flContent.visible()
            concernHeaderStatusLayout.updateState(isLogin)
            if (isLogin) {
                setupColumnPages(isRefresh, havSubject, haveTheme)
            } else {
                showHotSubjects(isRefresh)
            }
        }
    }

    /**
     * Both values are sent as strings under the enter_followpage event.
     */
    private fun trackEnterFollowPage(status: Int, tag: Int) {
        SensorsBaseEvent.onEvent(
            "enter_followpage",
            hashMapOf(
                "status" to "$status",
                "tag" to "$tag"
            )
        )
    }

    /**
     * The isLogin argument selects the layout, while the pending follow check reads the current
     * UserHelper state.
     */
    override fun showColumns(isLogin: Boolean, list: List<ColumnResDTO>?) {
        binding.apply {
            progressContent.showContent()
            vErrorMask.gone()
            flContent.visible()
            if (!isLogin) {
                concernHeaderStatusLayout.visible()
                if (list.isNullOrEmpty()) {
                    emptyView.root.apply {
                        visible()
                        findViewById<AppCompatTextView>(R.id.tvEmptyLabel).text = "暂无内容"
                    }
                    hotSubjectAdapter?.setNewData(null)
                } else {
                    // Only the first 10 columns are shown; with 25 columns, items 0 to 9 appear
                    // and a pending column outside them is not followed.
                    val topColumn = list.take(10)
                    hotSubjectAdapter?.setNewData(topColumn)
                    if (UserHelper.getInstance().isLogin) {
                        topColumn.firstOrNull { pendingColumn?.code == it.code }?.let {
                            sectionPresenter?.follow(it.code, "1", 2, "follow_hotticai", "column")
                        }
                        // Cleared even when no shown column matched, so one login attempt handles
                        // at most one pending follow.
                        pendingColumn = null
                    }
                }
            } else {
                // The logged-in layout has no pending-follow step, so any stored column is
                // dropped.
                pendingColumn = null
                if (list.isNullOrEmpty()) {
                    concernHeaderStatusLayout.gone()
                    vSpace.gone()
                } else {
                    concernHeaderStatusLayout.visible()
                    vSpace.visible()
                    concernHeaderStatusLayout.setHotSubjectList(list)
                }
            }
        }
    }

    /**
     * 显示错误布局，点击后重新加载
     */
    override fun showEmptyView() {
        // Replaces the content with the error state; tapping the error text restarts loading with
        // a non-refresh fetch.
        binding.run {
            progressContent.showError()
            nestedScrollView.visible()
            vErrorMask.visible()
            flContent.gone()
            progressContent.findViewById<AppCompatTextView>(R.id.error_view).click {
                progressContent.startLoading()
                presenter.fetchHotTheme(false)
            }
        }
    }

    override fun hideLoading() {
        binding.run {
            // Ends the pull-to-refresh animation.
            refreshLayout.finishRefresh()
        }
    }

    override fun showRetry() {
        supportHelperOf().showInActivity(requireActivity(), 3)
    }

    override fun onItemClick(column: ColumnResDTO?) {
        ThemeDetailActivity.launch(requireContext(), column?.code, column?.name, "follow_hotticai")
    }

    /**
     * Logged in: unfollows when the column is already followed, otherwise follows. Logged out:
     * stores the column and starts login.
     */
    override fun onFollowClick(column: ColumnResDTO?) {
        if (UserHelper.getInstance().isLogin) {
            if (column?.isFollow == true) {
                sectionPresenter?.unfollow(column.code, "1", 2, "follow_hotticai", "column")
            } else {
                sectionPresenter?.follow(column?.code, "1", 2, "follow_hotticai", "column")
            }
        } else {
            pendingColumn = column
            requireLogin()
        }
    }

    override fun onRetry() {
        MatterMainActivity.start(requireContext())
    }

    /**
     * Treats authorId as the column code; channel and isFollowSuccess are not used.
     */
    override fun updateFollowState(authorId: String?, channel: String?, isFollowSuccess: Boolean, isFollow: Boolean) {
        updateFollowState(authorId, isFollow)
    }

    private fun updateFollowState(column: String?, isFollow: Boolean) {
        // Stays 0 when no item matches, so item 0 is redrawn in that case.
        var pos = 0
        hotSubjectAdapter?.data?.forEachIndexed { index, col ->
            if (column == col.code) {
                col.isFollow = isFollow
                if (isFollow) {
                    // Adjusts the shown follower count locally, for example 12 becomes 13 on
                    // follow.
                    col.baseConcern = col.baseConcern.intOrZero() + 1
                } else {
                    col.baseConcern = col.baseConcern.intOrZero() - 1
                }
                pos = index
            }
        }
        hotSubjectAdapter?.notifyItemChanged(pos)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Passes true to mark a pull-to-refresh, unlike the false used by other loads.
        presenter.fetchHotTheme(true)
    }


    /**
     * 关注状态变化时刷新对应栏目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsFollowEvent(event: NewsFollowEvent) {
        // Pages exist only after the logged-in setup, hence the empty check; type 1 rebuilds page
        // 1, type 2 rebuilds page 0.
        if (isAdded && columnFragments.isNotEmpty()) {
            if (event.type == 1) {
                columnFragments[1].setupAdapter()
            } else if (event.type == 2) {
                columnFragments[0].setupAdapter()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConcernEvent(event: TypedValue2) {
        if (isAdded && columnFragments.isNotEmpty()) {
            // Labels starting with "cls_" rebuild page 0, all other labels rebuild page 1,
            // including a null label.
            if (event.label?.startsWith("cls_") == true) {
                columnFragments[0].setupAdapter()
            } else {
                columnFragments[1].setupAdapter()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginOut(event: FlagState) {
        // Reloads the screen and rebuilds every existing page when a FlagState event arrives.
        requestConcernData()
        if (columnFragments.isNotEmpty()) {
            for (column in columnFragments) {
                column.setupAdapter()
            }
        }
    }

    private fun supportHelperOf(): ToastHelper {
        return supportHelper
    }

    companion object
}
