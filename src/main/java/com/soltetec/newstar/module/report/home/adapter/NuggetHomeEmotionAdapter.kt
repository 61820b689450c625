/*
 * Fills one row of the shared space-list layout for a research-report nugget, with a fixed
 * sentiment label and the item's score, organization name and title. convert forwards each item to
 * bindItem, which writes the four TextViews directly and keeps no state between rows.
 */
package com.soltetec.newstar.module.report.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo

/**
 * Describe: 情感
 */
class NuggetHomeEmotionAdapter :
    BaseQuickAdapter<ResearchReportNuggetInfo, BaseViewHolder>(R.layout.item_research_nugget_home_space_list) {
    override fun convert(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        helper.itemView.context.apply {
            helper.getView<TextView>(R.id.tv_type).text = "研报情感"
            // The score is converted to Float and printed with two decimals in the default locale,
            // so a score of 0.856 shows as 0.86.
            helper.getView<TextView>(R.id.tv_price).text = String.format("%.2f",item.score.toFloat())
            helper.getView<TextView>(R.id.tv_source).text = item.orgName
            helper.getView<TextView>(R.id.tv_title).text = item.title
        }
    }
}
