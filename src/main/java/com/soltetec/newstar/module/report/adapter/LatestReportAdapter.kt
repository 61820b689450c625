/*
 * Binds each latest report item to the same nugget row layout as the other report lists: title,
 * organisation name and the publish date run through DateFormatter.
 */
package com.soltetec.newstar.module.report.adapter

import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.quote.detail.hkus.adapter.BaseReportAdapter
import com.soltetec.newstar.support.widget.ItemViewHolder
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo

/**
 * 最新研报列表：标题、机构和发布日期
 */
class LatestReportAdapter : BaseReportAdapter<ResearchReportNuggetInfo>() {

    override fun getLayoutId(): Int = R.layout.item_research_nugget_list

    override fun convert(helper: ItemViewHolder, item: ResearchReportNuggetInfo) {
        helper.setText(R.id.tv_title, item.title ?: "--")
        helper.setText(R.id.tv_source, item.orgName ?: "--")
        // The publish date is formatted without a null check of its own, unlike the title and
        // organisation name above.
        helper.setText(R.id.tv_date, DateFormatter.formatDate(item.publishDate))
    }
}
