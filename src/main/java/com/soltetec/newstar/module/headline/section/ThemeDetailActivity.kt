/*
 * Shows a column detail screen. It reads the column id from the launch intent, asks
 * RecommendAuthorPresenter for the column's details, and on success fills a header and refreshes
 * the single list fragment in the ViewPager below it. Follow and unfollow taps pass a login check
 * and go to FollowPresenter. Its result, like follow events posted over EventBus, changes the held
 * recommendAuthor and rebinds the header. That held object is the one piece of state that the
 * header, share and follow code all read.
 */
package com.soltetec.newstar.module.headline.section

import android.app.Instrumentation
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.nortevio.domain.DomainUtil
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.activityresult.ActivityResultCallback
import com.soltetec.newstar.base.activityresult.LoginGate
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.support.image.load
import com.soltetec.newstar.base.support.image.loadRounded
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.databinding.ThemeDetailBinding
import com.soltetec.newstar.module.headline.ColumnTracker
import com.soltetec.newstar.module.headline.section.adapter.SectionPagerAdapter
import com.soltetec.newstar.module.headline.section.interaction.FollowContract
import com.soltetec.newstar.module.headline.section.interaction.FollowPresenter
import com.soltetec.newstar.module.headline.section.interaction.FollowRepository
import com.soltetec.newstar.module.headline.section.fragment.SectionListFragment
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.provider.framework.BaseMVPViewBindingActivity
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

/**
 * @Description: 主题详情页
 */
open class ThemeDetailActivity : BaseMVPViewBindingActivity<RecommendAuthorPresenter, ThemeDetailBinding>(), RecommendAuthorContract.RecommendAuthorView, FollowContract.FollowView {
    //主题ID
    private var subjectColumn: String? = null
    //圈子详情信息
    private var recommendAuthor: RecommendAuthor? = null
    /**
     * Assigned in setupViewPager during onCreate, before any presenter callback can arrive.
     */
    private lateinit var pagerAdapter: SectionPagerAdapter
    /**
     * Created in onCreate after super; because it is nullable, handleConcern reaches it through
     * safe calls.
     */
    private var followPresenter: FollowPresenter? = null

    /**
     * Measured once, on first use in setupStatusBar, then reused by getHeaderOffset.
     */
    private val statusBarHeight: Int by lazy { StatusBarUtils.getStatusBarHeight(this) }
    /**
     * setupViewPager leaves exactly one fragment here, so showRecommendAuthor can call first()
     * once details arrive.
     */
    private val fragments = arrayListOf<SectionListFragment>()

    override fun inflateViewBinding(): ThemeDetailBinding {
        return ThemeDetailBinding.inflate(LayoutInflater.from(this@ThemeDetailActivity))
    }

    override fun createPresenter(): RecommendAuthorPresenter {
        // The activity is passed as the view, so the fetch result comes back through
        // showRecommendAuthor.
        return RecommendAuthorPresenter(RecommendAuthorRepository(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is also the FollowView here, so follow results come back through
        // updateFollowState.
        followPresenter = FollowPresenter(FollowRepository(), this)
        // Lets onConcernEvent receive follow changes made elsewhere; onDestroy undoes this.
        EventBus.getDefault().register(this)
        // Must run before initViews4, because setupViewPager hands subjectColumn to the fragment
        // and fetchDetail sends it to the presenter.
        readIntentExtras()
        initViews4()
        setupClickListeners()
    }

    private fun readIntentExtras() {
        //主题ID
        subjectColumn = intent.getStringExtra("subjectColumn")
        //主题名称
        val title = intent.getStringExtra("title")
        //入口参数
        val source = intent.getStringExtra("source") ?: "other"
        // Title may be null; source falls back to "other" when the launcher omitted it.
        ColumnTracker.trackColumnEnter(title, source)
    }

    //region init方法
    private fun initViews4() {
        //设置状态栏高度
        setupStatusBar()
        //初始化列表页
        setupViewPager()
        //显示加载状态
        viewBinding.progressContent.showProgress()
        //请求详情
        fetchDetail()
    }

    //请求详情
    private fun fetchDetail() {
        // subjectColumn is sent as read from the intent, null included.
        presenter.fetchRecommendAuthor(subjectColumn)
    }

    // 设置状态栏高度
    private fun setupStatusBar() {
        // Content now draws under the status bar, so the statusBar spacer view below is sized to
        // the bar's height to keep the layout clear of it.
        StatusBarUtils.setTranslucentStatus(true, this)
        val statusBar = viewBinding.statusBar
        // The cast requires the spacer's parent to be a RelativeLayout.
        val params = (statusBar.layoutParams as RelativeLayout.LayoutParams).apply {
            height = statusBarHeight
        }
        statusBar.layoutParams = params
    }

    //调整内容面板高度，悬停Tab才能吸顶
    fun adjustContentPanel(hideBar: Boolean) {
        // Heights are zero until layout, so the ViewPager height is set from a global layout
        // listener instead of directly. With hideBar false, a 1600px mask, a 600px header and
        // dp2px(80) of 240px give 1600 - 600 - 240 = 760px; with hideBar true the pager takes the
        // full 1600px.
        viewBinding.let { binding ->
            binding.contentMask.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val contentHeight = if (hideBar) binding.contentMask.height else binding.contentMask.height - binding.headerView.root.height - dp2px(80)
                    // Skips passes where the mask has not been measured yet, so the listener waits
                    // for a real height.
                    if (contentHeight != 0) {
                        //修改内容面板高度
                        val contentParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight)
                        // Keeps the pager under the header inside the RelativeLayout once it gets
                        // new layout params.
                        contentParams.addRule(RelativeLayout.BELOW, binding.headerView.root.id)
                        binding.viewPager.layoutParams = contentParams
                        binding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    private fun setupViewPager() {
        viewBinding.let { binding ->
            adjustContentPanel(false)
            // The title bar name and follow icon appear only past half the header height; with a
            // 600px header they show once scrollY exceeds 300.
            binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > (binding.headerView.root.height / 2)) {
                    binding.topicTitle.visible()
                    binding.concernLabel.visible()
                } else {
                    binding.topicTitle.gone()
                    binding.concernLabel.gone()
                }
            })
            // 切换frgment初始化
            fragments.clear()
            // The fragment receives the column id and the constant 2 as they stand.
            fragments.add(SectionListFragment.newInstance(subjectColumn, 2))
            pagerAdapter = SectionPagerAdapter(supportFragmentManager, fragments)
            binding.viewPager.adapter = pagerAdapter
            binding.viewPager.offscreenPageLimit = 1
        }
    }

    private fun setupClickListeners() {
        viewBinding.let { binding ->
            //返回按钮
            binding.backButton.click { onBackPressed() }
            //分享
            binding.shareLabel.click {
                // The share link is the page domain format for NEWS_THEME_DETAIL, filled with the
                // column code.
                val formatUrl = String.format(DomainUtil.getPageDomain(PageType.NEWS_THEME_DETAIL), recommendAuthor?.code)
                // isOnlyTitleAndUrl is set on the Share before it is handed to ShareFragment.
                ShareFragment.show(supportFragmentManager, Share("${recommendAuthor?.name}: ${recommendAuthor?.introduction}", "专业诊股，让投资不再迷茫。", formatUrl, recommendAuthor?.image.toString()).apply { isOnlyTitleAndUrl = true })
                trackShare()
            }
        }
    }
    //endregion

    //region 回调方法
    override fun showRecommendAuthor(author: RecommendAuthor?) {
        // Stored even when null, so a failed fetch also clears the data that share and follow
        // handling read.
        recommendAuthor = author
        if (author == null) {
            //接口无数据
            viewBinding.progressContent.let { apc ->
                viewBinding.shareLabel.gone()
                apc.showError()
                // The error view's click listener is set again on each failure; a tap shows
                // progress and repeats the same fetch.
                apc.findViewById<AppCompatTextView>(R.id.error_view).click {
                    apc.showProgress()
                    fetchDetail()
                }
            }
        } else {
            //请求成功
            viewBinding.progressContent.showContent()
            viewBinding.shareLabel.visible()
            //显示头部数据
            bindHeader(recommendAuthor)
            // The list refreshes only after the header data has arrived.
            fragments.first().refreshList()
        }
    }

    //头部信息绑定
    private fun bindHeader(author: RecommendAuthor?) {
        // A null author leaves both header and title bar unchanged.
        if (author != null) {
            viewBinding.headerView.let { header ->
                header.topicLogo.loadWithOptions(author.image, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
                header.themeBackImage.load(author.image)
                header.topicTitle.text = author.name ?: ""
                header.concernCount.text = "${author.readCount}人关注"
                header.introduction.text = author.description ?: ""
                // The icon comes from author.concern() and is set the same way on the title bar
                // below, so both copies stay in step.
                if (author.concern()) header.concernLabel.setImageResource(R.mipmap.ic_subject_followed) else header.concernLabel.setImageResource(R.mipmap.ic_subject_un_follow)
                // The click listener is bound again on every bind, so it always acts on the author
                // last passed in.
                header.concernLabel.click { handleConcern(author) }
            }
            //更新title上关注状态
            viewBinding.let { binding ->
                binding.topicTitle.text = author.name ?: ""
                if (author.concern()) binding.concernLabel.setImageResource(R.mipmap.ic_subject_followed) else binding.concernLabel.setImageResource(R.mipmap.ic_subject_un_follow)
                binding.concernLabel.click { handleConcern(author) }
            }
        }
    }

    //处理关注和取消关注事件
    private fun handleConcern(author: RecommendAuthor) {
        // Follow or unfollow is chosen inside onResult from the follow state at that moment, not
        // at tap time; cancelling the login does nothing.
        LoginGate.checkLogin(this, "", object : ActivityResultCallback() {
            override fun onResult(result: Instrumentation.ActivityResult) {
                if (author.concern()) {
                    // The code, channel "1", type 2 and tracking strings go to the presenter
                    // unchanged; follow below uses the same arguments.
                    followPresenter?.unfollow(author.code, "1", 2,
                        "cls_column_list",
                        "column")
                } else {
                    followPresenter?.follow(author.code, "1", 2,
                        "cls_column_list",
                        "column")
                }
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Acts only on success. A follow sets isConcern to 1 and raises concernCount by one, for
     * example 10 to 11; an unfollow sets 0 and lowers it. The header is then rebound.
     */
    override fun updateFollowState(authorId: String?, channel: String?, isFollowSuccess: Boolean, isFollow: Boolean) {
        if (isFollowSuccess) {
            if (isFollow) {
                recommendAuthor?.isConcern = 1
                recommendAuthor?.concernCount = recommendAuthor?.concernCount.longOrZero() + 1
            } else {
                recommendAuthor?.isConcern = 0
                recommendAuthor?.concernCount = recommendAuthor?.concernCount.longOrZero() - 1
            }
            bindHeader(recommendAuthor)
        }
    }
    //endregion

    //region 头部偏移
    fun getHeaderOffset(): Float {
        // Adds the status bar, the measured header and the title bar heights, minus 12dp. For
        // example 72 + 600 + 132 - 36 gives 768 pixels.
        return (statusBarHeight + viewBinding.headerView.root.measuredHeight + viewBinding.titleBar.measuredHeight - dp2px(12)).toFloat()
    }
    //endregion

    //region 埋点
    private fun trackShare() {
        // Fixed properties mark this as a share from the column detail page.
        val propertyMap = mapOf("type" to "cls_zhuanlan", "position" to "detailpage")
        SensorsBaseEvent.onEvent("click_share", propertyMap)
    }
    //endregion

    //接收关注数据更新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConcernEvent(event: TypedValue2) {
        // Applies only once details have loaded and only when the event's label equals this
        // column's code.
        if (recommendAuthor != null && recommendAuthor?.code == event.label) {
            recommendAuthor?.isConcern = event.count // 0 表示取消关注，1 表示关注
            // Any count other than 1 is handled as an unfollow and lowers the count.
            if (event.count == 1) {
                recommendAuthor?.concernCount = recommendAuthor?.concernCount.longOrZero() + 1
            } else {
                recommendAuthor?.concernCount = recommendAuthor?.concernCount.longOrZero() - 1
            }
            bindHeader(recommendAuthor)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object Launcher {
        /**
         * 启动主题详情页
         * @param context 上下文
         * @param subjectColumn  专栏id
         * @param title  标题
         * @param source  入口
         */
        @JvmStatic
        fun launch(context: Context, subjectColumn: String?, title: String?, source: String) {
            // The extra keys match the ones readIntentExtras reads.
            context.startActivity(context.intentFor<ThemeDetailActivity>("subjectColumn" to subjectColumn, "title" to title, "source" to source))
        }
    }
}
