/*
 * Binds each holdings item into a hold_delegate_stock row, showing its stock name and hold-count
 * text, and registers rl_hold_item as a child-click view so taps reach the adapter's item-child
 * click listener.
 */
package com.example.simulatetrade.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.R
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBeanItem

class HoldDelegateAdapter : BaseQuickAdapter<HoldHotBeanItem, BaseViewHolder>(R.layout.hold_delegate_stock){

    override fun convert(helper: BaseViewHolder, item: HoldHotBeanItem) {
        bindItem(helper,item)
    }
    protected fun bindItem(helper: BaseViewHolder, item:HoldHotBeanItem) {
        // Only the row at position data.size-1 hides its divider; setGone(id, false) hides
        // view_line and true keeps it shown.
        if (helper.layoutPosition == data.size-1) {
            helper.setGone(R.id.view_line,false)
        } else {
            helper.setGone(R.id.view_line,true)
        }
        helper.setText(R.id.tv_stock_hold, item.stockName)
        helper.setText(R.id.tv_hold_person, item.holdNumText)
        helper.addOnClickListener(R.id.rl_hold_item)
    }
}
