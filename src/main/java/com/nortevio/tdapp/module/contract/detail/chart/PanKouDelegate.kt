/*
 * Inflates a grid of PanKouData cells into rootView and adds an expand/collapse arrow. setValues
 * copies rows into the delegate's own list, recomputes expandable and the column count, then calls
 * refreshViews. refreshViews pushes the list to the adapter and picks the arrow image. A tap on a
 * cell or on rootView toggles expanded while expandable is true. The expanded flag only selects
 * the arrow image; every item is shown either way.
 */
package com.nortevio.tdapp.module.contract.detail.chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.kepler.R

class PanKouDelegate(private val rootView: ViewGroup) {
    companion object {
        /**
         * With a zero minimum, a delegate is expandable whenever it holds at least one item.
         */
        private val minVisibleCount = 0
    }

    /**
     * This list is owned by the delegate and handed to the adapter on every refresh.
     */
    private val items = mutableListOf<PanKouData>()
    val isExpandable: Boolean get() = expandable
    val isExpanded: Boolean get() = expanded

    /**
     * This starts true, but the setValues call in initViews overwrites it. An empty list makes it
     * false.
     */
    private var expandable = true
    private var expanded = false

    private var recyclerView: RecyclerView? = null
    private var expandIcon: ImageView? = null
    private var adapter: BaseQuickAdapter<PanKouData, BaseViewHolder>? = null
    private var layoutManager: GridLayoutManager? = null

    init {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(rootView.context)
            .inflate(R.layout.delegate_pankou_content, rootView, true)
        recyclerView = rootView.findViewById(R.id.rv_content) as RecyclerView
        expandIcon = rootView.findViewById(R.id.expand_img) as ImageView
        adapter = PanKouAdapter(R.layout.td_delegate_pankou_content_item)

        // Cell taps toggle like taps on rootView, so tapping anywhere on the panel switches the
        // arrow.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            if (isExpandable) {
                expanded = isExpanded.not()
                refreshViews()
            }

        }
        adapter!!.onItemChildClickListener = null
        recyclerView!!.adapter = adapter
        // The layout manager is assigned before setValues so the span count change can apply. The
        // adapter is assigned earlier because refreshViews does nothing while adapter is null.
        layoutManager = GridLayoutManager(rootView.context, 3)
        recyclerView!!.layoutManager = layoutManager!!
        // Passing the delegate's own list is harmless, because setValues skips the copy when the
        // lists are equal.
        setValues(items)

        rootView.setOnClickListener {
            if (isExpandable) {
                this.expanded = isExpanded.not()
                refreshViews()
            }
        }
    }

    fun refreshViews() {
        if (adapter != null) {
            adapter!!.setNewData(items)
            adapter!!.notifyDataSetChanged()

            if (expandable) {
                expandIcon!!.visibility = View.VISIBLE
                if (expanded) {
                    expandIcon!!.setImageResource(R.mipmap.ic_chart_detail_arrow_up)
                } else {
                    expandIcon!!.setImageResource(R.mipmap.ic_chart_detail_arrow_down)
                }
            } else {
                expandIcon!!.visibility = View.GONE
            }
        }
    }

    fun setValues(values: List<PanKouData>) {
        // This uses equals, not identity, and it also protects the same-list case: clearing items
        // first would empty values before addAll reads it.
        if (items != values) {
            items.clear()
            items.addAll(values)
        }
        expandable = items.size > minVisibleCount

        if (layoutManager != null) {
            // For example, 4 items give 2 columns (two rows of two), and 5 items give 3 columns.
            layoutManager!!.spanCount = if (items.size <= 4) 2 else 3
        }
        refreshViews()
    }

    /**
     * Unlike the tap handlers, expand and collapse ignore expandable.
     */
    fun expand() {
        this.expanded = true
        refreshViews()
    }

    fun collapse() {
        this.expanded = false
        refreshViews()
    }

    /**
     * This does not refresh, so the arrow changes only on the next refreshViews.
     */
    fun setExpanded(expanded :Boolean) {
        this.expanded = expanded
    }
}
