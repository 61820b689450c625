/*
 * A load-more list of arbitrage-space research reports. BaseLoadMoreFragment drives loading
 * through the presenter and adapter created here. A tap on a ResearchReportNuggetInfo item records
 * two NativeAppClick analytics events: the list-page entry and the article title. It then opens
 * the report in a web page.
 */
package com.soltetec.newstar.module.report

import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.hkus.BaseLoadMoreFragment
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseReportAdapter
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseStockPresenter
import com.soltetec.newstar.module.report.adapter.ArbitrageSpaceAdapter
import com.soltetec.newstar.module.report.presenter.ArbitrageSpacePresenter
import com.soltetec.newstar.module.webview.WebViewIntents
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper

class ArbitrageSpaceFragment : BaseLoadMoreFragment() {
    override fun createDetailPresenter(): BaseStockPresenter {
        return ArbitrageSpacePresenter(this)
    }

    override fun createAdapter(): BaseReportAdapter<*> {
        return ArbitrageSpaceAdapter()
    }

    /**
     * Taps on items of any other type are ignored.
     */
    override fun onItemClick(item: Any?) {
        if (item is ResearchReportNuggetInfo) {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_yanbao_abstract_page")
                .withParam(
                    "enter_source",
                    "套利空间_列表页"
                )
                .track()
            // The Stock passed to the web page carries only the organization name.
            val stock = Stock()
            stock.name = item.orgName
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("view_article")
                .withParam(
                    "source",
                    "yanbaojuejin"
                )
                .withParam("article_title", item.title)
                .track()
            // If the fragment has no activity nothing opens, and a null context throws; the id
            // passed here is reportId, while the other report lists pass item.id.
            activity?.startActivity(
                WebViewIntents.nuggetResearchReportIntent(
                    context!!,
                    item,
                    item.reportId,
                    stock
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
