/*
 * The four section callbacks of the research nugget home page. Each one receives the first page of
 * its type, or an empty list.
 */
package com.soltetec.newstar.module.report

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo

/**
 * Describe: 研报掘金首页的四个栏目
 */
interface ResearchNuggetView : BaseView {
    fun showMorningData(data: List<ResearchReportNuggetInfo>)

    fun showNewestData(data: List<ResearchReportNuggetInfo>)

    fun showSpaceData(data: List<ResearchReportNuggetInfo>)

    fun showEmotionData(data: List<ResearchReportNuggetInfo>)
}
