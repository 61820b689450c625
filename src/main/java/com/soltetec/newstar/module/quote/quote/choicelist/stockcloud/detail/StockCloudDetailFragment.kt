/*
 * Lists the stocks of one plate, ranked, and opens a stock's quote page on tap. newInstance packs
 * the plate id, query time, limit and title into the arguments. onViewCreated reads back the plate
 * id and query time, shows progress and asks the presenter at once. The result arrives in
 * showDetailRank.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter

/**
 * The stocks of one stock-cloud plate ranked by change; a stock opens its quote page.
 */
class StockCloudDetailFragment : NBLazyFragment<StockCloudDetailPresenter>(), StockCloudDetailView {

    private lateinit var progressContent: ProgressContent
    /**
     * Each row shows the stock name and its change rate, colored through StockFormatter from the
     * same rate.
     */
    private val adapter = object : BaseQuickAdapter<StockCloudPlateDetailRankModel, BaseViewHolder>(R.layout.item_stock_cloud_rank) {
        override fun convert(helper: BaseViewHolder, item: StockCloudPlateDetailRankModel) {
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_percent, StockFormatter.formatRate(item.rate))
            helper.setTextColor(R.id.tv_percent, StockFormatter.getChangeColor(helper.itemView.context, item.rate))
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_stock_cloud_rank

    override fun createPresenter(): StockCloudDetailPresenter = StockCloudDetailPresenter(BaseModel(), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressContent = view.findViewById(R.id.progress_content)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The quote page gets a Stock that carries only name, symbol and market, with
        // "stock_cloud" as its source.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            val stock = Stock().apply {
                name = item.name
                symbol = item.symbol
                market = item.market
            }
            startActivity(QuotationDetailActivity.createStockIntentWithSource(requireActivity(), stock, "stock_cloud"))
        }
        // Unlike the plate page, this one loads as soon as its view exists rather than on first
        // visibility.
        progressContent.showProgress()
        // Missing arguments or keys yield 0 for both the plate id and the query time.
        presenter.loadDetailRank(arguments?.getInt(KEY_PLAT_EI) ?: 0, arguments?.getInt(KEY_QRY_TM) ?: 0)
    }

    override fun showContent() {
        progressContent.showContent()
    }

    /**
     * Chooses between the empty and content states itself, so a result alone ends the progress
     * state.
     */
    override fun showDetailRank(list: List<StockCloudPlateDetailRankModel>) {
        adapter.setNewData(list)
        if (list.isEmpty()) progressContent.showEmpty() else progressContent.showContent()
    }

    companion object {
        private const val KEY_PLAT_EI = "plat_ei"
        private const val KEY_QRY_TM = "qry_tm"
        private const val KEY_LMT = "lmt"
        private const val KEY_TITLE = "title_name"

        /**
         * The four values go into a Bundle under the keys above, so they survive the fragment
         * being recreated.
         */
        fun newInstance(platEi: Int, qryTm: Int, lmt: Int, titleName: String?): StockCloudDetailFragment =
            StockCloudDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_PLAT_EI, platEi)
                    putInt(KEY_QRY_TM, qryTm)
                    putInt(KEY_LMT, lmt)
                    putString(KEY_TITLE, titleName)
                }
            }
    }
}
