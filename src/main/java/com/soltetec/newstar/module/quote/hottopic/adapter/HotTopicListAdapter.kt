/*
 * Binds one hot-topic row with these fields: a rank badge for the first three rows, the name, an
 * optional driving event, the hit score and a coloured percentage change. It also adds a
 * horizontal nested list of the topic's stocks. Clicks on a nested stock are passed on through
 * onStockTagClickListener, which must be assigned before the first such click because it is
 * lateinit.
 */
package com.soltetec.newstar.module.quote.hottopic.adapter

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicListInfo
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock

class HotTopicListAdapter : BaseQuickAdapter<HotTopicListInfo, BaseViewHolder>(R.layout.item_hot_topic_list) {

    lateinit var onStockTagClickListener: (HotTopicStock) -> Unit

    override fun convert(helper: BaseViewHolder, item: HotTopicListInfo) {
        val context = helper.itemView.context
        //展示前三名
        helper.getView<RelativeLayout>(R.id.rl_topic_rank).visibility = if (helper.adapterPosition < 3) View.VISIBLE else View.GONE
        helper.getView<TextView>(R.id.tv_topic_rank).text = (helper.adapterPosition + 1).toString()
        //题材名
        helper.getView<TextView>(R.id.tv_topic_name).text = if (TextUtils.isEmpty(item.name)) "- -" else item.name
        //驱动事件
        val tvTopicDesc = helper.getView<TextView>(R.id.tv_topic_desc)
        if (TextUtils.isEmpty(item.event)) {
            tvTopicDesc.visibility = View.GONE
        } else {
            tvTopicDesc.visibility = View.VISIBLE
            tvTopicDesc.text = "驱动事件：" + item.event
        }
        //命中分数
        helper.getView<TextView>(R.id.tv_topic_hit).text = if (item.score == 0) "- -" else item.score.toString()
        //涨跌
        val tvTopicRange = helper.getView<TextView>(R.id.tv_topic_range)
        // Two decimals with a plus only for gains: 1.234 gives "+1.23%", -0.5 gives "-0.50%" and 0
        // gives "0.00%".
        tvTopicRange.text = (if (item.updown > 0) "+" else "") + String.format("%.2f", item.updown) + "%"
        // Red for a gain, green for a loss and gray for exactly zero.
        if (item.updown > 0) {
            tvTopicRange.setTextColor(context.resources.getColor(R.color.common_quote_red))
        } else if (item.updown < 0) {
            tvTopicRange.setTextColor(context.resources.getColor(R.color.common_quote_green))
        } else {
            tvTopicRange.setTextColor(context.resources.getColor(R.color.common_quote_gray))
        }
        //股票列表
        val rvStockList = helper.getView<RecyclerView>(R.id.rv_stock_list)
        // A fresh layout manager and nested adapter are built on every bind, so a recycled row
        // never shows the previous topic's stocks; null or empty stocks hide the list.
        if (item.stocks != null && item.stocks.size > 0) {
            rvStockList.visibility = View.VISIBLE
            rvStockList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val adapter = HotTopicStockTagAdapter()
            adapter.setNewData(item.stocks)
            // Each nested adapter forwards its clicks to the single listener set on this adapter.
            adapter.onStockClickListener = {
                onStockTagClickListener(it)
            }
            rvStockList.adapter = adapter
        } else {
            rvStockList.visibility = View.GONE
        }
    }
}
