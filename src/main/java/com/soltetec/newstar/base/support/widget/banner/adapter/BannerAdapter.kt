/*
 * RecyclerView adapter over its own copy of the item list. Binding hands each item, its position
 * and the total count to the subclass's onBindView.
 */
package com.soltetec.newstar.base.support.widget.banner.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Page adapter for Banner: one page per item, in order.
 */
abstract class BannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>) : RecyclerView.Adapter<VH>() {

    /**
     * The list is copied, so later changes to the caller's list do not affect the pages.
     */
    protected val mDatas: MutableList<T> = ArrayList(datas)

    /**
     * Replaces all items and redraws the pages.
     */
    fun setDatas(datas: List<T>?) {
        mDatas.clear()
        // A null list leaves the banner with no pages.
        if (datas != null) {
            mDatas.addAll(datas)
        }
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions give null instead of throwing.
     */
    fun getData(position: Int): T? = mDatas.getOrNull(position)

    fun getRealCount(): Int = mDatas.size

    abstract fun onCreateHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindView(holder: VH?, data: T?, position: Int, size: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindView(holder, mDatas.getOrNull(position), position, mDatas.size)
    }

    override fun getItemCount(): Int = mDatas.size
}
