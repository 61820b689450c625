/*
 * Fills one row of the space-list layout for a research-report nugget, with a fixed
 * arbitrage-space label, the straddle value as a percentage, the organization name and the title.
 * convert forwards to bindItem, which writes four TextViews and keeps no state.
 */
package com.soltetec.newstar.module.report.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo

/**
 * Describe: 套利空间
 */
class NuggetHomeSpaceAdapter :
    BaseQuickAdapter<ResearchReportNuggetInfo, BaseViewHolder>(R.layout.item_research_nugget_home_space_list) {
    override fun convert(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        helper.itemView.context.apply {
            helper.getView<TextView>(R.id.tv_type).text = "套利空间"
            // The straddle value is converted to Float, given two decimals and followed by a
            // percent sign, so 3.4 shows as 3.40%.
            helper.getView<TextView>(R.id.tv_price).text = String.format("%.2f",item.straddle.toFloat()) + "%"
            helper.getView<TextView>(R.id.tv_source).text = item.orgName
            helper.getView<TextView>(R.id.tv_title).text = item.title
        }
    }
}
