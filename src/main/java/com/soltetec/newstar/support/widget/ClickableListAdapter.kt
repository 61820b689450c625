/*
 * Backs a RecyclerView whose rows all inflate the single `layoutId` layout through
 * `ItemViewHolder.create`. Subclasses supply `bindItem` to fill each row. The adapter wires row
 * clicks and long clicks to one optional listener, passing the parent `ViewGroup`, the item and
 * its position. The parent is captured the first time a holder is created, so it is null until
 * `onCreateViewHolder` has run. `data` is the caller's own mutable list: `getItemCount` reads it
 * directly and `replaceItems` changes it in place.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableListAdapter<T>(private val mContext: Context, private val layoutId: Int, private val data: MutableList<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only from the first `createItemHolder` call and never replaced, so every callback
     * receives the same parent.
     */
    private var parentView: ViewGroup? = null
    private var itemClickListener: OnItemClickListener<in T>? = null
    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(this.mContext)
    }

    /**
     * Only one listener is kept; a second call replaces the first. It returns `this` so the call
     * can be chained after construction.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<in T>): ClickableListAdapter<T> {
        this.itemClickListener = onItemClickListener
        return this
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    open fun createItemHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder.create(this.mContext, null, parent, this.layoutId, -1)
        if (null == this.parentView) {
            this.parentView = parent
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because `createItemHolder` is declared to return `ItemViewHolder`; a
        // subclass overriding `onCreateViewHolder` to return another holder type would fail here
        // with a `ClassCastException`.
        bindItemHolder(holder as ItemViewHolder, position)
    }

    private fun adapterPositionOf(mHolder: RecyclerView.ViewHolder): Int {
        return mHolder.adapterPosition
    }

    open fun bindItemHolder(holder: ItemViewHolder, position: Int) {
        holder.updatePosition(position)
        bindClickListeners(position, holder)
        // Position is updated and listeners rebound on every bind, because a recycled holder may
        // now show a different row.
        bindItem(holder, this.data[position], position)
    }

    private fun bindClickListeners(position: Int, holder: ItemViewHolder) {
        // The click handler reports the position captured when the row was bound. The long-click
        // handler below reads the holder's adapter position at the moment of the press instead.
        holder.getConvertView().setOnClickListener { view -> this@ClickableListAdapter.itemClickListener?.onItemClick(this@ClickableListAdapter.parentView, view, this@ClickableListAdapter.data[position], position) }
        holder.getConvertView().setOnLongClickListener { view ->
            if (null != this@ClickableListAdapter.itemClickListener) {
                val position = this@ClickableListAdapter.adapterPositionOf(holder)
                // The listener's Boolean is returned as-is, so `true` consumes the long press and
                // stops a normal click from following it.
                return@setOnLongClickListener this@ClickableListAdapter.itemClickListener!!.onItemLongClick(this@ClickableListAdapter.parentView, view, this@ClickableListAdapter.data[position], position)
            } else {
                // With no listener the long press is not consumed.
                return@setOnLongClickListener false
            }
        }
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    /**
     * The items are copied into a new list before `data` is cleared. Without the copy, passing the
     * adapter's own list would empty it before `addAll`. An empty input simply clears the data.
     * Either way the whole list is redrawn.
     */
    fun replaceItems(list: List<T>) {
        if (list.isNotEmpty()) {
            val itemsExceptNull = ArrayList<T>()
            itemsExceptNull.addAll(list)
            this.data.clear()
            this.data.addAll(itemsExceptNull)
        } else {
            this.data.clear()
        }

        notifyDataSetChanged()
    }

    abstract fun bindItem(holder: ItemViewHolder, item: T, position: Int)

    interface OnItemClickListener<T> {
        fun onItemClick(parent: ViewGroup?, view: View, item: T, position: Int)

        // Return `true` to consume the long press.
        fun onItemLongClick(parent: ViewGroup?, view: View, item: T, position: Int): Boolean
    }
}
