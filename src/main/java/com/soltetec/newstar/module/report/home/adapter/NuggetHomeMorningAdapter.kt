/*
 * Binds research-report nuggets into the morning-report list, showing the organization name as a
 * tag and the title and content as one text. Each row's background and tag images come from one of
 * three matching pairs, chosen by the row's adapter position, so neighbouring cards cycle through
 * three looks. convert forwards to bindItem, and no state is kept between rows.
 */
package com.soltetec.newstar.module.report.home.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo

/**
 * Describe: 晨报
 */
class NuggetHomeMorningAdapter :
    BaseQuickAdapter<ResearchReportNuggetInfo, BaseViewHolder>(R.layout.item_research_nugget_home_morning_list) {
    override fun convert(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        helper.itemView.context.apply {
            // Title and content are joined with a full-width colon into one string, so a title "A"
            // and content "B" show as "A：B".
            helper.getView<TextView>(R.id.tv_content).text =
                "${item.title}：${item.content}"
            val rlBackground = helper.getView<RelativeLayout>(R.id.rl_background)
            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            tvTitle.text = item.orgName

            // The position modulo 3 picks the image pair: position 4 gives 1, so the second
            // background and tag are used. In Kotlin, -1 % 3 is -1, so a holder with no position
            // matches no branch and keeps its earlier images.
            when (helper.adapterPosition % 3) {
                0 -> {
                    rlBackground.setBackgroundResource(R.mipmap.bg_research_home_morning_1)
                    tvTitle.setBackgroundResource(R.mipmap.tag_research_home_morning_1)
                }
                1 -> {
                    rlBackground.setBackgroundResource(R.mipmap.bg_research_home_morning_2)
                    tvTitle.setBackgroundResource(R.mipmap.tag_research_home_morning_2)
                }
                2 -> {
                    rlBackground.setBackgroundResource(R.mipmap.bg_research_home_morning_3)
                    tvTitle.setBackgroundResource(R.mipmap.tag_research_home_morning_3)
                }
            }
        }
    }
}
