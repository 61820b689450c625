/*
 * Shows one special stock pool for one of three categories. onCreate resolves the category extra
 * to a SpecialStockType, then setupViews picks the header and label images for it and commits
 * SpecialStockListFragment with the type's code. setupViews also sizes the fragment container to
 * the scroll view's height. The title bar starts transparent over the header and switches to dark
 * text and a black back icon once scrolling passes the header height. bindStockPool fills the win
 * rate, the description and the label chips from a SpecialStockPool.
 */
package com.soltetec.newstar.module.quote.select.special

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.nortevio.appframework.FragmentHelper
import com.nortevio.appframework.widget.TitleBar
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.AppBarUtils
import com.sina.ggt.httpprovider.data.SpecialStockPool
import kotlinx.android.synthetic.main.activity_special_stock.*

open class SpecialStockActivity : NBBaseActivity<NBPresenter<*, *>>() {

    // Set in onCreate only when the category matches a type. An unknown category closes the
    // screen before setupViews reads it.
    private lateinit var type: SpecialStockType

    override fun showsTitleBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_special_stock)

        // The !! throws a NullPointerException if the extra is missing, so launch through
        // createIntent. An unknown code shows a toast and finishes, and return skips setupViews.
        type = SpecialStockType.findByCategory(intent?.getStringExtra(EXTRA_CATEGORY_TYPE)!!) ?: run {
            ToastUtils2.showToast("未获取到相关信息")
            finish()
            return
        }

        setupViews()
    }

    private fun setupViews() {
        setupTitleBar()
        // Both when blocks are exhaustive over the enum with no else, so adding a constant
        // requires a new branch here and in the label block.
        val background = when (type) {
            SpecialStockType.TYPE_WPQN -> R.mipmap.bg_special_stock_top_wpjj
            SpecialStockType.TYPE_ZTXF -> R.mipmap.bg_special_stock_top_ztxf
            SpecialStockType.TYPE_BDDJ -> R.mipmap.bg_special_stock_top_bddj
        }
        ImageLoader2.with(this).load(background).into(iv_top_bg)

        val label = when (type) {
            SpecialStockType.TYPE_WPQN -> R.mipmap.ic_special_stock_label_wpqn
            SpecialStockType.TYPE_ZTXF -> R.mipmap.ic_special_stock_label_ztxf
            SpecialStockType.TYPE_BDDJ -> R.mipmap.ic_special_stock_label_bddj
        }
        ImageLoader2.with(this).load(label).into(iv_label)

        FragmentHelper.commitFragmentAt(
            supportFragmentManager,
            R.id.fl_container,
            SpecialStockListFragment.newInstance(type.code)
        )

        // 调整下container的高度
        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = scroll_view.height
                // Early layout passes can report a height of 0. Returning keeps the listener
                // registered until a real height arrives.
                if (height == 0) {
                    return
                }

                // For example, a scroll view 1800 px tall gives the container 1800 px, whatever
                // the fragment's content would measure.
                fl_container.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener is removed after the first nonzero height, so the resize runs
                    // once. removeOnGlobalLayoutListener exists only from API 16.
                    scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    @Suppress("DEPRECATION")
                    scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })
    }

    /**
     * 初始化TitleBar
     */
    private fun setupTitleBar() {
        StatusBarUtils.setTranslucent(this)
        // whiteColor actually holds transparent and originColor holds white. The title bar and
        // status bar start transparent, while the app bar's own background is white.
        val whiteColor = resources.getColor(android.R.color.transparent)
        val originColor = resources.getColor(R.color.white)
        // The header height in pixels is the scroll threshold for switching the title bar style.
        val offset = resources.getDimensionPixelSize(R.dimen.common_search_header_height).toFloat()

        titleBar.tvTitle.setTextColor(Color.WHITE)
        titleBar.tvTitle.text = "特色选股"
        titleBar.setTitleBarBgColor(whiteColor)
        setStatusBarColor(whiteColor)

        AppBarUtils.setBackgroundColor(app_bar_layout, originColor)

        scroll_view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            AppBarUtils.updateAlpha(app_bar_layout, scrollY, offset)

            // This block runs on every scroll event, so the title bar style is reapplied each time
            // rather than only when the threshold is crossed.
            findViewById<TitleBar>(R.id.title_bar).apply {
                // For example, with offset 150: scrollY 100 gives a white back icon, status bar
                // color 0 (transparent) and light status text. scrollY 200 gives a #333333 title,
                // a black icon, color -1 (opaque white) and dark text.
                if (scrollY < offset) {
                    resetTitleColor()
                    setLeftIcon(R.mipmap.ic_back_wht)

                    setStatusBarColor(0)
                    updateStatusBar(false)
                } else {
                    setTitleColor(Color.parseColor("#333333"))
                    setLeftIcon(R.mipmap.ic_back_black)

                    setStatusBarColor(-1)

                    updateStatusBar(true)
                }
            }
        })
    }

    // 状态栏文字颜色
    private fun updateStatusBar(isBlackText: Boolean) {
        // Dark status-bar text is set only on API 23 and above. Below that, the status bar is
        // given a gray color and isBlackText is ignored.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setDarkText(isBlackText, this)
        } else {
            setStatusBarColor(resources.getColor(R.color.color_gray_statusbar))
        }
    }

    fun bindStockPool(stockPool: SpecialStockPool) {
        val labels = stockPool.labels
        val rate = stockPool.rate
        val des = stockPool.strategyDesc

        // TextUtils.isEmpty treats both null and "" as missing, so either shows "--".
        tv_win_rate.text = if (TextUtils.isEmpty(rate)) "--" else rate
        tv_description.text = if (TextUtils.isEmpty(des)) "--" else des
        // Each bind replaces the previous listener. The expanded or collapsed state is read from
        // the toggle's own text: "全文" expands the description to unlimited lines, and anything
        // else collapses it to 2 lines.
        tv_hint_or_show.setOnClickListener {
            if (tv_hint_or_show.text.toString() == "全文") {
                tv_description.maxLines = Int.MAX_VALUE
                tv_hint_or_show.text = "收起"
            } else {
                tv_description.maxLines = 2
                tv_hint_or_show.text = "全文"
            }
        }

        // The first child is kept and every later chip is removed, so binding again does not stack
        // the labels from earlier binds.
        if (ll_label_container.childCount > 1) {
            ll_label_container.removeViewsInLayout(1, ll_label_container.childCount - 1)
        }

        labels?.let { list ->
            if (list.isEmpty()) return

            tv_label.text = if (TextUtils.isEmpty(list[0])) "--" else list[0]
            // The loop includes list[0], so the first label fills tv_label and also gets its own
            // chip.
            for (label in list) {
                (layoutInflater.inflate(R.layout.layout_special_stock_label_item, ll_label_container, false) as TextView).apply {
                    text = if (TextUtils.isEmpty(label)) "--" else label
                    ll_label_container.addView(this)
                }
            }
        }
    }

    enum class SpecialStockType(val code: String) {
        TYPE_WPQN("WPQN"),
        TYPE_ZTXF("ZTXF"),
        TYPE_BDDJ("BDDJ");

        companion object Finder {

            /**
             * The match is exact and case-sensitive. "ZTXF" gives TYPE_ZTXF, while "ztxf" or any
             * other unknown code gives null.
             */
            fun findByCategory(category: String): SpecialStockType? {
                return values().find {
                    it.code == category
                }
            }

        }
    }

    companion object Launcher {

        private const val EXTRA_CATEGORY_TYPE = "category_type"

        /**
         * type should be one of the enum codes; any other value makes onCreate show the toast and
         * finish.
         */
        fun createIntent(context: Context, type: String): Intent {
            return Intent(context, SpecialStockActivity::class.java)
                .apply {
                    putExtra(EXTRA_CATEGORY_TYPE, type)
                }
        }

    }

}
