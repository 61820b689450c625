/*
 * Shows recommended reports in a RecyclerView with sticky date headers. The adapter keeps its own
 * copy of the list, which setData replaces in full. Each row shows the title, the introduction,
 * the formatted show time and, when attribute.stock parses, the related stock name. The sticky
 * header library groups rows by getHeaderId and calls the two header methods to build and fill one
 * header per group. A tap on the row or on the stock name makes the same StockClickListener call,
 * passing the introduction as basis and the parsed stock, which may be null.
 */
package com.soltetec.newstar.module.report.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import org.joda.time.DateTime
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * Describe: 精选研报列表：标题、简介、时间和相关股票；点击条目（或股票）交给 StockClickListener。
 * The related stock is the first entry of attribute.stock (a JSON array), when there is one.
 * Reports of the same day share one sticky date header.
 */
class ResearchReportAdapter(private val context: Context, list: List<RecommendInfo>) :
    RecyclerView.Adapter<ResearchReportAdapter.ReportHolder>(),
    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    interface StockClickListener {
        fun onStockSelected(info: RecommendInfo, basis: String?, item: Stock?)
    }

    /**
     * Copying the list means later changes to the caller's list do not reach the adapter. Only
     * setData changes this one.
     */
    private val data = ArrayList<RecommendInfo>(list)
    private var listener: StockClickListener? = null

    fun setStockClickListener(listener: StockClickListener?) {
        this.listener = listener
    }

    fun setData(list: List<RecommendInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportHolder {
        return ReportHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_research_report, parent, false))
    }

    override fun onBindViewHolder(holder: ReportHolder, position: Int) {
        val info = data[position]
        // An empty title shows "--" as well as a null one. A null introduction becomes empty text.
        holder.title.text = if (TextUtils.isEmpty(info.title)) "--" else info.title
        holder.content.text = info.introduction ?: ""
        holder.time.text = DateFormatter.formatTime(info.showTime)
        // parseStock runs on every bind, so the JSON is parsed again each time a row is bound.
        val stock = parseStock(info.attribute?.stock)
        // GONE also removes the stock name's space from the row when no stock parses.
        holder.stock.visibility = if (stock == null) View.GONE else View.VISIBLE
        holder.stock.text = stock?.name ?: ""
        // Both lambdas capture this bind's info and stock, so a recycled holder reports the row it
        // now shows. The basis is never null.
        holder.itemView.setOnClickListener { listener?.onStockSelected(info, info.introduction ?: "", stock) }
        holder.stock.setOnClickListener { listener?.onStockSelected(info, info.introduction ?: "", stock) }
    }

    override fun getHeaderId(position: Int): Long {
        // An out-of-range position returns -1 instead of throwing.
        if (position !in data.indices) return -1
        // yyyyMMdd of showTime, so rows of one calendar day share a header.
        return DateTime(data[position].showTime).toString("yyyyMMdd").toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_real_time_header, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The same range check applies, so an out-of-range position leaves the header text
        // unchanged.
        if (position in data.indices) {
            (holder as HeaderHolder).date.text = DateFormatter.formatDate(data[position].showTime)
        }
    }

    private fun parseStock(json: String?): Stock? {
        // Null or empty input gives no stock without calling the parser.
        if (json.isNullOrEmpty()) return null
        // Any failure, such as text that is not a JSON array or a first element that is not an
        // object, gives null instead of throwing into onBindViewHolder.
        return try {
            val array = JSONObject.parseArray(json)
            // A parse result that is null or an empty array also gives null. Only element 0 is
            // ever read.
            if (array == null || array.isEmpty()) return null
            val obj = array.getJSONObject(0)
            Stock().apply {
                // Each field tries the short key first and then the stock-prefixed one. When both
                // keys are absent the field stays null.
                name = obj.getString("name") ?: obj.getString("stockName")
                symbol = obj.getString("symbol") ?: obj.getString("stockCode")
                market = obj.getString("market") ?: obj.getString("stockMarket")
            }
        } catch (e: Exception) {
            null
        }
    }

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without this id fail when the holder is created, not at bind time.
         */
        val date: TextView = view.findViewById<TextView>(R.id.tv_head_date)!!
    }

    class ReportHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per holder, and onBindViewHolder reuses these references for
         * every row bound to it.
         */
        val title: TextView = view.findViewById<TextView>(R.id.tv_title)!!
        val content: TextView = view.findViewById<TextView>(R.id.tv_content)!!
        val time: TextView = view.findViewById<TextView>(R.id.tv_time)!!
        val stock: TextView = view.findViewById<TextView>(R.id.tv_stock_name)!!
    }
}
