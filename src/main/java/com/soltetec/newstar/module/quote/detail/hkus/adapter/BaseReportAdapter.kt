/*
 * Subclasses give the row layout and convert, which fills a row from its item; setData replaces
 * the items and redraws every row, and a tap on a row calls onItemClickListener with that row's
 * item.
 */
package com.soltetec.newstar.module.quote.detail.hkus.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.support.widget.ItemViewHolder

/**
 * A plain list adapter over [getLayoutId] rows; a tap reports the row's item.
 */
abstract class BaseReportAdapter<T> : RecyclerView.Adapter<ItemViewHolder>() {

    private val items = ArrayList<T>()
    var onItemClickListener: ((item: T) -> Unit)? = null

    abstract fun getLayoutId(): Int

    abstract fun convert(helper: ItemViewHolder, item: T)

    @Suppress("UNCHECKED_CAST")
    fun setData(data: List<*>?) {
        items.clear()
        // Each element is cast to T without a check, so an element of another type fails only when
        // convert uses it.
        data?.forEach { items.add(it as T) }
        notifyDataSetChanged()
    }

    /**
     * Null for a position outside the list.
     */
    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        return ItemViewHolder(parent.context, view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        convert(holder, item)
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(item) }
    }

    override fun getItemCount(): Int = items.size
}
