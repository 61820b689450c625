/*
 * A load-more list of the latest research reports. BaseLoadMoreFragment drives loading through the
 * presenter and adapter created here. A tap on a ResearchReportNuggetInfo tracks the list-page
 * entry and the article view in analytics. It then opens the report web page with a Stock named
 * after the report's organization.
 */
package com.soltetec.newstar.module.report

import com.lorneza.data.Stock
import com.soltetec.newstar.module.quote.detail.hkus.BaseLoadMoreFragment
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseReportAdapter
import com.soltetec.newstar.module.quote.detail.hkus.presenter.BaseStockPresenter
import com.soltetec.newstar.module.report.adapter.LatestReportAdapter
import com.soltetec.newstar.module.report.presenter.LatestReportPresenter
import com.soltetec.newstar.module.webview.WebViewIntents
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper

class LatestReportFragment : BaseLoadMoreFragment() {
    override fun createDetailPresenter(): BaseStockPresenter {
        return LatestReportPresenter(this)
    }

    override fun createAdapter(): BaseReportAdapter<*> {
        return LatestReportAdapter()
    }

    override fun onItemClick(item: Any?) {
        // Taps on items of other types do nothing.
        if (item is ResearchReportNuggetInfo) {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_yanbao_abstract_page")
                .withParam(
                    "enter_source",
                    "最新研报_列表页"
                )
                .track()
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
            // This passes item.id as the report id; with no activity nothing opens, and a null
            // context throws.
            activity?.startActivity(WebViewIntents.nuggetResearchReportIntent(context!!, item, item.id, stock))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
