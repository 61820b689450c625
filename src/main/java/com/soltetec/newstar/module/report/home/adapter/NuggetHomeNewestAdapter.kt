/*
 * Binds research-report nuggets into the newest-opinions list: title, organization name, a rating
 * icon beside the name, an optional target price and a formatted publish date. convert forwards to
 * bindItem. Because rows are recycled, every branch below sets both the shown and the cleared
 * state, so no icon, visibility or price from a previous item carries over.
 */
package com.soltetec.newstar.module.report.home.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.sina.ggt.httpprovider.data.report.ResearchReportNuggetInfo

/**
 * Describe: 最新观点
 */
class NuggetHomeNewestAdapter :
    BaseQuickAdapter<ResearchReportNuggetInfo, BaseViewHolder>(R.layout.item_research_nugget_home_newest_list) {
    override fun convert(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ResearchReportNuggetInfo) {
        helper.itemView.context.apply {
            helper.getView<TextView>(R.id.tv_title).text = item.title
            val tvSource = helper.getView<TextView>(R.id.tv_source)
            tvSource.text = item.orgName

            // ratingId is compared as a string; only "1", "2", "3", "5" and "7" get an icon in the
            // right-hand drawable slot, for example "7" shows the buy icon. Any other value,
            // including "4" or "6", clears all four compound drawables so that a recycled row does
            // not keep an old icon.
            when (item.ratingId) {
                "1" ->
                    tvSource.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_research_report_sell,
                        0
                    )
                "2" ->
                    tvSource.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_research_report_reduction,
                        0
                    )
                "3" ->
                    tvSource.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_research_report_neutral,
                        0
                    )
                "5" ->
                    tvSource.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_research_report_overweight,
                        0
                    )
                "7" ->
                    tvSource.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.mipmap.ic_research_report_buy,
                        0
                    )
                else ->
                    //默认
                    tvSource.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            // A target price equal to 0 after conversion to Float hides the whole price block with
            // GONE, so it takes no space. Otherwise the block is set back to VISIBLE, which a
            // recycled row needs after a hidden one, and the price is shown with two decimals, so
            // 12.5 appears as 12.50.
            if (item.tarPrice.toFloat() == 0f) {
                helper.getView<LinearLayout>(R.id.ll_price).visibility = View.GONE
            } else {
                helper.getView<LinearLayout>(R.id.ll_price).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_price).text = String.format("%.2f",item.tarPrice.toFloat())
            }

            helper.getView<TextView>(R.id.tv_date).text = DateFormatter.formatDate(item.publishDate)
        }
    }
}
