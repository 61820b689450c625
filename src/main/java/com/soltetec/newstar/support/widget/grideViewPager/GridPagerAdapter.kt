/*
 * Splits the data source's items into pages of rows times columns cells and shows each page as a
 * RecyclerView grid with its own GridPageAdapter. Rows, columns and items are captured when this
 * adapter is built. Page views are created on first request, cached by page index, detached in
 * destroyItem and re-attached later instead of rebuilt. notifyDataSetChanged also refreshes each
 * cached page's inner adapter.
 */
package com.soltetec.newstar.support.widget.grideViewPager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.soltetec.newstar.R

/**
 *Description GridViewPager的适配器
 *
 */
class GridPagerAdapter<T>(dataSource: GridDataSource<T>): PagerAdapter() {
    private val rows = dataSource.rows
    private val columns = dataSource.columns

    private val items = dataSource.items
    private val dataSource = dataSource

    //page中Recycleview的实例
    private val pageViews = ArrayList<RecyclerView?>()

    fun getPageSize():Int = columns * rows
    fun getDataSize():Int = items?.size ?: 0

    /**
     * On the first call, pageViews gets one null slot per page so it can be indexed by position.
     * For page 1 of 10 items at 8 per page, the slice is items 8 until 10.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (pageViews.size == 0){
            for (i in 0 until getCount()){
                pageViews.add(null)
            }
        }
        if (pageViews[position] == null){
            val recycleView = LayoutInflater.from(container.context).inflate(R.layout.layout_grid_page, container, false) as RecyclerView
            recycleView.layoutManager = GridLayoutManager(container.context,columns)
            val startPosition = position * getPageSize()
            val adapter = GridPageAdapter<T>(startPosition,getPageSize(),dataSource)
            val startIndex = getPageSize() * position
            var endIndex = getPageSize() * (position + 1)
            if (endIndex > items!!.size) endIndex = items.size
            adapter.setData(items.subList(startIndex,endIndex))
            recycleView.adapter = adapter
            container.addView(recycleView)
            pageViews[position] = recycleView
        } else if (pageViews[position]!!.parent == null) {
            container.addView(pageViews[position])
        }
        return pageViews[position]!!
    }

    /**
     * The page key returned by instantiateItem is the RecyclerView itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(pageViews[position])
    }

    override fun getCount(): Int {
        // This is a ceiling division: 10 items at 8 per page give 1 full page plus 1 partial page,
        // so 2 pages.
        return if (items==null) 0 else items.size / getPageSize() + if (items.size % getPageSize() > 0) 1 else 0
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        pageViews.forEach {
            it?.adapter?.notifyDataSetChanged()
        }
    }
}
