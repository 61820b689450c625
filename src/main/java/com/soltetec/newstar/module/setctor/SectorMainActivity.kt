/*
 * Shows one sector's details: its name, change rate, the counts of rising, falling and flat
 * stocks, an introduction, a description, a chart and a paged stock list. onCreate reads the
 * sector id and wires up the views. onResume asks the SectorPresenter for the detail, and the
 * presenter delivers the result through showSectorDetail. showSectorDetail fills the views and
 * stores the detail in sectorDetail, which the filter button and the description dialog read
 * later. Filter choices come back from FilterFragment as FilterChangedEvent over the event bus and
 * are kept in filterTags, so they are passed back in when the filter dialog is opened again.
 */
package com.soltetec.newstar.module.setctor

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.nortevio.stock.chart.model.CategoryInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.quote.quote.quotelist.widget.HorizontalPercentView
import com.soltetec.newstar.module.setctor.event.FilterChangedEvent
import com.soltetec.newstar.module.setctor.fragment.SectorChartFragment
import com.soltetec.newstar.module.setctor.showalltextview.OnCollapseListener
import com.soltetec.newstar.provider.dialog.BaseDialog
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.httpprovider.data.SectorDetail
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_sector_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class SectorMainActivity : NBBaseActivity<BasePresenter<*, *>>(), SectorView {

    /**
     * The id comes from saved state when present and otherwise from the launch intent, and it is
     * written back in onSaveInstanceState so it survives recreation.
     */
    private var sectorId: String? = null
    private var sectorDetail: SectorDetail? = null
    private var pagerAdapter: SectorPagerAdapter? = null
    /**
     * Holds the last selection received from FilterFragment. It is passed back when the dialog
     * reopens so that earlier choices appear checked.
     */
    private var filterTags: HashSet<String>? = null
    private val sectorIdKey = "keySectorId"

    private fun restoreSectorId(bundle: Bundle?) {
        sectorId = bundle?.getString(sectorIdKey, null)
        if (sectorId == null) {
            sectorId = intent.getStringExtra(SECTOR_ID)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(sectorIdKey, sectorId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreSectorId(savedInstanceState)
        setContentView(R.layout.activity_sector_main)
        StatusBarUtils.setStatusBarStyle(true, false, this)
        setupViews()
        // The activity receives FilterChangedEvent from here until onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The detail is requested again on every resume, so showSectorDetail can run many times. It
     * reuses the existing pager and adds the chart only once.
     */
    override fun onResume() {
        super.onResume()
        (presenter as SectorPresenter).loadSectorDetail(sectorId)
    }

    fun setupViews() {
        iv_title_left.setOnClickListener {
            finish()
        }
        iv_filter.setOnClickListener {
            val currentItem = view_pager.currentItem
            // The filter dialog opens only on the first page, the element stocks, and it offers
            // every tag found in the loaded detail. The click is tracked on every page.
            if (currentItem == 0) {
                val tags = sectorDetail!!.findAllTags()
                FilterFragment.show(supportFragmentManager, tags, filterTags)
            }
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_fliter")
                .track()
        }
        // The introduction collapses to two lines and can be expanded in place with a link
        // labelled "expand".
        tv_intro.setMaxShowLines(2)
        tv_intro.setExpandEnable(true)
        tv_intro.setTextExpand("展开")

        tv_today_advantage.setMaxShowLines(3)
        tv_today_advantage.setExpandEnable(false)
        // The advantage text collapses to three lines without in-place expansion. Tapping its span
        // instead opens a dialog that shows the full description from the last loaded detail.
        tv_today_advantage.setOnAllSpanClickListener(object : OnCollapseListener {
            override fun onCollapse(view: View?, isExpand: Boolean) {
                view!!.apply {
                    val alertDialog = BaseDialog(context)
                    alertDialog.setCancelText("")
                    alertDialog.setConfirmText(context!!.getString(R.string.text_got_it))
                    alertDialog.setTitleText(getString(R.string.sector_today_advantage))
                    alertDialog.setContentText(sectorDetail!!.description)
                    alertDialog.show()
                }
            }
        })

        // Waits for the first layout pass in which scroll_view has a nonzero height. It then makes
        // the stock container exactly that tall, so the pager area fills one screen of the scroll
        // view. A zero height returns early and keeps the listener attached; after the height is
        // applied, the listener removes itself.
        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = scroll_view.height
                if (height == 0)
                    return
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                ll_stock_container.layoutParams = layoutParams

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        })

        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The filter icon is shown only on the first page, and only when the loaded detail
                // has element stocks. This is the same rule that showSectorDetail applies.
                iv_filter.visibility =
                    if (position == 0 && !sectorDetail?.elementStocks.isNullOrEmpty())
                        View.VISIBLE
                    else
                        View.GONE
                val elementContent: String = if (position == 0) {
                    "click_consist_stock"
                } else {
                    "click_industry_stock"
                }
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent(elementContent)
                    .track()
            }
        })
    }

    /**
     * Returns a SectorPresenter, which is what the cast in onResume relies on.
     */
    override fun createPresenter(): BasePresenter<*, *> {
        return newPresenter()
    }

    companion object Launcher {

        private const val SECTOR_ID = "sectorId"

        fun start(context: Context, sectorId: String) {
            context.startActivity<SectorMainActivity>(SECTOR_ID to sectorId)
        }
    }

    protected fun newPresenter(): SectorPresenter {
        return SectorPresenter(this)
    }

    private fun showChartFragment(detail: SectorDetail) {
        // The chart fragment is looked up by its tag, so a repeated detail load does not replace a
        // chart that is already shown.
        if (supportFragmentManager.findFragmentByTag(SectorChartFragment::class.java.simpleName) == null) {
            val categoryInfo = buildCategoryInfo(detail)
            val fragment = SectorChartFragment.newInstance(categoryInfo)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_chart, fragment, SectorChartFragment::class.java.simpleName)
                .commit()
        }
    }

    override fun showSectorDetail(sectorDetail: SectorDetail) {
        this.sectorDetail = sectorDetail
        tv_sector_name.text = sectorDetail.name
        val changeColor = StockFormatter.getChangeColor(this, sectorDetail.up_down)
        tv_change_percent.text = StockFormatter.formatRate(sectorDetail.up_down)
        tv_change_percent.setTextColor(changeColor)

        // Each bar share is its count divided by the total of rising, falling and flat stocks.
        // They are passed in the order rise, flat, fall.
        val sum = (sectorDetail.rise + sectorDetail.fall + sectorDetail.flat)
        val one = sectorDetail.rise / sum
        val three = sectorDetail.flat / sum
        val two = sectorDetail.fall / sum
        hpv.levelPercent = HorizontalPercentView.LevelPercent(one, three, two)

        // The labels read "rise", "fall" and "flat" followed by the count. The two count labels
        // below add a suffix meaning stocks.
        tv_up.text = "涨" + sectorDetail.rise
        tv_die.text = "跌" + sectorDetail.fall
        tv_ping.text = "平" + sectorDetail.flat

        tv_up_count.text = "涨" + sectorDetail.rise + "家"
        tv_down_count.text = "跌" + sectorDetail.fall + "家"

        if (!TextUtils.isEmpty(sectorDetail.introduction)) {
            layout_intro.visibility = View.VISIBLE
            // The two leading em spaces indent the first line of the introduction.
            tv_intro.setOriginalText("\u2003\u2003 " + sectorDetail.introduction)
        } else {
            layout_intro.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(sectorDetail.description)) {
            layout_rate.visibility = View.VISIBLE
            tv_today_advantage.setOriginalText(sectorDetail.description)
        } else {
            layout_rate.visibility = View.GONE
        }

        // The pager and its tab strip are built on the first detail only. Later loads update the
        // stocks in the existing adapter and refresh the tabs only when the page count no longer
        // matches the number of tabs.
        if (view_pager.adapter == null) {
            pagerAdapter = SectorPagerAdapter(view_pager, supportFragmentManager)
            pagerAdapter!!.updateStocks(sectorDetail.elementStocks, sectorDetail.industryStocks)
            view_pager.adapter = pagerAdapter
            tab_layout.setViewPager(view_pager)
        } else {
            pagerAdapter!!.updateStocks(sectorDetail.elementStocks, sectorDetail.industryStocks)
            if (tab_layout.tabCount != pagerAdapter!!.count) {
                tab_layout.notifyDataSetChanged()
            }
        }

        // The filter icon is hidden unless the first page is current and the detail has element
        // stocks.
        iv_filter.visibility =
            if (view_pager.currentItem != 0 || sectorDetail.elementStocks.isNullOrEmpty()) {
                View.GONE
            } else View.VISIBLE

        showChartFragment(sectorDetail)
    }

    private fun buildCategoryInfo(detail: SectorDetail): CategoryInfo {
        val categoryInfo = CategoryInfo()
        categoryInfo.setMarketCode(detail.market, detail.code)
        categoryInfo.type = 0
        categoryInfo.isPlate = true//是否为板块,行业或者自定义
        categoryInfo.isHkUsHsgt = true//是否是为港美沪深的板块
        categoryInfo.name = detail.name
        return categoryInfo
    }

    /**
     * Stores the selection posted by FilterFragment. Because the event carries the dialog's own
     * set, later toggles in that dialog are also reflected in filterTags.
     */
    @Subscribe
    fun onFilterRefreshEvent(event: FilterChangedEvent) {
        filterTags = event.filterTags
    }

}
