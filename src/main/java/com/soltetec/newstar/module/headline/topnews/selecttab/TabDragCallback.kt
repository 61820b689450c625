/*
 * ItemTouchHelper callback that reorders a channel grid or list by drag only. getMovementFlags and
 * onMove both guard the first staticSize positions. onMove forwards accepted moves to an
 * ItemMoveListener adapter. onSelectedChanged and clearView tell a DragStateAware holder when its
 * drag starts and ends.
 */
package com.soltetec.newstar.module.headline.topnews.selecttab

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 我的频道拖动排序。前 staticSize 个位置（标题和固定频道）不能拖动，也不能被放入。
 * Dragging starts from the adapter (startDrag on long press), not from the helper's own long press.
 */
class TabDragCallback(private val staticSize: Int) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Holders that are not DragStateAware get no flags, so they can never be picked up.
        if (viewHolder.adapterPosition < staticSize || viewHolder !is DragStateAware) {
            return makeMovementFlags(0, 0)
        }
        // A grid allows all four directions so items can move across columns; a linear list allows
        // only vertical moves.
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Only my channels (same view type) past the static ones accept a drop.
        if (viewHolder.itemViewType != target.itemViewType || target.adapterPosition < staticSize) {
            return false
        }
        (recyclerView.adapter as? ItemMoveListener)?.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move happened; the data itself moves only
        // through an ItemMoveListener adapter.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Fires only when a drag starts; the return to idle is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? DragStateAware)?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? DragStateAware)?.onItemCleared()
    }
}
