/*
 * Binds reset records into numbered rows showing creation time and reason. Items of any other type
 * leave the row unchanged, and a missing time or reason shows a dash placeholder.
 */
package com.example.simulatetrade.queryorder.reset

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.simulatetrade.R
import com.example.simulatetrade.utils.DateUtils2
import com.sina.ggt.httpprovider.data.simulatetrade.ResetRecord

class QueryResetAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_query_reset) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is ResetRecord) {
            return
        }
        // The number comes from indexOf on the backing list plus one, so the first record shows 1.
        // Equal duplicate records would share the number of the first match.
        helper.itemView.findViewById<TextView>(R.id.tv_number).text = "${mData.indexOf(item) + 1}"
        helper.itemView.findViewById<TextView>(R.id.tv_time).text =
            item.createTime?.let { DateUtils2.formatDate(it) } ?: "- -"
        helper.itemView.findViewById<TextView>(R.id.tv_desc).text = item.reason ?: "- -"
    }
}
