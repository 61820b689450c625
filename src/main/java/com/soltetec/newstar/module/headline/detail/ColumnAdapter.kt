/*
 * Binds each SubjectColumns item to a cell with the column name and a follow toggle. The follow
 * button and the whole cell are registered as child click targets. Their taps therefore reach the
 * adapter's item-child click listener, and the host tells them apart by view id.
 */
package com.soltetec.newstar.module.headline.detail

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.SubjectColumnInfo

/**
 * Description: 专题页中关联栏目的横向列表，一格一个栏目名和关注按钮。
 */
class ColumnAdapter : BaseQuickAdapter<SubjectColumnInfo.SubjectColumns, BaseViewHolder>(R.layout.item_special_topic_column) {

    override fun convert(helper: BaseViewHolder, item: SubjectColumnInfo.SubjectColumns) {
        // A null or empty name shows "--".
        helper.setText(R.id.tv_column_name, if (TextUtils.isEmpty(item.colName)) "--" else item.colName)
        val focusView = helper.getView<TextView>(com.soltetec.kepler.R.id.tv_focus)
        // Any non-zero isConcern counts as followed; the selected state and the label both follow
        // it.
        val followed = item.isConcern != 0
        focusView.isSelected = followed
        focusView.text = if (followed) "已关注" else "+ 关注"
        helper.addOnClickListener(com.soltetec.kepler.R.id.tv_focus)
        helper.addOnClickListener(R.id.rl_column_container)
    }
}
