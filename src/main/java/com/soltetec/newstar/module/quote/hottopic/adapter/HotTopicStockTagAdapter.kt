package com.soltetec.newstar.module.quote.hottopic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicStock
import com.soltetec.newstar.R

/**
 * The stock name tags of a hot-topic row; a tap reports the tag's stock.
 */
class HotTopicStockTagAdapter : BaseQuickAdapter<HotTopicStock, BaseViewHolder>(R.layout.item_hot_topic_stock_tag) {

    var onStockClickListener: ((HotTopicStock) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: HotTopicStock) {
        helper.setText(R.id.tv_stock_tag, item.name)
        helper.itemView.setOnClickListener { onStockClickListener?.invoke(item) }
    }
}
