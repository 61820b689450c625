/*
 * Shows the detail page of one hot topic: a header with its name, score, percentage change and
 * driving-event text, a pie chart and list of up, down, flat and stop counts, and a tabbed pager
 * of related content. The topic id comes from the launching intent built by createIntent, and both
 * the presenter and the pager adapter receive it. The presenter is constructed with this activity
 * as its HotTopicDetailView and is started only after initView, so the header, chart and pager
 * views exist before showTopicInfo, showUpDownInfo or hideChart fill or hide them.
 */
package com.soltetec.newstar.module.quote.hottopic

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.mvp.framework.presenter.Presenter
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.tabs.TabLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.hottopic.adapter.HotTopicPagerAdapter
import com.soltetec.newstar.module.quote.hottopic.adapter.HotTopicChartListAdapter
import com.soltetec.newstar.module.quote.hottopic.presenter.HotTopicDetailPresenter
import com.soltetec.newstar.module.quote.hottopic.view.HotTopicDetailView
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.ChartUtils
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicChartListInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicUpDownInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_hot_topic_detail.*
import org.jetbrains.anko.textColor

class HotTopicDetailActivity : NBBaseActivity<Presenter<*, *>>(), HotTopicDetailView {

    /**
     * Lateinit because it comes from the intent; buildPresenter and initView both read it, so it
     * must be assigned before either runs.
     */
    private lateinit var topicId: String
    private lateinit var pageAdapter: HotTopicPagerAdapter

    override fun createPresenter(): Presenter<*, *> = buildPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned ahead of super.onCreate so the id is already set if the presenter is requested
        // from there through createPresenter and buildPresenter.
        intent?.run { topicId = getStringExtra(TOPIC_ID_KEY) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_topic_detail)

        initView()
        (presenter as HotTopicDetailPresenter).start()
    }

    private fun initView() {
        // init pie chart view
        ChartUtils.initPieChart(this, pie_chart)

        // init tab layout and view pager adapter
        pageAdapter = HotTopicPagerAdapter(topicId, this, supportFragmentManager)
        view_pager.adapter = pageAdapter
        // Setting the limit to the page count keeps every page alive, so switching tabs never
        // recreates a page.
        view_pager.offscreenPageLimit = pageAdapter.count
        tab_layout.setupWithViewPager(view_pager)
        // The listener only acts on reselecting a tab.
        tab_layout.addOnTabSelectedListener(HotTopicTabListener())

        // give the view pager container the height of the scroll view
        scroll_view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on each layout pass until the scroll view has a real height, then unregisters
            // itself so the container height is set once.
            override fun onGlobalLayout() {
                val height = scroll_view.height

                // A height of 0 means the scroll view is not measured yet; the listener stays
                // registered and tries again on the next pass.
                if (height != 0) {
                    val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    ll_view_page_container.layoutParams = lp
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Before JELLY_BEAN only the older removeGlobalOnLayoutListener name
                        // exists.
                        scroll_view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        scroll_view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })
    }

    protected fun buildPresenter(): HotTopicDetailPresenter {
        return HotTopicDetailPresenter(topicId, this)
    }

    override fun showTopicInfo(info: HotTopicListInfo) {
        tv_topic_name.text = if (TextUtils.isEmpty(info.name)) "- -" else info.name
        // A score of 0 is shown as the "- -" placeholder, the same as an empty name.
        tv_topic_hit.text = if (info.score == 0) "- -" else info.score.toString()
        // Positive values get an explicit sign, e.g. 1.234 gives "+1.23%", -0.5 gives "-0.50%" and
        // 0 gives "0.00%".
        tv_topic_range.text = StringBuilder().run {
            if (info.updown > 0) {
                append("+")
            }
            append(String.format("%.2f", info.updown)).append("%").toString()
        }
        // Red marks a rise, green a fall and gray no change, matching the sign rule above.
        if (info.updown > 0) {
            tv_topic_range.textColor = resources.getColor(R.color.common_quote_red)
        } else if (info.updown < 0) {
            tv_topic_range.textColor = resources.getColor(R.color.common_quote_green)
        } else {
            tv_topic_range.textColor = resources.getColor(R.color.common_quote_gray)
        }
        if (TextUtils.isEmpty(info.event)) {
            tv_topic_desc.visibility = View.GONE
        } else {
            tv_topic_desc.visibility = View.VISIBLE
            tv_topic_desc.text = "驱动事件：${info.event}"
            // lineCount is only known after layout, so folding is deferred to the first pre-draw;
            // the listener removes itself and returns true so that draw goes ahead.
            tv_topic_desc.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    setupDescExpand()
                    tv_topic_desc.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }

    // Folds a description longer than three lines and lets the expand icon toggle it
    private fun setupDescExpand() {
        if (tv_topic_desc.lineCount > 3) {
            // The full line count is captured before folding so an expand click can restore the
            // whole text.
            val lines = tv_topic_desc.lineCount
            tv_desc_expand.visibility = View.VISIBLE
            tv_desc_expand.setImageDrawable(resources.getDrawable(R.mipmap.ic_hot_topic_txt_expand))
            tv_desc_expand.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The fold state is read from lineCount: after setLines(3) it is at most 3,
                    // after expanding it is the saved count again.
                    if (tv_topic_desc.lineCount > 3) {
                        tv_topic_desc.setLines(3)
                        tv_topic_desc.ellipsize = TextUtils.TruncateAt.END
                        tv_desc_expand.setImageDrawable(resources.getDrawable(R.mipmap.ic_hot_topic_txt_expand))
                    } else {
                        // Only the expand action is tracked; folding sends no event.
                        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_open_qudongshijian").track()
                        tv_topic_desc.setLines(lines)
                        tv_desc_expand.setImageDrawable(resources.getDrawable(R.mipmap.ic_hot_topic_txt_back))
                    }
                }
            })
            // The description starts folded to three lines with an ellipsis.
            tv_topic_desc.setLines(3)
            tv_topic_desc.ellipsize = TextUtils.TruncateAt.END
        } else {
            tv_desc_expand.visibility = View.GONE
        }
    }

    override fun hideChart() {
        // The divider is hidden with the chart section so no stray separator stays behind.
        ll_chart.visibility = View.GONE
        chart_divider.visibility = View.GONE
    }

    override fun showUpDownInfo(info: HotTopicUpDownInfo) {
        setupPieChart(info)
        setupChartList(info)
    }

    private fun setupPieChart(info: HotTopicUpDownInfo) {
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        // Only positive counts get a slice, and each slice's color is added in the same step so
        // colors match entries by index; e.g. up 5, down 0, flat 2, stop 0 gives two slices, red
        // and light divider gray.
        if (info.up > 0) {
            entries.add(PieEntry(info.up.toFloat(), "up"))
            colors.add(resources.getColor(R.color.common_quote_red))
        }
        if (info.down > 0) {
            entries.add(PieEntry(info.down.toFloat(), "down"))
            colors.add(resources.getColor(R.color.common_quote_green))
        }
        if (info.flat > 0) {
            entries.add(PieEntry(info.flat.toFloat(), "flat"))
            colors.add(resources.getColor(R.color.common_pager_divide_light))
        }
        if (info.stop > 0) {
            entries.add(PieEntry(info.stop.toFloat(), "stop"))
            colors.add(resources.getColor(R.color.common_quote_title_grey))
        }
        // No label is given and values are not drawn, so slice colors and the list below carry the
        // meaning.
        val dataSet = PieDataSet(entries, null)
        dataSet.sliceSpace = 2f
        dataSet.colors = colors
        dataSet.setDrawValues(false)

        val data = PieData(dataSet)

        // The center text shows info.total as given, not the sum of the slices.
        pie_chart.centerText = "总家数:${info.total}"
        pie_chart.data = data
        pie_chart.postInvalidate()
    }

    private fun setupChartList(info: HotTopicUpDownInfo) {
        val adapter = HotTopicChartListAdapter()
        ArrayList<HotTopicChartListInfo>().run {
            // Unlike the pie, all four rows are always listed, including zero counts.
            add(HotTopicChartListInfo("up", info.up))
            add(HotTopicChartListInfo("down", info.down))
            add(HotTopicChartListInfo("flat", info.flat))
            add(HotTopicChartListInfo("stop", info.stop))
            adapter.setNewData(this)
        }

        // A new adapter and layout manager are attached on each call, replacing any earlier list.
        rv_chart_list.layoutManager = LinearLayoutManager(this)
        rv_chart_list.adapter = adapter
    }

    private inner class HotTopicTabListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
            // Position 0 is tracked as the news tab, any other position as the stock tab.
            val contentName = if (tab.position == 0) "click_zhuti_xiangguan_news" else "click_zhuti_xiangguan_stock"
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent(contentName).track()
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
        }
    }

    companion object {
        /**
         * The same key is written by createIntent and read in onCreate.
         */
        val TOPIC_ID_KEY = "topic_id_key"

        /**
         * Callers start the screen with this intent so the topic id extra is always present.
         */
        fun createIntent(context: Context, id: String): Intent {
            return Intent(context, HotTopicDetailActivity::class.java).putExtra(TOPIC_ID_KEY, id)
        }
    }
}
