/*
 * Shows a paged list of subject columns for a subject code given in the arguments and keeps each
 * row's follow state in step with follow actions. The first load runs in onFirstUserVisible. Later
 * pages come from the adapter's load-more callback, and refresh or a tap on the error view reloads
 * page one; each of these calls SubjectPresenter.loadSubjects with the same code. Follow taps go
 * through a separate FollowPresenter after a login check, while row updates come from EventBus
 * events handled on the main thread. The fragment stays registered with EventBus from onCreate
 * until onDestroy.
 */
package com.soltetec.newstar.module.headline.concern.subject

import android.app.Instrumentation
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.BaseMVPViewBindingFragment
import com.soltetec.newstar.base.activityresult.ActivityResultCallback
import com.soltetec.newstar.base.activityresult.LoginGate
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.scheduler.MainThreadScheduler
import com.soltetec.newstar.databinding.FragmentSubjectListBinding
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity
import com.soltetec.newstar.module.headline.section.interaction.FollowContract
import com.soltetec.newstar.module.headline.section.interaction.FollowPresenter
import com.soltetec.newstar.module.headline.section.interaction.FollowRepository
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.YtxBaseMultiItemQuickAdapter
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.event.NewsFollowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

class SubjectFragment : BaseMVPViewBindingFragment<SubjectPresenter, FragmentSubjectListBinding>(), BaseQuickAdapter.RequestLoadMoreListener, SubjectAdapter.SubjectListener, SubjectContract.SubjectView, FollowContract.FollowView {

    /**
     * Lazy, so it is built on first use in onViewCreated, with this fragment as its listener.
     */
    private val adapter by lazy {
        SubjectAdapter(this)
    }
    /**
     * An index read from the arguments in onCreate; only a non-zero value makes the first load
     * show the progress view.
     */
    private var position = 0
    /**
     * Created in onCreate; the safe calls skip follow actions if it is still null.
     */
    private var followPresenter: FollowPresenter? = null
    /**
     * Page one is loaded only when the fragment first becomes visible, and only if a subject code
     * was passed in.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        arguments?.getString("key_subject_code")?.let { code ->
            if (position != 0) {
                binding.progressContent.showProgress()
            }
            presenter?.loadSubjects(true, code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // This is set before onFirstUserVisible can run, which reads it; a missing key gives 0.
        position = arguments?.getInt("key_position") ?: 0
        followPresenter = FollowPresenter(FollowRepository(), this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        binding.progressContent.setEmptyText("暂无内容")
        adapter.setLoadMoreView(LoadMoreFootView())
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this)
        // The refresh layout's own pull gestures are turned off, so paging depends only on the
        // adapter's load-more footer set up above.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableLoadMore(false)

    }

    override fun createPresenter(): SubjectPresenter {
        return SubjectPresenter(MainThreadScheduler(), SubjectModelImpl(), this)
    }

    /**
     * The first page replaces the adapter's data and later pages are appended to it.
     */
    override fun showSubjects(isFirstPage: Boolean, entity: List<ColumnInfo>) {
        binding.progressContent.showContent()
        if (isFirstPage) {
            adapter.setNewData(entity)
        } else {
            adapter.addData(entity)
        }
    }

    override fun showEmpty() {
        // Clearing the data first means no old rows remain behind the empty state.
        adapter.setNewData(null)
        binding.progressContent.showEmpty()
    }

    /**
     * Left empty: in this fragment, rows change only through the EventBus handlers below.
     */
    override fun updateFollowState(authorId: String?, channel: String?, isFollowSuccess: Boolean, isFollow: Boolean) {
    }

    override fun showPushStatus(pushStatus: Boolean) {

    }

    override fun showError() {
        adapter.setNewData(null)
        binding.progressContent.showError()
        // The click handler is attached again each time the error state is shown; a tap shows
        // progress and reloads page one.
        binding.progressContent.findViewById<AppCompatTextView>(R.id.error_view).click {
            arguments?.getString("key_subject_code")?.let { code ->
                binding.progressContent.showProgress()
                presenter?.loadSubjects(true, code)
            }
        }
    }

    override fun showLoading() {
        // This only ends the refresh layout's refresh animation.
        binding.refreshLayout.finishRefresh()
    }

    override fun onLoadComplete() {

    }

    override fun onLoadMoreComplete() {
        adapter.loadMoreComplete()
    }

    override fun setupMultiItemLoadMore() {
        // When the check reports complete, loadMoreEnd() shows the end footer; otherwise
        // loadMoreEnd(true) hides the footer.
        adapter.checkLoadMore(binding.recyclerView, object : YtxBaseMultiItemQuickAdapter.LoadMoreCallback {
            override fun onResult(isComplete: Boolean) {
                if (isComplete) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreEnd(true)
                }
            }
        })
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@SubjectFragment.adapter
        }
    }

    override fun onFollowClick(item: ColumnInfo) {
        if (UserHelper.getInstance().isLogin) {
            toggleFollow(item)
        } else {
            // A user who is not logged in goes through the login gate, and the toggle runs from
            // its result callback; cancelling does nothing.
            LoginGate.checkLogin(requireActivity(), "other", object : ActivityResultCallback() {
                override fun onResult(result: Instrumentation.ActivityResult) {
                    toggleFollow(item)
                }

                override fun onCancel() {

                }
            })
        }

    }

    private fun toggleFollow(info: ColumnInfo) {
        // The direction depends on the item's current isFocus(); the item is not changed here, and
        // its row changes only when a follow event arrives.
        if (info.isFocus()) {
            followPresenter?.unfollow(info.code, "1", 2, "all_ticai_ticailist", "column")
        } else {
            followPresenter?.follow(info.code, "1", 2, "all_ticai_ticailist", "column")
        }
    }

    override fun onItemClick(item: ColumnInfo) {
        ThemeDetailActivity.launch(requireContext(), item.code, item.name, "cls_more_columnlist")
    }

    /**
     * Every item whose code matches is updated, and index ends up at the last match, so only that
     * row is notified. Example: following an item with concernCount 5 sets isConcern to 1 and the
     * count to 6, and unfollowing then sets them back to 0 and 5. A null code matches items whose
     * code is null.
     */
    private fun updateFollowStatus(code: String?, isFollow:Boolean) {
        var index = -1
        adapter.data.forEachIndexed { i, subject ->
            if (code == subject.code) {
                if(isFollow){
                    subject.isConcern = 1
                    subject.concernCount = subject.concernCount + 1
                }else{
                    subject.isConcern = 0
                    subject.concernCount = subject.concernCount - 1
                }
                index = i
            }
        }
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsFollowEvent(event: NewsFollowEvent) {
        updateFollowStatus(event.code, event.followStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConcernEvent(event: TypedValue2) {
        // The update runs only while the fragment is added. The event's label is treated as the
        // subject code, and a count of 1 means followed while any other count means unfollowed.
        if (isAdded) {
            updateFollowStatus(event.label, event.count == 1)
        }
    }

    /**
     * false asks the presenter for the next page instead of page one.
     */
    override fun onLoadMoreRequested() {
        arguments?.getString("key_subject_code")?.let { code ->

            presenter?.loadSubjects(false, code)

        }
    }

    /**
     * Reloads page one without showing the progress view; nothing happens if no subject code was
     * passed in.
     */
    fun refresh() {
        arguments?.getString("key_subject_code")?.let { code ->
            presenter?.loadSubjects(true, code)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSubjectListBinding {
        return FragmentSubjectListBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(subjectCode: String, position: Int): SubjectFragment {
            // The code and position go into the arguments bundle under the same keys that onCreate
            // and the loaders read.
            val fragment = SubjectFragment::class.java.newInstance()
            fragment.arguments = bundleOf("key_subject_code" to subjectCode, "key_position" to position)
            return fragment
        }
    }
}
