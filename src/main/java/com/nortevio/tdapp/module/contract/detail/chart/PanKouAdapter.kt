/*
 * Shows each PanKouData as a grid cell, with the title in one text view and the value in another,
 * coloured by the row's colour int. convert hands every row to bindItem, which sets the title's
 * text size from its length before filling in both texts.
 */
package com.nortevio.tdapp.module.contract.detail.chart

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.kepler.R

class PanKouAdapter(layoutResId: Int) :
    BaseQuickAdapter<PanKouData, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: PanKouData) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: PanKouData) {
        val title = item.title
        // Both branches set a size because recycled holders keep their last setting. Titles of
        // five or more characters get 11dp and shorter ones get 13dp. For example, a
        // four-character title stays at 13dp.
        if (title.length >= 5) {
            helper.getView<TextView>(R.id.tv_pankou_title)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        } else {
            helper.getView<TextView>(R.id.tv_pankou_title)
                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }
        helper.getView<TextView>(R.id.tv_pankou_title).text = title
        helper.getView<TextView>(R.id.tv_pankou_value).text = item.value
        helper.getView<TextView>(R.id.tv_pankou_value).setTextColor(item.valueColor)
    }

}
