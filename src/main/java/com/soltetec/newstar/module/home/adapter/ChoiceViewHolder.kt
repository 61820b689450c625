/*
 * Looks up three text views once per row; each is null when the layout lacks its id.
 */
package com.soltetec.newstar.module.home.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R

/**
 * 今日精选条目的 ViewHolder，标题、简介和标签
 */
class ChoiceViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Nullable, so callers must check before setting text.
     */
    val title: TextView? = view.findViewById(R.id.tv_title)
    val introduction: TextView? = view.findViewById(R.id.tv_introduction)
    val label: TextView? = view.findViewById(R.id.tv_label)
}
