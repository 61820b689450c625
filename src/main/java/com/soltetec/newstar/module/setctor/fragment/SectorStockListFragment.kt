/*
 * Lists a sector's stocks by name and code and opens the quote detail of the stock that is tapped.
 * setStocks can run before or after the view exists: the list is kept in a field and given to the
 * adapter both there and in onViewCreated. The click handler reads the same field, so a position
 * maps to the row the adapter shows.
 */
package com.soltetec.newstar.module.setctor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.sina.ggt.httpprovider.data.SectorDetail

/**
 * 板块中的一组股票：名称和代码，点击进入个股详情。
 */
class SectorStockListFragment : Fragment() {

    private val adapter = object : BaseQuickAdapter<SectorDetail.SectorStock, BaseViewHolder>(R.layout.item_sector_stock) {
        override fun convert(helper: BaseViewHolder, item: SectorDetail.SectorStock) {
            // A missing name or symbol is shown as "--".
            helper.setText(com.soltetec.kepler.R.id.tv_stock_name, item.name ?: "--")
            helper.setText(R.id.tv_stock_code, item.symbol ?: "--")
        }
    }
    /**
     * Starts empty so that onViewCreated can fill the adapter even when setStocks was never
     * called.
     */
    private var stocks: List<SectorDetail.SectorStock> = emptyList()

    fun setStocks(list: List<SectorDetail.SectorStock>) {
        stocks = list
        adapter.setNewData(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sector_stock_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(com.soltetec.kepler.R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Applies the last list passed to setStocks again, which matters when that list arrived
        // before the view existed or the view was recreated.
        adapter.setNewData(stocks)
        adapter.setOnItemClickListener { _, _, position ->
            val item = stocks[position]
            // A new Stock receives only name, symbol, market and exchange, and the detail screen
            // is opened with the string "sector" as the third argument.
            val stock = Stock().apply {
                name = item.name
                symbol = item.symbol
                market = item.market
                exchange = item.exchange
            }
            startActivity(QuotationDetailActivity.createIntent(requireContext(), stock, "sector"))
        }
    }
}
