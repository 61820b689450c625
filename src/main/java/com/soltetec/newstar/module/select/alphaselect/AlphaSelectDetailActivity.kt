/*
 * Opens a stock pool detail screen from a rate type and a type passed in the launch intent. It
 * reads both values, builds a title bar whose background fades in as the page scrolls, and embeds
 * AlphaSelectDetailFragment in the list container. The container is given the scroll view's height
 * once that height is known. bindStockPool is public and fills the pool header with its name,
 * description and one label view per label.
 */
package com.soltetec.newstar.module.select.alphaselect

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

import com.nortevio.mvp.framework.model.IModel
import com.nortevio.mvp.framework.view.IView
import com.google.android.material.appbar.AppBarLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.AppBarUtils
import com.soltetec.newstar.support.utils.FragmentUtils
import com.sina.ggt.httpprovider.data.SpecialStockPool

import kotlinx.android.synthetic.main.activity_alpha_select_detail.*

class AlphaSelectDetailActivity : NBBaseActivity<NBPresenter<IModel, IView>>(), IView {

    // createIntent writes these keys and onCreate reads them back, so both sides must use the same
    // constants; the getters expose them to other callers.
    companion object {
        private val rateTypeKey = "RATE_TYPE"
        private val typeKey = "TYPE"

        fun getRateTypeKey(): String {
            return rateTypeKey
        }

        fun getTypeKey(): String {
            return typeKey
        }

        fun createIntent(context: Context, rateType: String, type: Int): Intent {
            val intent = Intent(context, AlphaSelectDetailActivity::class.java)
            intent.putExtra(rateTypeKey, rateType)
            intent.putExtra(typeKey, type)
            return intent
        }
    }

    // A value of 1 selects the "AI选股" title and any other value selects "策略选股". It stays 0 when
    // the intent has no such extra.
    private var type = 0
    private lateinit var rateType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before the layout is built, because initFragment passes them to the
        // fragment and initTitleBar reads type.
        rateType = intent.getStringExtra(rateTypeKey)
        type = intent.getIntExtra(typeKey, 0)
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initFragment runs, since the synthetic view
        // references and findViewById both need these views.
        setContentView(R.layout.activity_alpha_select_detail)
        initFragment()
    }

    fun initFragment() {
        initTitleBar()
        FragmentUtils.showFragment(
            supportFragmentManager, com.soltetec.kepler.R.id.fl_list_container,
            AlphaSelectDetailFragment.newInstance(rateType, type)
        )

        // 列表容器高度与滚动区域保持一致
        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // This runs on every layout pass until it is removed. It is removed only after a
            // non-zero height is seen, so a pass with zero height leaves it in place for the next
            // one. For example, a scroll view height of 1600 px gives the container MATCH_PARENT ×
            // 1600.
            override fun onGlobalLayout() {
                val height = scroll_view.height
                if (height != 0) {
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height
                    )
                    fl_list_container.layoutParams = params
                    // The API 16+ method is used where it exists, and the older name is used on
                    // earlier releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
    }

    fun initTitleBar() {
        StatusBarUtils.setTranslucentStatusBar(this)
        val transparentColor = resources.getColor(android.R.color.transparent)
        val commonBrandColor = resources.getColor(R.color.common_brand_blue)
        val scrollView = findViewById<NestedScrollView>(com.soltetec.kepler.R.id.scroll_view)
        val appBarLayout = findViewById<AppBarLayout>(com.soltetec.kepler.R.id.app_bar_layout)
        // This is the scroll distance over which the title bar goes from transparent to fully
        // opaque.
        val searchBgHeight =
            resources.getDimensionPixelSize(R.dimen.common_search_header_height).toFloat()

        with(titleBar) {
            tvTitle.setTextColor(Color.WHITE)
            tvTitle.text = if (type == 1) "AI选股" else "策略选股"

            //初始化透明
            setTitleBarBgColor(transparentColor)
            setStatusBarBgColor(transparentColor)

            // The app bar is painted brand blue here, and the scroll listener below then controls
            // only its alpha.
            AppBarUtils.setAppBarColor(appBarLayout, commonBrandColor)
        }

        // 随滚动距离调整标题栏背景的透明度
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // The fraction is clamped to 0..1. With searchBgHeight 150, scrollY 75 gives 0.5
                // and alpha 127, scrollY 300 gives alpha 255, and scrollY 0 keeps the bar
                // transparent. mutate() stops the alpha change from reaching other users of the
                // same drawable state.
                val fraction = Math.min(1f, Math.max(0f, scrollY / searchBgHeight))
                appBarLayout.background?.mutate()?.alpha = (fraction * 255).toInt()
            }
        })
    }

    // This can be called more than once, because the old labels are cleared before new ones are
    // added.
    fun bindStockPool(data: SpecialStockPool) {
        tv_pool_name?.text = data.stockPoolName
        tv_pool_desc?.text = "策略说明：" + data.strategyDesc
        if (ll_label_container.childCount > 0) {
            ll_label_container.removeAllViews()
        }
        if (data.labels != null && !data.labels.isEmpty()) {
            for (label in data.labels) {
                // The label view is inflated with the container as parent but attachToRoot false,
                // so it gets the right layout params and is then added explicitly. An empty label
                // is shown as "--".
                var tv: TextView = layoutInflater.inflate(
                    R.layout.layout_ai_select_stock_label_item,
                    ll_label_container,
                    false
                ) as TextView
                tv.text = if (TextUtils.isEmpty(label)) "--" else label
                ll_label_container.addView(tv)
            }
        }
    }
}
