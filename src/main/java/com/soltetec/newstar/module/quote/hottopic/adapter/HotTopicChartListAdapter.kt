/*
 * Binds one legend row per rise/fall kind. The row's type picks a Chinese label and a colour
 * resource, and the count is shown with the 家 suffix.
 */
package com.soltetec.newstar.module.quote.hottopic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicChartListInfo
import com.soltetec.newstar.R

/**
 * The legend beside the topic's rise/fall pie: one row per kind with its colour and count.
 */
class HotTopicChartListAdapter : BaseQuickAdapter<HotTopicChartListInfo, BaseViewHolder>(R.layout.item_hot_topic_chart_list) {

    override fun convert(helper: BaseViewHolder, item: HotTopicChartListInfo) {
        val context = helper.itemView.context
        // Any type other than up, down or flat, null included, falls to the 停牌 label and grey.
        val (label, color) = when (item.type) {
            "up" -> "上涨" to R.color.common_quote_red
            "down" -> "下跌" to R.color.common_quote_green
            "flat" -> "平盘" to R.color.common_pager_divide_light
            else -> "停牌" to R.color.common_quote_title_grey
        }
        helper.setText(R.id.tv_chart_type, label)
        helper.setText(R.id.tv_chart_count, "${item.count}家")
        // Resolves the colour resource to a colour value before setting it as the swatch
        // background.
        helper.getView<android.view.View>(R.id.v_chart_color).setBackgroundColor(context.resources.getColor(color))
    }
}
