/*
 * Shows a column's detail page. It fetches the recommended author for a subject column and fills a
 * collapsing header with its images, name, fan count and follow state, above a pager that holds a
 * single list fragment. Scrolling fades the white title bar in and the white back icon out, and
 * past a threshold it darkens the status bar and swaps the pager background. Follow taps pass a
 * login gate and go to FollowPresenter. Its results, and concern events from EventBus, update the
 * cached author and rebind the header. onCreate creates followPresenter and registers with
 * EventBus before initView starts the fetch, and onDestroy unregisters.
 */
package com.soltetec.newstar.module.headline.section

import android.app.Instrumentation
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.R
import com.soltetec.newstar.base.activityresult.ActivityResultCallback
import com.soltetec.newstar.base.activityresult.LoginGate
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.support.image.load
import com.soltetec.newstar.base.support.image.loadRounded
import com.soltetec.newstar.base.support.util.NotificationHelper
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.databinding.SectionDetailActivityBinding
import com.soltetec.newstar.module.headline.ColumnTracker
import com.soltetec.newstar.module.headline.section.adapter.SectionPagerAdapter
import com.soltetec.newstar.module.headline.section.interaction.FollowContract
import com.soltetec.newstar.module.headline.section.interaction.FollowPresenter
import com.soltetec.newstar.module.headline.section.interaction.FollowRepository
import com.soltetec.newstar.module.headline.section.fragment.SectionListFragment
import com.soltetec.newstar.provider.dialog.PushSettingDialog
import com.soltetec.newstar.provider.framework.BaseMVPViewBindingActivity
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.utils.FormatterUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.intentFor

open class SectionDetailActivity : BaseMVPViewBindingActivity<RecommendAuthorPresenter, SectionDetailActivityBinding>(), RecommendAuthorContract.RecommendAuthorView, FollowContract.FollowView {

    /**
     * Read lazily, so the activity is in place before the first call; setupStatusBar and
     * observeLayout both use it.
     */
    private val statusBarHeight by lazy { StatusBarUtils.getStatusBarHeight(this) }
    /**
     * True while the scroll position is at or past the pin threshold computed in the scroll
     * listener.
     */
    private var isTitleFixed = false

    /**
     * Nullable extra, passed unchanged both to the author fetch and to the list fragment.
     */
    private var subjectColumn: String? = null

    /**
     * setupViewPager leaves exactly one fragment here; showRecommendAuthor calls first(), so the
     * list must not be empty when an author arrives.
     */
    private val fragments = ArrayList<SectionListFragment>()

    private var pagerAdapter: SectionPagerAdapter? = null

    private var followPresenter: FollowPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        followPresenter = FollowPresenter(FollowRepository(), this)
        EventBus.getDefault().register(this)
        // initData runs first because setupViewPager and loadData both read subjectColumn.
        initData()
        initView()
        initListener()
    }

    private fun initData() {
        subjectColumn = intent.getStringExtra(KEY_SUBJECT_COLUMN)
        // Falls back to "other" when the caller sent no source, matching the default in start.
        val source = intent.getStringExtra(KEY_SOURCE) ?: "other"
        val title = intent.getStringExtra(KEY_TITLE) ?: ""
        ColumnTracker.trackColumnEnter(title, source)
    }

    private fun initView() {
        setupStatusBar()
        setupViewPager()
        // The loading state stays until showRecommendAuthor switches it to content or error.
        viewBinding.progressContent.showLoading()
        loadData()
    }

    private fun loadData() {
        presenter.fetchRecommendAuthor(subjectColumn)
    }

    private fun setupStatusBar() {
        StatusBarUtils.translucent(this)
        // The cast requires the status bar view's parent to be a LinearLayoutCompat; any other
        // parent throws ClassCastException.
        val statusBarLayoutParams = viewBinding.statusBar.layoutParams as LinearLayoutCompat.LayoutParams
        statusBarLayoutParams.height = statusBarHeight
        viewBinding.statusBar.layoutParams = statusBarLayoutParams

        val headerViewLayoutParams = viewBinding.headerView.headerStatusBar.layoutParams as ConstraintLayout.LayoutParams
        headerViewLayoutParams.startToStart = R.id.ctlHeaderRoot
        headerViewLayoutParams.topToTop = R.id.ctlHeaderRoot
        headerViewLayoutParams.height = statusBarHeight
        viewBinding.headerView.headerStatusBar.layoutParams = headerViewLayoutParams

        // Moves the back icon below the translucent status bar so it is not drawn underneath it.
        val layoutParams = viewBinding.backWhiteIcon.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        viewBinding.backWhiteIcon.layoutParams = layoutParams
    }

    private fun setupViewPager() {
        // Passes false so the pager is sized to the scroll view height minus the header height.
        observeLayout(false)

        viewBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val headerHeight = viewBinding.headerView.root.height.toFloat()
            // Scroll distance at which the title bar covers the header: with a 600px header, a
            // 150px title bar and 10dp = 30px, this is 420.
            val tempHeight = headerHeight - viewBinding.whiteTitleBar.height - 10.dp2px()
            Log.e("info","tempHeight: $tempHeight, scrollY: $scrollY")
            // The 1dp slack lets a position just short of the threshold count as reached.
            if (scrollY + 1.dp2px() >= tempHeight) {
                StatusBarUtils.setDarkMode(true, this)
                isTitleFixed =true
                viewBinding.viewPager.setBackgroundResource(R.drawable.sp_topic_content_bg_full)

                // Positive only inside that 1dp slack; e.g. tempHeight 420, scrollY 418 and 1dp =
                // 3px give delta 2, a 2px snap.
                val delta = tempHeight - scrollY
                if (delta > 0) {
                    viewBinding.scrollView.smoothScrollBy(0, delta.toInt())
                }
            } else {
                StatusBarUtils.setDarkMode(false, this)
                isTitleFixed =false
                viewBinding.viewPager.setBackgroundResource(R.drawable.sp_topic_content_bg)
            }
            // At scrollY 210 of 420 both bars are half visible; past the threshold the value
            // exceeds 1.
            val alpha = scrollY / tempHeight
            viewBinding.whiteTitleBar.alpha = alpha
            viewBinding.backWhiteIcon.alpha = 1 - alpha
        })

        // Clearing first keeps the single-fragment rule if setup runs again.
        fragments.clear()
        fragments.add(SectionListFragment.newInstance(subjectColumn, 1))
        pagerAdapter = SectionPagerAdapter(supportFragmentManager, fragments)
        viewBinding.viewPager.adapter = pagerAdapter
        // Keeps one page on each side of the current one alive.
        viewBinding.viewPager.offscreenPageLimit = 1
    }

    private fun initListener() {
        viewBinding.backWhiteIcon.click {
            onBackPressed()
        }
        viewBinding.backButton.click {
            onBackPressed()
        }
    }

    override fun inflateViewBinding(): SectionDetailActivityBinding {
        return SectionDetailActivityBinding.inflate(LayoutInflater.from(this@SectionDetailActivity))
    }

    /**
     * Cached so follow results and EventBus events can change its counts and rebind the header.
     */
    private var author: RecommendAuthor? = null

    override fun showRecommendAuthor(author: RecommendAuthor?) {
        this.author = author
        // A null author means the fetch failed: the error view retries by showing loading and
        // fetching again, and the dark status bar and black back icon replace the white variants.
        if (author == null) {
            viewBinding.progressContent.showError()
            viewBinding.progressContent.findViewById<View>(R.id.error_view).click {
                viewBinding.progressContent.showLoading()
                loadData()
            }
            StatusBarUtils.setDarkMode(true, this)
            viewBinding.backWhiteIcon.setImageResource(R.mipmap.ic_back_black)
        } else {
            viewBinding.progressContent.showContent()
            StatusBarUtils.setDarkMode(false, this)
            viewBinding.backWhiteIcon.setImageResource(R.mipmap.ic_back_wht)
            bindAuthor(author)
            // Once the header is bound, the single fragment reloads its list.
            fragments.first().refreshList()
        }
    }

    /**
     * Binds both the scrolling header and the pinned title bar copy; each call replaces the
     * earlier click listeners.
     */
    private fun bindAuthor(author: RecommendAuthor?) {
        if (author != null) {
            viewBinding.headerView.topicBackImage.load(author.backImage)
            viewBinding.headerView.topicLogo.loadRounded(author.image, 8.dp2px())
            viewBinding.headerView.topicTitle.text = author.name ?: ""
            // The count shown is readCount with a fans suffix.
            viewBinding.headerView.concernCount.text = "${author.readCount}粉丝"
            viewBinding.headerView.introduction.text = author.description ?: ""

            if (author.concern()) {
                viewBinding.headerView.concernLabel.setImageResource(R.mipmap.ic_subject_followed)
            } else {
                viewBinding.headerView.concernLabel.setImageResource(R.mipmap.ic_subject_un_follow)
            }
            // The listener holds this author instance, so later changes to it are seen on the next
            // tap.
            viewBinding.headerView.concernLabel.click {
                 toggleConcern(author)
            }

            viewBinding.topicTitle.text = author.name ?: ""
            if (author.concern()) {
                viewBinding.concernLabel.setImageResource(R.mipmap.ic_subject_followed)
            } else {
                viewBinding.concernLabel.setImageResource(R.mipmap.ic_subject_un_follow)
            }
            viewBinding.concernLabel.click {
                toggleConcern(author)
            }
        }
    }

    /**
     * concern() is checked when the login callback fires, not when tapped, so the follow direction
     * uses the state at that moment.
     */
    private fun toggleConcern(author: RecommendAuthor) {
        LoginGate.checkLogin(this, "", object : ActivityResultCallback() {
            override fun onResult(result: Instrumentation.ActivityResult) {
                if (author.concern()) {
                    followPresenter?.unfollow(author.code, "1", 1, "columnpage", "column")
                } else {
                    followPresenter?.follow(author.code, "1", 1, "columnpage", "column")
                }
            }

            // Cancelling login leaves the follow state unchanged.
            override fun onCancel() {

            }
        })
    }

    override fun createPresenter(): RecommendAuthorPresenter {
        return RecommendAuthorPresenter(RecommendAuthorRepository(), this)
    }

    companion object {

        private const val KEY_SUBJECT_COLUMN = "subjectColumn"
        private const val KEY_TITLE = "title"
        private const val KEY_SOURCE = "source"

        /**
         * Static for Java callers; source defaults to "other" when omitted.
         */
        @JvmStatic
        fun start(context: Context, subjectColumn: String?, title: String?, source: String = "other") {
            context.startActivity(context.intentFor<SectionDetailActivity>(KEY_SUBJECT_COLUMN to subjectColumn, KEY_TITLE to title, KEY_SOURCE to source))
        }
    }

    /**
     * Nothing changes unless the request succeeded.
     */
    override fun updateFollowState(authorId: String?, channel: String?, isFollowSuccess: Boolean, isFollow: Boolean){
        if (isFollowSuccess) {
            if (!NotificationHelper.isNotificationEnabled(this) && isFollow) {
                // The key includes today's date string, so the flag that suppresses the push
                // dialog applies per day.
                if (!SpUtils.getBoolean("mmkv_setting_file", "COLUMN_push_setting_file_name_key" + FormatterUtils.todayStr, false)) {
                    PushSettingDialog(this, true).show()
                }
            }
            if (isFollow) {
                author?.isConcern = 1
                // longOrZero treats a null count as 0, so null becomes 1 after a follow and 5
                // becomes 4 after an unfollow.
                author?.concernCount = author?.concernCount.longOrZero() + 1L
            } else {
                author?.isConcern = 0
                author?.concernCount = author?.concernCount.longOrZero() - 1L
            }

            // bindAuthor does nothing when author is null.
            bindAuthor(author)
        }
    }

    // Once laid out, sizes the pager to fill the scroll view below the header (or below the title bar when sticky)
    fun observeLayout(isFirst: Boolean) {
        // Listens for each global layout until the computed height is nonzero. It then applies the
        // size and removes itself, so it runs just once after a usable layout; e.g. a 2000px
        // scroll view and a 600px header give 1400.
        viewBinding.scrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var realHeight: Int
                realHeight =  if (isFirst) {
                    viewBinding.scrollView.height - statusBarHeight - viewBinding.titleBar.height
                } else {
                    viewBinding.scrollView.height - viewBinding.headerView.root.height
                }
                if (realHeight != 0) {
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realHeight)
                    // The negative margin makes the pager overlap the header's bottom by 10dp, the
                    // same 10dp subtracted in tempHeight.
                    lp.topMargin = (-10).dp2px()
                    viewBinding.viewPager.layoutParams = lp
                    viewBinding.scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * The header's measured height less 12dp; it is 0 minus 12dp before the header is measured.
     */
    fun getStickyOffset(): Float {
        return viewBinding.headerView.root.measuredHeight.toFloat()-12.dp2px()
    }

    /**
     * Runs on the main thread because it updates views. The event's label is matched against the
     * author code, and count 1 means followed while any other value counts as an unfollow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConcernEvent(event: TypedValue2) {
        author?.let {
            if (it.code == event.label) {
                it.isConcern = event.count
                if (event.count == 1) {
                    it.concernCount =  it.concernCount.longOrZero() + 1L
                } else {
                    it.concernCount = it.concernCount.longOrZero() - 1L
                }
                bindAuthor(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register in onCreate, so the bus holds no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
