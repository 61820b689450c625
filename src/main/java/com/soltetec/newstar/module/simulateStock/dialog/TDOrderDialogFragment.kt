/*
 * Shows a confirmation dialog for a T+D order. newInstance packs the contract name, code, price,
 * lot count and trade type into the fragment arguments, and initView reads them back to fill the
 * labels. The caller must assign confirmListener before confirm is tapped. Confirm hands the code,
 * price, lot count and type to that listener and then dismisses the dialog, while cancel only
 * dismisses.
 */
package com.soltetec.newstar.module.simulateStock.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * T+D
 * 下单弹框
 */
class TDOrderDialogFragment : DialogFragment() {

    companion object {

        /**
         * The keys written here must match the ones initView reads. If a key does not match, that
         * field falls back to null, 0 or "0".
         */
        fun newInstance(name: String, code: String, price: String, handle: Int, type: String): TDOrderDialogFragment {
            return TDOrderDialogFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString("key_name", name)
                            putString("key_code", code)
                            putString("key_price", price)
                            putInt("key_handle", handle)
                            putString("key_type", type)
                        }
                    }
        }

    }

    /**
     * Receives the code, price, lot count and type in that order. It is lateinit, so the caller
     * sets it after newInstance and before the dialog is shown.
     */
    lateinit var confirmListener: (String, String, Int, String) -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_td_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        var name: String? = arguments?.getString("key_name")
        var code: String? = arguments?.getString("key_code")
        view.findViewById<TextView>(R.id.tv_contract_name).text = name
        var price: String? = arguments?.getString("key_price")
        view.findViewById<TextView>(R.id.tv_order_price).text = price
        // A missing lot count becomes 0. The label appends 手 to the number, so a handle of 3 shows
        // "3手".
        var handle = arguments?.getInt("key_handle") ?: 0
        view.findViewById<TextView>(R.id.tv_order_number).text = "$handle" + "手"
        var type = arguments?.getString("key_type") ?: "0"
        // Only "0" shows the buy-to-open label. Any other value, including a missing type, shows
        // sell-to-open.
        view.findViewById<TextView>(R.id.tv_trade_type).text = if (type == "0") "买入开仓" else "卖出开仓"
        view.findViewById<TextView>(R.id.cancel).onClick { dismiss() }
        view.findViewById<TextView>(R.id.confirm).click {
            // When no code was passed, the tap does nothing and the dialog stays open.
            if (code !== null) {
                confirmListener(code, price!!, handle, type)
                dismiss()
            }
        }
    }
}
