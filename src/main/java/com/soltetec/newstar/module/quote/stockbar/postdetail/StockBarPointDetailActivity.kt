/*
 * Shows one stock-bar post above its comment list and lets the user like the post, like comments,
 * and write comments or replies through an emoticon keyboard. onCreate reads the post id and flags
 * from the intent and asks the presenter for the post. showPoint then fills the header, puts a
 * count row at data index 0 and starts paging comments from page 1. The results come back through
 * showComments, appendComments, showNoMoreComments, showEmptyComments or showLoadMoreError. A
 * successful reply reloads the post and posts a StockBarCommentsEvent, and EventBus like and login
 * events update or reload the page. pageIndex, reviewId, isReplying and isAtTop are state shared
 * by these callbacks.
 */
package com.soltetec.newstar.module.quote.stockbar.postdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.stockbar.StockBarCommentsEvent
import com.soltetec.newstar.module.quote.stockbar.StockBarPointLikeEvent
import com.soltetec.newstar.module.quote.stockbar.post.StockBarDetailView
import com.soltetec.newstar.module.quote.stockbar.post.StockBarPostPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.KeyboardUtil
import com.soltetec.newstar.support.widget.DefKeyBoard
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.StockBarPointComment
import kotlinx.android.synthetic.main.activity_stock_bar_point_detail.*
import kotlinx.android.synthetic.main.item_stock_bar_point_detail_top_info.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 股迹详情页
 */
class StockBarPointDetailActivity : NBBaseActivity<StockBarPostPresenter>(),
    BaseQuickAdapter.RequestLoadMoreListener, StockBarDetailView,
    DefKeyBoard.OnKeyBoardStatusChangeListener {
    /**
     * Chooses refreshPoint over loadPoint in loadDetail and is passed along with every posted
     * comment or reply.
     */
    private var isActive = false
    private var newsId: String? = null
    private var context: Context? = null
    private var stockBarPoint: StockBarPoint? = null
    /**
     * Set by showReplyBox; when true, the next sent message replies to reviewId instead of being a
     * top-level comment.
     */
    private var isReplying = false
    private var topInfoView: View? = null
    private var emptyView: View? = null
    /**
     * Pixel offset from the top of the list used when jumping to the comment area; set in
     * loadDetail.
     */
    private var replyOffset = 0
    /**
     * When true, showComments jumps to the comment area after each first-page load.
     */
    private var fromComment = false

    /**
     * Lazy, so the adapter can be created on first use inside initView; every access goes through
     * getAdapter.
     */
    private val adapterLazy = lazy { StockBarPointDetailAdapter() }

    /**
     * Number of the last requested comment page; reloadFirstPage resets it to 1.
     */
    private var pageIndex = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so onLike and onLoginEvent get events only while
        // the activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_stock_bar_point_detail)
        // Assigned before initView(), which reads context for the empty-view text; bindPoint()
        // later dereferences it with !!.
        this.context = this
        initView()
        // With a null or empty id, loadDetail and reloadFirstPage send no request and the progress
        // view stays up.
        newsId = intent.getStringExtra("news_id")
        isActive = intent.getBooleanExtra("is_active", false)
        fromComment = intent.getBooleanExtra("from_comment", false)
        loadDetail()
    }

    private fun loadDetail() {
        //滚动到评论区时的偏移量
        replyOffset = DensityUtils.dp2px(this, 37f)
        if (newsId.isNullOrEmpty()) {
            return
        }
        if (isActive) {
            presenter.refreshPoint(newsId!!)
        } else {
            presenter.loadPoint(newsId!!)
        }
    }

    private fun reloadFirstPage() {
        // Drops the empty-comments footer that showEmptyComments may have set, before page one is
        // asked for again.
        getAdapter().removeAllFooterView()
        pageIndex = 1
        if (newsId.isNullOrEmpty()) {
            return
        }
        // The third argument is true here and false in onLoadMoreRequested, which asks for the
        // following pages.
        presenter.loadComments(newsId!!, pageIndex, true)
    }

    private fun initView() {
        //初始化置顶控件的view
        topInfoView = LayoutInflater.from(this).inflate(R.layout.item_stock_bar_point_detail_top_info, null)
        topInfoView?.visibility = View.INVISIBLE
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_data_view, null)
        emptyView?.findViewById<TextView>(R.id.tv_empty_name)?.text = "暂无评论\r\n" + context?.getString(R.string.desc_no_data)
        // Load-more is also switched off below and stays off until showComments enables it after
        // the first page.
        getAdapter().setOnLoadMoreListener(this, stock_bar_rv_comment)
        getAdapter().addHeaderView(topInfoView)
        stock_bar_rv_comment.adapter = getAdapter().apply {
            setLoadMoreView(LoadMoreFootView())
            getAdapter().setEnableLoadMore(false)
            //处理按钮的点击事件
            setOnItemChildClickListener { _, view, position ->
                //回复评论
                view?.let {
                    // position is an index into the adapter data, and replyTo receives the same
                    // index.
                    val comment = getAdapter().data[position]
                    if (it.id == R.id.tv_replay) {
                        replyTo(comment, position)
                    }
                }
            }
            //点赞、取消点赞评论
            itemLikeClickListener = { comment, position ->
                dispatchCommentAction(comment, position)
            }
        }
        stock_bar_rv_comment.addItemDecoration(CommentItemDecoration())
        // The progress stays until a comment callback calls showContent, or showLoadError shows
        // the error state, whose retry reloads page one.
        stock_bar_point_detail_comment_progress_content.showProgress()
        stock_bar_point_detail_comment_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                reloadFirstPage()
            }
        })
        initKeyboard()
        tv_like_count.setOnClickListener {
            requestLike()
        }
        image_comment.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The comment button toggles: at the top it jumps to the comments; elsewhere it
                // scrolls back to the header and switches the button back to its top mode.
                if(isAtTop){
                    scrollToReplyPosition()
                }else{
                    stock_bar_rv_comment.smoothScrollToPosition(0)
                    isAtTop = true
                    image_comment.setCommentMode(isAtTop)
                }
            }
        })
        edit.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Resets the hint, because an earlier reply may have left "回复：name" in it.
                ek_bar.etChat.hint = "我来说两句"
                showReplyBox(false)
            }
        })
        stock_bar_rv_comment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateAtTop()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // isAtTop follows every scroll step, but the button's mode changes only when
                // scrolling stops or a drag begins.
                if(newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    updateAtTop()
                    image_comment.setCommentMode(isAtTop)
                }
            }

        })
    }

    private fun updateAtTop() {
        // Adapter position 0 is the header. Any first fully visible index below 1 counts as at the
        // top, including -1 when no item is fully visible.
        isAtTop = (stock_bar_rv_comment.layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition() < 1
    }

    /**
     * Starts true because the list opens on the header.
     */
    private var isAtTop = true

    private fun scrollToReplyPosition() {
        (stock_bar_rv_comment.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(getAdapter().headerLayoutCount + 1, replyOffset)
        isAtTop = false
        image_comment.setCommentMode(isAtTop)
    }

    /**
     * 初始化键盘
     */
    fun initKeyboard() {
        //和表情软键盘，添加表情图标，发送按钮进行关联
        ek_bar!!.bindInput(ek_bar, edit, bottom_container)
        ek_bar!!.setOnKeyBoardStatusChangeListener(this)
        //初始化表情键盘，并设置发送按钮监听器
        KeyboardUtil.initEmoticonsEditText(this, ek_bar,
            object : KeyboardUtil.OnSendBtnClick {
                override fun onSendBtnClick(msg: String?) {
                    // Null or empty messages are ignored, and messages over 200 characters only
                    // show a toast and send nothing.
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg!!.length > 200) {
                            ToastUtils2.showToast(resources.getString(R.string.word_limit))
                        } else {
                            back_view.visibility = View.GONE
                            newsId?.let {
                                // A reply sends the stored reviewId; a top-level comment sends an
                                // empty id.
                                if (isReplying) {
                                    presenter.postReply(this@StockBarPointDetailActivity, it, reviewId, msg, isActive)
                                } else {
                                    presenter.postReply(this@StockBarPointDetailActivity, it, "", msg, isActive)
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Id of the comment being replied to; it keeps its old value when a chosen comment has no
     * reviewId (see replyTo).
     */
    private var reviewId = ""

    private fun replyTo(comment: StockBarPointComment, position: Int) {
        // When the comment has no reviewId, the previous id is kept, so the reply goes to the
        // earlier target.
        reviewId = comment.reviewId ?: reviewId
        showReplyBox(true, comment, position)
    }

    /**
     * 显示回复框
     *
     * @param isReplying 是否为回复评论
     */
    fun showReplyBox(isReplying: Boolean, comment: StockBarPointComment? = null, position: Int? = -1) {
        //没有登录,跳转至登录页面
        if (!UserHelper.getInstance().isLogin()) {
            // Without a login this only opens the login page, and isReplying and the keyboard stay
            // unchanged; onLoginEvent reloads the post after login.
            FreeLoginManager.getInstance().loginWithSource(this, "other")
        } else {
            // The default -1, used by the edit box for top-level comments, skips the scrolling.
            if (position != -1) {
                //滚动到被回复的评论
                scrollToReplyPosition()
                // Runs after the jump to the comment area. The +1 turns the data index into an
                // adapter position past the single header, bringing the tapped comment into view.
                stock_bar_rv_comment.postDelayed(object : Runnable {
                    override fun run() {
                        stock_bar_rv_comment.scrollToPosition(position!! + 1)
                    }
                }, 500)

            }
            // Stored here and read later, when the send button is pressed.
            this.isReplying = isReplying
            //显示软、表情键盘
            ek_bar.showKeyboard()
            comment?.let {
                ek_bar.etChat.hint = "回复：${it.reviewCeator?.nickName}"
            }
            back_view.visibility = View.VISIBLE
        }
    }

    /**
     * 点赞功能
     */
    private fun requestLike() {
        // Does nothing until showPoint has stored a post.
        stockBarPoint?.let {
            presenter.toggleSupport(it)
        }
    }

    private fun dispatchCommentAction(stockBarPointComment: StockBarPointComment, position: Int) {
        presenter.toggleCommentSupport(stockBarPointComment, position)
    }

    override fun createPresenter() = StockBarPostPresenter(this)

    override fun updateCommentSupport(position: Int) {
    }

    /**
     * 显示股迹内容
     */
    override fun showPoint(stockBarPoint: StockBarPoint) {
        topInfoView?.visibility = View.VISIBLE
        this.stockBarPoint = stockBarPoint
        // When the post has a count, the list is cleared and a type-1 row is inserted at index 0.
        // showComments later keeps that first item ahead of each fresh page.
        if (stockBarPoint.reviewCount != null) {
            val adapterData = getAdapter().data
            if (!adapterData.isNullOrEmpty()) {
                getAdapter().data.clear()
                getAdapter().notifyDataSetChanged()
            }
            //在首位插入显示评论数量的条目
            getAdapter().addData(
                0,
                StockBarPointComment(type = 1).apply {
                    reviewCount = stockBarPoint.reviewCount
                })
        }
        bindPoint(stockBarPoint)
        // The like control is updated only when the post carries a newsBean.
        this.stockBarPoint?.let { pointExt ->
            pointExt.newsBean?.let { bean ->
                tv_like_count.setLikeStatus(pointExt.supportCount, pointExt.support())
            }
        }
        // Every time a post is shown, the comments restart from page one, so a reply refreshes
        // both post and comments.
        reloadFirstPage()
    }

    /**
     * 将股迹的作者、内容、标题和时间绑定到顶部布局 (the list's header view, looked up on the header
     * itself: the list may not have laid it out yet when the post arrives)
     */
    fun bindPoint(stockBarPoint: StockBarPoint?) {
        val header = topInfoView ?: return
        stockBarPoint?.let { pointStock ->
            ImageLoader2.with(context!!).load(pointStock.creator?.image)
                .placeholder(R.mipmap.ic_login_avatar_default)
                .error(R.mipmap.ic_login_avatar_default).into(header.stock_bar_point_iv_avater)
            pointStock.creator?.let {
                // Adds "（我）" after the name when the post belongs to the logged-in user; without
                // user info the username checked is empty.
                header.stock_bar_point_tv_name.text = if (pointStock.isMyselfPoint(UserHelper.getInstance().getUserInfo()?.username.orEmpty())) "${it.nickName}（我）" else it.nickName
            }
            NumberFormatter.showText(context, true, header.stock_bar_point_tv_content, pointStock.newsBean?.content)
            header.stock_bar_point_tv_title.paint.strokeWidth = 0.9f
            NumberFormatter.showText(context, false, header.stock_bar_point_tv_title, fallbackIfEmpty(pointStock.title, pointStock.newsBean?.title))
            // Visibility follows the text after showText, so a title that is empty in both sources
            // hides the row.
            if (header.stock_bar_point_tv_title.text.isNullOrEmpty()) {
                header.stock_bar_point_tv_title.gone()
            } else {
                header.stock_bar_point_tv_title.visible()
            }
            // A null createTime leaves the time blank; the value is parsed with toLong before
            // formatting.
            header.stock_bar_tv_time.text = pointStock.createTime?.let {
                DateFormatter.formatTime(it.toLong())
            }
        }
    }

    /**
     * Example: ("", "B") gives "B", (null, null) gives null, and ("A", "B") gives "A".
     */
    private fun fallbackIfEmpty(left: String?, right: String?): String? {
        return if (left.isNullOrEmpty()) {
            right
        } else {
            left
        }
    }

    /**
     * 显示评论数据
     */
    override fun showComments(stockBarPointComments: List<StockBarPointComment>) {
        // The first page is what turns load-more on; it was disabled when the view was built.
        getAdapter().setEnableLoadMore(true)
        getAdapter().loadMoreComplete()
        stock_bar_point_detail_comment_progress_content.showContent()
        // Keeps the current first item (the count row when showPoint added one) so replaceData
        // does not lose it.
        val first = getAdapter().data?.firstOrNull()
        (stockBarPointComments as MutableList<StockBarPointComment>).run {
            first?.let { add(0, it) }
        }
        getAdapter().replaceData(stockBarPointComments)
        // fromComment is never cleared, so every first-page load, including the one after a reply,
        // jumps to the comments.
        if (fromComment) {
            if (getAdapter().data.isNotEmpty()) {
                scrollToReplyPosition()
            }
        }
    }

    override fun appendComments(stockBarPointComments: List<StockBarPointComment>) {
        //结束loading动画
        stock_bar_point_detail_comment_progress_content.showContent()
        // Appended after the existing items; pageIndex was already advanced in
        // onLoadMoreRequested.
        getAdapter().addData(stockBarPointComments)
        getAdapter().loadMoreComplete()
    }

    override fun showNoMoreComments() {
        getAdapter().loadMoreEnd()
    }

    override fun showLoadMoreError() {
        // Undoes the increment from onLoadMoreRequested, so the retry asks for the same page
        // again.
        pageIndex--
        getAdapter().loadMoreFail()
    }

    override fun showEmptyComments() {
        //结束加载动画
        stock_bar_point_detail_comment_progress_content.showContent()
        //设置没有评论的界面
        getAdapter().setFooterView(emptyView)
        getAdapter().loadMoreComplete()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            // A tap outside the focused input hides the keyboards and the back_view overlay; the
            // event is still dispatched as usual afterwards.
            if (KeyboardUtil.isShouldHideKeyboard(v, ev)) {
                KeyboardUtil.hideKeyboard(v?.windowToken, ek_bar)
                back_view.visibility = View.GONE
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onReplySuccess() {
        // Re-fetches the post; its showPoint then reloads the comments from page one.
        loadDetail()
        EventBus.getDefault().post(StockBarCommentsEvent())
    }

    override fun onReplyFailure() {
        ToastUtils2.showToast("评论提交失败，请稍候重试～")
    }

    override fun showLoadError() {
        stock_bar_point_detail_comment_progress_content.showError()
    }

    override fun onLoadMoreRequested() {
        // Advanced before the request; showLoadMoreError steps it back if the page fails.
        pageIndex++
        newsId?.let {
            presenter.loadComments(it, pageIndex, false)
        }
    }

    @Subscribe
    fun onLike(event: StockBarPointLikeEvent) {
        // Matches the event's post by newsId or by id, and copies the like state from the event's
        // newsBean and its count.
        if (stockBarPoint?.newsId == event.point.newsId ||
            stockBarPoint?.id == event.point.id) {
            stockBarPoint?.isSupport = event.point.newsBean?.isSupport
            stockBarPoint?.supportCount = event.point.supportCount
            tv_like_count.setLikeStatus(stockBarPoint?.supportCount, stockBarPoint?.support()!!)
        }
    }

    @Subscribe
    fun onLoginEvent(flagState: FlagState) {
        // Only an enabled login state reloads, and it always uses loadPoint, even when isActive is
        // set.
        if (flagState.enabled) {
            pageIndex = 1
            newsId?.let {
                presenter.loadPoint(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyBoardShow() {
        back_view.visibility = View.VISIBLE
        // The padding is removed while the keyboard shows and set back to 50dp at the bottom when
        // it hides.
        stock_bar_rv_comment?.setPadding(0, 0, 0, 0)
    }

    override fun onKeyBoardHide() {
        back_view.visibility = View.GONE
        stock_bar_rv_comment?.setPadding(0, 0, 0, 50.dp2px())
    }

    override fun showLoading() {

    }

    private fun getAdapter(): StockBarPointDetailAdapter = adapterLazy.value

    companion object Launcher {

        /**
         * The extra keys match those read in onCreate, and the booleans default to false. A null
         * newsId is still put in, and the activity then makes no requests.
         */
        fun start(activity: Context, newsId: String?, fromComment: Boolean = false, isActive: Boolean = false) {
            val intent = Intent(activity, StockBarPointDetailActivity::class.java)
            intent.putExtra("news_id", newsId)
            intent.putExtra("from_comment", fromComment)
            intent.putExtra("is_active", isActive)
            activity.startActivity(intent)
        }
    }
}
