package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Stock list whose rows scroll vertically; the title column and the data share one list here.
 */
class OrientationsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val recyclerView = RecyclerView(context)

    /**
     * Keeps the layout-manager source the page built for its columns.
     */
    var layoutManagerHolder: Any? = null
        private set

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapters(adapter: RecyclerView.Adapter<*>, layoutManagerHolder: Any?) {
        this.layoutManagerHolder = layoutManagerHolder
        recyclerView.adapter = adapter
    }

    /**
     * The list holding the rows' title column.
     */
    fun getLeftTitleRecyclerView(): RecyclerView = recyclerView

    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        recyclerView.addOnScrollListener(listener)
    }
}
