/*
 * Shows lot choices as cells labeled with the number plus 手, enabled and highlighted from each
 * SelectNumber's flags, and records the selected position while binding.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.simulateStock.SelectNumber

class SelectNumberAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_select_number) {

    /**
     * Updated only during binding, so it holds the position of the last bound selected item and
     * stays 0 until one is bound.
     */
    var selectedIndex: Int = 0
        private set

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as SelectNumber)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SelectNumber) {
        val tv: TextView = helper.getView(R.id.tv_lots)
        tv.text = "${item.number}手"
        tv.isEnabled = item.selectable
        tv.isSelected = item.selected

        helper.addOnClickListener(R.id.tv_lots)
        if (item.selected) {
            selectedIndex = data.indexOf(item)
        }
    }
}
