/*
 * Item click listener that NoticeFragment attaches to its NoticeAdapter, so taps on notice rows
 * arrive in onItemClick.
 */
package com.soltetec.newstar.module.newlive.text

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 文字直播 - 播报item点击事件
 */
class NoticeItemClickListener: BaseQuickAdapter.OnItemClickListener{

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
    }
}
