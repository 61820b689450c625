/*
 * Requests the bonus total and rank each time the fragment becomes visible and writes them into
 * the same two-line summary layout that the account fragment uses.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.widget.TextView
import com.nortevio.appframework.BasePresenter
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDBonusRank
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.framework.ResultSubscriber

/**
 * 我的奖金: the user's total bonus in the T+D game and its rank.
 */
class MyBonusFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val repository by lazy { SimulateStockRepository() }

    override fun getLayoutResource(): Int = R.layout.fragment_td_my_summary

    override fun onUserVisible() {
        super.onUserVisible()
        addSubscription(repository.getUserBonusRank()
            .subscribe(object : ResultSubscriber<Result<TDBonusRank>>() {
                override fun onNext(result: Result<TDBonusRank>?) {
                    val rank = result?.data
                    // Anything missing along the chain, from the result to the field, falls back
                    // to "--"; totalBonus is printed with toString, without fixed decimals.
                    view?.findViewById<TextView>(R.id.tv_summary_value)?.text = rank?.totalBonus?.toString() ?: "--"
                    view?.findViewById<TextView>(R.id.tv_summary_label)?.text = "奖金排名：${rank?.rank ?: "--"}"
                }
            }))
    }

    companion object {
        fun newInstance(): MyBonusFragment = MyBonusFragment()
    }
}
