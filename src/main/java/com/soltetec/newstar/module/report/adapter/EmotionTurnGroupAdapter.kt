/*
 * Fills an item_emotion_turn_group row from each EmotionTurnGroup, writing its date, title and
 * content into three text views.
 */
package com.soltetec.newstar.module.report.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R

/**
 * 情绪拐点分组列表：每行一个日期、标题和说明，空值显示 "--"。
 */
class EmotionTurnGroupAdapter : BaseQuickAdapter<EmotionTurnGroup, BaseViewHolder>(R.layout.item_emotion_turn_group) {

    override fun convert(helper: BaseViewHolder, item: EmotionTurnGroup) {
        // The fallback replaces only null, so any non-null string is shown exactly as it is.
        helper.setText(R.id.tv_date, item.date ?: "--")
        helper.setText(R.id.tv_title, item.title ?: "--")
        helper.setText(R.id.tv_content, item.content ?: "--")
    }
}
