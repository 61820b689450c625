/*
 * A bottom DialogFragment that offers buy, sell, cancel order and query actions for either a
 * simulated trading account or a contest account. The static show() stores the simulate flag in
 * the companion and shows at most one instance, tagged with the class's simple name. bindViews
 * reads that flag. When it is true, the ck_switch toggle lets the user pick the account type;
 * otherwise the type is fixed to the trade type. Each action button passes its code and the
 * current tradeType to the TradeActionListener, then dismisses.
 */
package com.soltetec.newstar.provider.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.ToastUtils
import com.sina.ggt.sensorsdata.track

import kotlinx.android.synthetic.main.fragment_simulate_trade_dialog.*

class SimulateTradeDialog : DialogFragment() {

    private var listener: TradeActionListener? = null
    // This starts as the game type, the value the switch listener sets for an unchecked switch.
    // bindViews overrides it to the trade type when simulateGame is false.
    private var tradeType: String = TYPE_SIMULATE_GAME

    companion object {
        /**
         * This lives in the companion, so every instance shares it and reads whatever value the
         * last show() call set.
         */
        private var simulateGame = false
        private const val TYPE_SIMULATE_TRADE = "type_simulate_trade"
        const val TYPE_SIMULATE_GAME = "type_simulate_game"

        fun show(manager: FragmentManager?, simulateTradeDialogListener: TradeActionListener, simulate: Boolean) {
            simulateGame = simulate
            manager?.apply {
                val name = SimulateTradeDialog::class.java.simpleName
                // No new dialog is shown if a fragment with this tag already exists, so repeated
                // calls don't stack dialogs. simulateGame is still overwritten above.
                if (findFragmentByTag(name) == null) {
                    SimulateTradeDialog().apply {
                        setListener(simulateTradeDialogListener)
                        show(manager, name)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simulate_trade_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        if (simulateGame) {
            ck_switch.visible()
        } else {
            tradeType = TYPE_SIMULATE_TRADE
            ck_switch.gone()
        }

        ck_switch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ToastUtils.show(context, "已为您切到模拟交易", ContextCompat.getDrawable(context!!, R.drawable.custom_toast_bg))
                tradeType = TYPE_SIMULATE_TRADE
                ck_switch.text = activity?.getString(R.string.simulate_trade)
            } else {
                ToastUtils.show(context, "已为您切到股王争霸赛", ContextCompat.getDrawable(context!!, R.drawable.custom_toast_bg))
                tradeType = TYPE_SIMULATE_GAME
                ck_switch.text = activity?.getString(R.string.simulate_game)
            }

            // After the toggle, this tracks the chosen account: simulation_trading_account when
            // checked, contest_trading_account otherwise.
            track("click_king_contest_tab", "type_account" to if (isChecked) "simulation_trading_account" else "contest_trading_account")

        }
        tv_buy?.setOnClickListener {
            // The action codes are 0 for buy, 1 for sell, 2 for cancel order and 4 for query. No
            // button sends 3.
            listener?.onClick(0, tradeType)
            dismiss()
        }

        tv_sell?.setOnClickListener {
            listener?.onClick(1, tradeType)
            dismiss()
        }

        tv_cancel_order?.setOnClickListener {
            listener?.onClick(2, tradeType)
            dismiss()
        }

        tv_query?.setOnClickListener {
            listener?.onClick(4, tradeType)
            dismiss()
        }

        tv_close?.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it can be placed here at the bottom, full width,
        // with height wrapping its content.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    // show() calls this before showing the dialog. With no listener set, the action buttons only
    // dismiss.
    fun setListener(simulateTradeDialogListener: TradeActionListener) {
        listener = simulateTradeDialogListener
    }

    override fun getTheme() = R.style.LoginDialog

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface TradeActionListener {
        fun onClick(tradeAction: Int, tradeType: String)
    }
}
