/*
 * Runs a type-to-search screen for topics: edits to the title-bar field are debounced on the main
 * looper and passed to the presenter, which answers through the View callbacks to fill, page or
 * empty the list. Follow taps go through a login check and then to a separate FollowPresenter.
 * Each list item's follow flag and count are changed only by the two EventBus handlers, which
 * patch the adapter in place. The single handler queue holds at most one pending search and is
 * cleared on every edit and on destroy.
 */
package com.soltetec.newstar.module.headline.concern.seachsubject

import android.app.Instrumentation
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardEventHelper
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardShowCondition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.activityresult.ActivityResultCallback
import com.soltetec.newstar.base.activityresult.LoginGate
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.widget.TouchLocationLinearLayout
import com.soltetec.newstar.databinding.SubjectSearchBinding
import com.soltetec.newstar.module.headline.concern.seachsubject.adapter.SubjectSearchAdapter
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity
import com.soltetec.newstar.module.headline.section.interaction.FollowContract
import com.soltetec.newstar.module.headline.section.interaction.FollowPresenter
import com.soltetec.newstar.module.headline.section.interaction.FollowRepository
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.BaseMVPViewBindingActivity
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.event.NewsFollowEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

class SubjectSearchActivity : BaseMVPViewBindingActivity<SubjectSearchPresenter, SubjectSearchBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    TouchLocationLinearLayout.TouchLocCallBack, SubjectSearchContract.View, SubjectSearchAdapter.SubjectSearchListener,
    FollowContract.FollowView {

    /**
     * Null until initAdapter runs; every use goes through ?., so earlier calls do nothing.
     */
    private var subjectAdapter: SubjectSearchAdapter? = null
    /**
     * Sends follow and unfollow requests; this activity is passed to it as the FollowView.
     */
    private var followPresenter: FollowPresenter? = null
    /**
     * Queue for the debounced search; clearing it cancels whatever search is still waiting.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Resolved on first use, which is the delayed hide in onTouchLocation.
     */
    private val inputMethodManager: InputMethodManager by lazy { getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager }

    override fun createPresenter(): SubjectSearchPresenter {
        return SubjectSearchPresenter(SubjectSearchRemoteSource(), this)
    }

    override fun inflateViewBinding(): SubjectSearchBinding {
        return SubjectSearchBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroy, so follow events
     * reach the list for the whole lifetime of the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        StatusBarUtils.setStatusBar(true, this)
        followPresenter = FollowPresenter(FollowRepository(), this)
        initSearchInput()
        initAdapter()
        initTitleBar()
    }

    override fun onDestroy() {
        // Drops a search still waiting in the queue, so it cannot run against the views and
        // presenter of a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun initSearchInput() {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        viewBinding.searchTitleBar.editText.apply {
            hint = "搜索题材"
        }

        // Asks for the keyboard straight away, so the user can type without tapping the field.
        inputManager.showSoftInput(viewBinding.searchTitleBar.editText, InputMethodManager.SHOW_FORCED)
        // Every edit ends in afterTextChanged and then searchWithDelay.
        viewBinding.searchTitleBar.editText.addTextChangedListener(this)
        viewBinding.searchTitleBar.editText.setOnEditorActionListener(this)
        viewBinding.searchTitleBar.editText.requestFocus()
    }

    private fun initAdapter() {
        subjectAdapter = SubjectSearchAdapter(this)
        subjectAdapter?.setLoadMoreView(LoadMoreFootView())
        subjectAdapter?.setEnableLoadMore(true)
        // Load-more stays off while the results do not fill the screen, so a short result set does
        // not trigger paging.
        subjectAdapter?.disableLoadMoreIfNotFullPage(viewBinding.searchSubjectList)
        // Reaching the end of the list calls onLoadMoreRequested.
        subjectAdapter?.setOnLoadMoreListener(this, viewBinding.searchSubjectList)
        viewBinding.searchSubjectList.adapter = subjectAdapter

        // Touches inside the container are reported to onTouchLocation, which hides the keyboard.
        viewBinding.touchContainer.setTouchLocCallBack(this)
        KeyboardEventHelper.observeKeyboard(this, object : KeyboardShowCondition {
            override fun onKeyboardVisibilityChanged(isVisible: Boolean) {
                // When the keyboard closes, the field gives up focus.
                if (!isVisible) {
                    viewBinding.searchTitleBar.editText.clearFocus()
                }
            }
        })
    }

    private fun initTitleBar() {
        // The right-hand text of the title bar closes the screen.
        viewBinding.searchTitleBar.setRightTextAction(View.OnClickListener { onBackPressed() })

    }

    override fun showLoadMoreEnd() {
        subjectAdapter?.loadMoreEnd()
    }

    override fun showLoadMoreComplete() {
        subjectAdapter?.loadMoreComplete()
    }

    override fun showEmptyState(hasKey: Boolean) {
        // The empty layout's label and image are looked up by id inside progressContent and
        // replaced with search-specific ones.
        viewBinding.progressContent.showEmpty()
        viewBinding.progressContent.findViewById<AppCompatTextView>(R.id.tvEmptyLabel).text = "暂无内容"
        viewBinding.progressContent.findViewById<AppCompatImageView>(R.id.ivEmptyImage)
            .setImageResource(R.mipmap.ic_status_search_empty)
    }

    override fun showSearchResult(isRefresh: Boolean, list: ArrayList<RecommendAuthor>) {
        viewBinding.progressContent.showContent()
        // True replaces the list with the first page for a new key; false appends a page, so 20
        // items plus another 20 gives 40.
        if (isRefresh) {
            subjectAdapter?.setNewData(list)
        } else {
            subjectAdapter?.addData(list)
        }
    }

    override fun showLoading() {
        viewBinding.progressContent.showLoading()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Deleting all text also passes through here, and searchWithDelay handles that case.
     */
    override fun afterTextChanged(s: Editable?) {
        val searchKey = s.toString()
        searchWithDelay(searchKey)
    }

    // Searches only after the input has paused for 500 ms
    private fun searchWithDelay(searchKey: String) {
        // Typing "a", "ab" and "abc" within 500 ms leaves only the request for "abc".
        mainHandler.removeCallbacksAndMessages(null)
        // Empty input clears the list at once with no request; any pending search has already been
        // cancelled above.
        if (TextUtils.isEmpty(searchKey)) {
            subjectAdapter?.setNewData(null)
            viewBinding.progressContent.showContent()
            return
        }

        mainHandler.postDelayed({
            // Shows progress and clears the old results before the query, so stale items never sit
            // beside new ones.
            viewBinding.progressContent.showProgress()
            subjectAdapter?.setNewData(null)
            presenter.searchSubject(searchKey)
        }, 500)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A send, next, done or go action, or an Enter key-down, counts as a submit and is
        // consumed. Non-empty text is already being searched by the watcher, so a submit only acts
        // on an empty field.
        return if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT ||
            actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
            || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
        ) {
            if (TextUtils.isEmpty(viewBinding.searchTitleBar.editText.text.toString())) {
                viewBinding.searchTitleBar.editText.clearFocus()
                hideKeyboard()
            }
            true
        } else {
            false
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewBinding.searchTitleBar.editText.windowToken, 0)
    }

    override fun onItemClick(dataBean: RecommendAuthor) {
        ThemeDetailActivity.launch(this, dataBean.code, dataBean.name, "ticai_search")
    }

    /**
     * Logged-in users toggle at once; others go through LoginGate, and the toggle runs in onResult
     * after the login screen returns.
     */
    override fun onFollowClick(dataBean: RecommendAuthor, position: Int) {
        if (UserHelper.getInstance().isLogin) {
            toggleConcern(dataBean)
        } else {
            LoginGate.checkLogin(
                this,
                "other",
                object : ActivityResultCallback() {
                    override fun onResult(activityResult: Instrumentation.ActivityResult) {
                        toggleConcern(dataBean)
                    }

                    override fun onCancel() {

                    }
                }
            )
        }
    }

    private fun toggleConcern(author: RecommendAuthor) {
        // The current flag picks the request: a followed item is unfollowed. The item itself is
        // not changed here.
        if (author.concern()) {
            followPresenter?.unfollow(author.code, "1", 2, "ticai_search", "column")
        } else {
            followPresenter?.follow(author.code, "1", 2, "ticai_search", "column")
        }
    }

    override fun updateFollowState(authorId: String?, channel: String?, isFollowSuccess: Boolean, isFollow: Boolean) {
    }

    // Updates the follow flag and follower count of the matching item
    private fun updateConcernStatus(code: String?, isConcern: Boolean) {
        // -1 means no item matched, and then nothing is refreshed.
        var updateIndex = -1
        subjectAdapter?.data?.forEachIndexed { index, recommendAuthor ->
            if (code == recommendAuthor.code) {
                if (isConcern) {
                    // For example, a count of 12 becomes 13 with the flag set to 1.
                    recommendAuthor.isConcern = 1
                    recommendAuthor.concernCount += 1
                } else {
                    recommendAuthor.isConcern = 0
                    recommendAuthor.concernCount -= 1
                }
                updateIndex = index
            }
        }
        if (updateIndex != -1) {
            subjectAdapter?.notifyItemChanged(updateIndex)
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsFollowStatus(event: NewsFollowEvent) {
        updateConcernStatus(event.code, event.followStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConcernEvent(typedValue: TypedValue2) {
        updateConcernStatus(typedValue.label, typedValue.count == 1)
    }

    override fun onLoadMoreRequested() {
        // The presenter gets the current field text as the key for the next page.
        presenter.loadMore(viewBinding.searchTitleBar.editText.text.toString())
    }

    override fun onTouchLocation(x: Float, y: Float) {
        val editText = viewBinding.searchTitleBar.editText
        // Hides the keyboard 200 ms after any touch in the container.
        editText?.postDelayed({
            inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        }, 200)
    }

    companion object Launcher {
        /**
         * Starts the screen with no extras.
         */
        fun launch(context: Context) {
            context.startActivity(context.intentFor<SubjectSearchActivity>())

        }
    }

}
