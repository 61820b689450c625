/*
 * Lists the plates of one plate type, ranked, and opens a plate's detail screen on tap. The type
 * comes from the "plat_type" argument. The first time the page becomes visible, it shows progress
 * and asks the presenter for the rank. The presenter answers through showRank and showContent.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail.StockCloudDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter

/**
 * One plate type of the stock cloud (plat_type 1 行业, 2 概念, 3 地区): its plates ranked by
 * change; a plate opens its stocks.
 */
class StockCloudPagerFragment : NBLazyFragment<StockCloudPresenter>(), StockCloudView {

    private lateinit var progressContent: ProgressContent
    private val adapter = object : BaseQuickAdapter<StockCloudPlateRankModel, BaseViewHolder>(R.layout.item_stock_cloud_rank) {
        override fun convert(helper: BaseViewHolder, item: StockCloudPlateRankModel) {
            helper.setText(R.id.tv_name, item.platName)
            helper.setText(R.id.tv_percent, StockFormatter.formatRate(item.rate))
            helper.setTextColor(R.id.tv_percent, StockFormatter.getChangeColor(helper.itemView.context, item.rate))
        }
    }

    /**
     * Falls back to 1 when there are no arguments or no "plat_type" entry.
     */
    private val platType: Int
        get() = arguments?.getInt("plat_type", 1) ?: 1

    override fun getLayoutResource(): Int = R.layout.fragment_stock_cloud_rank

    override fun createPresenter(): StockCloudPresenter = StockCloudPresenter(BaseModel(), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressContent = view.findViewById(R.id.progress_content)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The detail screen gets the plate through these extras. Query time and limit are sent as
        // 0, and the plate id travels both as its value and as text under "key_code".
        adapter.setOnItemClickListener { _, _, position ->
            val plate = adapter.getItem(position) ?: return@setOnItemClickListener
            startActivity(Intent(requireContext(), StockCloudDetailActivity::class.java).apply {
                putExtra("key_plat_ei", plate.platEi)
                putExtra("key_qry_tm", 0)
                putExtra("key_lmt", 0)
                putExtra("key_title_name", plate.platName)
                // "bk_type" carries this page's plate type.
                putExtra("bk_type", platType)
                putExtra("key_code", plate.platEi.toString())
            })
        }
    }

    /**
     * Loading waits until the page is first shown, so pager pages not yet visited make no request.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        progressContent.showProgress()
        presenter.loadRank(platType, 0)
    }

    override fun showContent() {
        progressContent.showContent()
    }

    /**
     * An empty list switches to the empty state; a non-empty one leaves the progress state for
     * showContent to end.
     */
    override fun showRank(list: List<StockCloudPlateRankModel>) {
        adapter.setNewData(list)
        if (list.isEmpty()) progressContent.showEmpty()
    }
}
