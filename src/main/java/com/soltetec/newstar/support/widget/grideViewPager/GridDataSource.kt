/*
 * Base class a grid pager reads its content from: subclasses set rows, columns and items, supply
 * the cell layout and bind each cell.
 */
package com.soltetec.newstar.support.widget.grideViewPager

import com.chad.library.adapter.base.BaseViewHolder

/**
 *Description GridViewPager的数据源
 *
 */
abstract class GridDataSource<T> {

    var rows:Int = 0
        protected set

    var columns:Int = 0
        protected set

    var items:List<T>? = null
        protected set

    abstract fun getLayoutId():Int

    abstract fun bindItem(position:Int, item: T, holder: BaseViewHolder)
}
