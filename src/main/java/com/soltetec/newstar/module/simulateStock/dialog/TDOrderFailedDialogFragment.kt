/*
 * Shows why a T+D order failed. newInstance stores the reason, which may be null, in the
 * arguments. initView puts it on the error label, or a fixed unknown-error text when it is absent,
 * and the confirm button only closes the dialog.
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

/**
 * T+D
 * 下单失败弹框
 */
class TDOrderFailedDialogFragment : DialogFragment() {

    companion object {

        /**
         * A null reason is stored as is, so getString later returns null and the fallback text is
         * shown.
         */
        fun newInstance(reason: String?): TDOrderFailedDialogFragment {
            return TDOrderFailedDialogFragment()
                    .apply {
                        arguments = Bundle().apply {
                            putString("failed_reason", reason)
                        }
                    }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_td_order_failed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        val reason: String? = arguments?.getString("failed_reason")
        // By the time onViewCreated runs, requireView returns the same root that was passed in as
        // view.
        requireView().findViewById<TextView>(R.id.tv_error_msg).text = reason ?: "未知错误"
        view.findViewById<TextView>(R.id.confirm).click {
            dismiss()
        }
    }
}
