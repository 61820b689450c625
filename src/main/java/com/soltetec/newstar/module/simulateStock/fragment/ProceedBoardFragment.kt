/*
 * Shows a ranking list and the user's own rank, both fetched again whenever the fragment becomes
 * visible to the user. The two requests are independent: one fills the adapter bound in
 * onViewCreated, the other writes to tv_my_rank, and either can finish first.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nortevio.appframework.BasePresenter
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDProceedRank
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.framework.ResultSubscriber

/**
 * Today's proceeds ranking of the T+D game: the top traders and the user's own place.
 */
class ProceedBoardFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val repository by lazy { SimulateStockRepository() }
    private val adapter = object : BaseQuickAdapter<TDProceedRank, BaseViewHolder>(R.layout.item_td_rank) {
        override fun convert(helper: BaseViewHolder, item: TDProceedRank) {
            helper.setText(R.id.tv_rank, item.rank?.toString() ?: "--")
            helper.setText(R.id.tv_name, item.nickName ?: "--")
            // profitRate is a fraction scaled to a percentage, so 0.1234 is shown as "12.34%"; %%
            // prints a literal percent sign.
            helper.setText(R.id.tv_value, String.format("%.2f%%", item.profitRate * 100))
        }
    }

    override fun getLayoutResource(): Int = R.layout.fragment_td_rank_board

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Looked up before subscribing; if the view is already gone this is null and the rank
        // update is skipped.
        val myRank = view?.findViewById<TextView>(R.id.tv_my_rank)
        // Page 1 with size 10 requests only the first ten entries; the board does not page
        // further.
        addSubscription(repository.getDailyProceedRankList(1, 10)
            .subscribe(object : ResultSubscriber<MutableList<TDProceedRank>>() {
                override fun onNext(list: MutableList<TDProceedRank>?) {
                    // A null list clears the board instead of keeping old rows.
                    adapter.setNewData(list ?: mutableListOf())
                }
            }))
        addSubscription(repository.getUserDailyProceedRank()
            .subscribe(object : ResultSubscriber<Result<TDProceedRank>>() {
                override fun onNext(result: Result<TDProceedRank>?) {
                    // A missing result, data or rank is shown as "--".
                    myRank?.text = "我的排名：${result?.data?.rank ?: "--"}"
                }
            }))
    }

    companion object {
        fun newInstance(): ProceedBoardFragment = ProceedBoardFragment()
    }
}
