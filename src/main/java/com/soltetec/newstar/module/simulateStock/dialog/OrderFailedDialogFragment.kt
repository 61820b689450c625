/*
 * Shows an order failure reason in a dialog. newInstance stores the reason in the fragment
 * arguments, initView reads it back for display, and the confirm button dismisses the dialog
 * through onClick.
 */
package com.soltetec.newstar.module.simulateStock.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltetec.newstar.R
import com.soltetec.newstar.support.utils.ValueFormatUtils

class OrderFailedDialogFragment : DialogFragment(), View.OnClickListener {

    companion object {
        fun newInstance(reason: String): OrderFailedDialogFragment {
            val fragment = OrderFailedDialogFragment()
            val bundle = Bundle()
            bundle.putString("td_operate_failed_reason", reason)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_order_faild, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        // The default text is used only when the arguments lack this key. If arguments is null the
        // result is null, and either value passes through ValueFormatUtils.orDashes before it is
        // shown.
        val failedReason = arguments?.getString("td_operate_failed_reason", "服务故障，未返回失败原因")
        // This id comes from com.soltetec.kepler.R and must match the id checked in onClick, or
        // confirm will not dismiss.
        view.findViewById<TextView>(com.soltetec.kepler.R.id.tv_confirm).setOnClickListener(this)

        val tvFailedReason = view.findViewById<TextView>(R.id.tv_reason)
        // An empty listener makes the reason text clickable, so taps on it are consumed here
        // instead of reaching views underneath.
        tvFailedReason.setOnClickListener { }
        tvFailedReason.text = ValueFormatUtils.orDashes(failedReason)
    }

    override fun onClick(v: View) {
        // Only the confirm id is handled; any other view given this listener does nothing when
        // clicked.
        when (v.id) {
            com.soltetec.kepler.R.id.tv_confirm -> {
                dismiss()
            }
        }
    }
}
