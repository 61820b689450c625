/*
 * Shows the research report hub screen with four sections, each made of a title, a "more" link and
 * a list fed by ResearchNuggetPresenter through the ResearchNuggetView callbacks. onCreate sets up
 * all four adapters first and only then asks the presenter to load, so each show*Data callback
 * finds its adapter ready and replaces that list's rows. Tapping a section title or its "more"
 * link logs a click event and opens ResearchReportNuggetActivity at that section's index. Tapping
 * a row logs an event tagged with the section and opens that report's web page.
 */
package com.soltetec.newstar.module.report

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.report.home.adapter.NuggetHomeEmotionAdapter
import com.soltetec.newstar.module.report.home.adapter.NuggetHomeMorningAdapter
import com.soltetec.newstar.module.report.home.adapter.NuggetHomeNewestAdapter
import com.soltetec.newstar.module.report.home.adapter.NuggetHomeSpaceAdapter
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_research_nugget_home.*

class ResearchNuggetHomeActivity : NBBaseActivity<ResearchNuggetPresenter>(), ResearchNuggetView {
    //晨会文件
    private lateinit var morningAdapter: NuggetHomeMorningAdapter
    //最新研报
    private lateinit var newestAdapter: NuggetHomeNewestAdapter
    //套利空间
    private lateinit var spaceAdapter: NuggetHomeSpaceAdapter
    //研报情感
    private lateinit var emotionAdapter: NuggetHomeEmotionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_nugget_home)

        // The adapters are lateinit and the show*Data callbacks write into them, so the views must
        // be set up before loadData can deliver results; swapping these two calls could reach an
        // adapter that is not yet initialized.
        initViews6()
        presenter.loadData()
    }

    // Sets up the four sections in the same pattern. The title and "more" clicks both go to one
    // list-opening method, an adapter is attached to its RecyclerView, and a row click casts the
    // tapped item to ResearchReportNuggetInfo and opens its abstract page with a source label for
    // that section.
    private fun initViews6() {
        //晨会文件
        findViewById<TextView>(R.id.tv_morning).setOnClickListener {
            openMorningList()
        }
        //晨会文件-更多
        findViewById<TextView>(R.id.tv_morning_more).setOnClickListener {
            openMorningList()
        }
        morningAdapter = NuggetHomeMorningAdapter()
        // Morning items scroll sideways in a single row and, unlike the other three lists, get no
        // divider.
        rv_morning.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_morning.adapter = morningAdapter
        // The row is looked up by position in the adapter's current data, which is whatever the
        // last showMorningData call supplied.
        morningAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as ResearchReportNuggetInfo
            openAbstractPage(info, "每日晨会_主页")
        }

        //最新研报
        tv_newest.setOnClickListener {
            openNewestList()
        }
        tv_newest_more.setOnClickListener {
            openNewestList()
        }
        // One divider decoration instance is built here and added to the newest, space and emotion
        // lists alike.
        val itemDecoration =
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.list_divider))
            }
        newestAdapter = NuggetHomeNewestAdapter()
        rv_newest.layoutManager = LinearLayoutManager(this)
        rv_newest.adapter = newestAdapter
        rv_newest.addItemDecoration(itemDecoration)
        newestAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as ResearchReportNuggetInfo
            openAbstractPage(info, "最新研报_列表页")
        }

        //套利空间
        tv_space.setOnClickListener {
            openSpaceList()
        }
        tv_space_more.setOnClickListener {
            openSpaceList()
        }
        spaceAdapter = NuggetHomeSpaceAdapter()
        rv_space.layoutManager = LinearLayoutManager(this)
        rv_space.adapter = spaceAdapter
        rv_space.addItemDecoration(itemDecoration)
        spaceAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as ResearchReportNuggetInfo
            openAbstractPage(info, "套利空间_主页")
        }


        //研报情感
        tv_emotion.setOnClickListener {
            openEmotionList()
        }
        tv_emotion_more.setOnClickListener {
            openEmotionList()
        }
        emotionAdapter = NuggetHomeEmotionAdapter()
        rv_emotion.layoutManager = LinearLayoutManager(this)
        rv_emotion.adapter = emotionAdapter
        rv_emotion.addItemDecoration(itemDecoration)
        emotionAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as ResearchReportNuggetInfo
            openAbstractPage(info, "研报情感_主页")
        }
    }


    // The index passed to createIntent selects the list page section: 0 for morning, 1 for newest,
    // 2 for space and 3 for emotion, in the same order as the other open*List methods.
    private fun openMorningList() {
        trackClick("enter_meirvchenhui_list")
        startActivity(ResearchReportNuggetActivity.createIntent(this, 0))
    }

    private fun openNewestList() {
        trackClick("enter_zuixinyanbao_list")
        startActivity(ResearchReportNuggetActivity.createIntent(this, 1))
    }

    private fun openSpaceList() {
        trackClick("enter_taolikongjian_list")
        startActivity(ResearchReportNuggetActivity.createIntent(this, 2))
    }

    private fun openEmotionList() {
        trackClick("enter_yanbaoqinggan_list")
        startActivity(ResearchReportNuggetActivity.createIntent(this, 3))
    }

    // Sends a NativeAppClick analytics event whose element content is the given id. Each open*List
    // method calls this before starting the list activity.
    private fun trackClick(eleId: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(eleId)
            .track()
    }

    // Logs the report-entry event with the section label as enter_source, then starts the report
    // web page. The Stock passed along is newly built with only its name set, taken from the
    // report's orgName, and the report info and its id are passed as well.
    private fun openAbstractPage(info: ResearchReportNuggetInfo, source: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("enter_yanbao_abstract_page")
            .withParam("enter_source", source)
            .track()
        val stock = Stock()
        stock.name = info.orgName
        startActivity(
            WebViewIntents.nuggetResearchReportIntent(
                this,
                info,
                info.id,
                stock
            )
        )
    }

    // Passes this activity as the view, so the presenter can call the show*Data methods below.
    override fun createPresenter(): ResearchNuggetPresenter {
        return ResearchNuggetPresenter(this)
    }

    // Each show*Data callback replaces its adapter's whole list with the delivered data rather
    // than appending to it, so repeating a load does not duplicate rows.
    override fun showMorningData(data: List<ResearchReportNuggetInfo>) {
        morningAdapter.setNewData(data)
    }

    override fun showNewestData(data: List<ResearchReportNuggetInfo>) {
        newestAdapter.setNewData(data)
    }

    override fun showSpaceData(data: List<ResearchReportNuggetInfo>) {
        spaceAdapter.setNewData(data)
    }

    override fun showEmotionData(data: List<ResearchReportNuggetInfo>) {
        emotionAdapter.setNewData(data)
    }

    companion object

}
