/*
 * TabDragCallback casts the RecyclerView adapter to this type on each accepted move.
 */
package com.soltetec.newstar.module.headline.topnews.selecttab

/**
 * 拖动排序时由 TabDragCallback 通知适配器移动条目
 */
interface ItemMoveListener {
    fun onItemMoved(fromPosition: Int, toPosition: Int)
}
