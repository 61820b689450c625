/*
 * Adapts one page of a grid pager. It inflates the data source's cell layout for every cell, binds
 * its own copy of that page's slice, and passes page-wide indexes back to the data source.
 */
package com.soltetec.newstar.support.widget.grideViewPager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder

class GridPageAdapter<T>(private val startPosition: Int,
                         private val pageSize: Int,
                         private val dataSource: GridDataSource<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<T>? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as BaseViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(dataSource.getLayoutId(),parent,false))
    }

    /**
     * Copies the slice into its own list, reusing that list on later calls, so the caller's
     * sublist is not held.
     */
    fun setData(data: List<T>) {
        if (items==null){
            items = ArrayList<T>()
        }else{
            items!!.clear()
        }
        items!!.addAll(data)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Adds startPosition to the local position so bindItem receives the index into the full list;
     * for example, startPosition 16 and position 3 give 19. setData must run first, and
     * getItemCount stays 0 until it does.
     */
    fun bindHolder(holder: BaseViewHolder, position: Int) {
        dataSource.bindItem(startPosition + position, items!![position], holder)
    }

}
