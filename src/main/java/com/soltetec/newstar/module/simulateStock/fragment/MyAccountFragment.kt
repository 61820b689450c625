/*
 * Shows the account's total and available figures, fetched again each time the fragment becomes
 * visible to the user. The last response is kept in hold, so setAccountVisible can redraw the
 * figures masked or unmasked without a new request. Both paths go through showAccount.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.widget.TextView
import com.nortevio.appframework.BasePresenter
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulateStock.TDUserHold
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.simulateStock.model.SimulateStockRepository
import com.soltetec.newstar.provider.framework.ResultSubscriber

/**
 * 我的账户: the user's T+D account (total assets and available funds); the figures can be
 * masked.
 */
class MyAccountFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val repository by lazy { SimulateStockRepository() }
    private var hold: TDUserHold? = null
    /**
     * Starts true, so the figures stay visible until setAccountVisible(false) is called.
     */
    private var accountVisible = true

    override fun getLayoutResource(): Int = R.layout.fragment_td_my_summary

    override fun onUserVisible() {
        super.onUserVisible()
        addSubscription(repository.getUserHold()
            .subscribe(object : ResultSubscriber<Result<TDUserHold>>() {
                override fun onNext(result: Result<TDUserHold>?) {
                    // A response without data clears the earlier figures to "--"; on an error
                    // onNext is not called, so hold keeps its previous value.
                    hold = result?.data
                    showAccount()
                }
            }))
    }

    /** With visible false the figures are shown as ****. */
    fun setAccountVisible(visible: Boolean) {
        accountVisible = visible
        showAccount()
    }

    private fun showAccount() {
        val current = hold
        // Two decimals, so 1234.5 is shown as "1234.50"; String.format uses the default locale, so
        // the decimal separator follows the device settings.
        val total = if (current == null) "--" else String.format("%.2f", current.totalAmount)
        val available = if (current == null) "--" else String.format("%.2f", current.availableFund)
        // view is null before the view is created and after it is destroyed; the safe calls skip
        // the update then.
        view?.findViewById<TextView>(R.id.tv_summary_value)?.text = if (accountVisible) total else "****"
        view?.findViewById<TextView>(R.id.tv_summary_label)?.text = "可用资金：" + if (accountVisible) available else "****"
    }

    companion object {
        fun newInstance(): MyAccountFragment = MyAccountFragment()
    }
}
