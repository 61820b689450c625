/*
 * Lists emotion turn groups in a vertical RecyclerView and opens a full list screen when the
 * "more" label is tapped. initViews creates the adapter and registers the click listener.
 * updateList then pushes provider data into that adapter. refresh and updateList must run only
 * after onViewCreated, because the adapter is lateinit and is only set in initViews.
 */
package com.soltetec.newstar.module.report.cards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.report.EmotionTurnListActivity
import com.soltetec.newstar.module.report.adapter.EmotionTurnGroupAdapter
import com.soltetec.newstar.provider.data.DataProvider

/**
 * 情绪拐点
 */
class EmotionTurnDelegate(stock: Stock) : BaseDelegate<BasePresenter<*, *>>(), View.OnClickListener {
    private lateinit var adapter: EmotionTurnGroupAdapter

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val itemView = inflater.inflate(R.layout.delegate_stock_emotion_turn_layout, null, false)

        return itemView
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews(rootView)
    }

    private fun initViews(itemView: View) {
        val rvReport = itemView.findViewById<RecyclerView>(R.id.rv_report_group)
        // This id comes from the com.soltetec.kepler R class, and onClick matches against that
        // same class.
        val tvMore = itemView.findViewById<TextView>(com.soltetec.kepler.R.id.tv_emotion_more)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = EmotionTurnGroupAdapter()
        rvReport.layoutManager = layoutManager
        rvReport.adapter = adapter

        // The "more" label is the only view given this listener, so onClick only needs to handle
        // its id.
        tvMore.setOnClickListener(this)
    }

    fun refresh() {
        updateList()
    }

    fun updateList() {
        // take(5) keeps the first five groups, or all of them if there are fewer. setNewData
        // replaces the adapter's list, so an empty result leaves the list empty.
        adapter.setNewData(DataProvider.getEmotionTurnGroups().take(5))
    }

    fun release() {
    }

    /**
     * The click is routed by view id. Any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.soltetec.kepler.R.id.tv_emotion_more -> {
                context.startActivity(EmotionTurnListActivity.createIntent(context, Stock()))
            }
        }
    }
}
