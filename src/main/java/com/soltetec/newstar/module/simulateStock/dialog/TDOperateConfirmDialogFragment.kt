/*
 * Asks the user to confirm a close or reverse action on a T+D order, showing wording chosen by the
 * "TD_OPERATE" int that newInstance stores. Each button passes that value to its caller-set
 * listener and then dismisses the dialog.
 */
package com.soltetec.newstar.module.simulateStock.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltetec.newstar.R

class TDOperateConfirmDialogFragment : DialogFragment() {

    /**
     * 0 selects the close-out wording; any other value selects the reverse wording.
     */
    private var selectedOperate = 0

    /**
     * Both listeners must be assigned before a button is tapped, since reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var onCancelClickListener: (operate: Int) -> Unit
    lateinit var onConfirmClickListener: (operate: Int) -> Unit

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_operate_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        // Needs arguments, so the dialog must be built through newInstance; a missing key reads as
        // 0.
        selectedOperate = arguments!!.getInt("TD_OPERATE", 0)

        view.findViewById<TextView>(com.soltetec.kepler.R.id.tv_cancel).setOnClickListener {
            if (onCancelClickListener != null) {
                onCancelClickListener(selectedOperate)
            }
            dismiss()
        }

        // Confirm passes the same selectedOperate as cancel, so callers tell the two apart only by
        // which listener runs.
        view.findViewById<TextView>(com.soltetec.kepler.R.id.tv_confirm).setOnClickListener {
            if (onConfirmClickListener != null) {
                onConfirmClickListener(selectedOperate)
            }
            dismiss()
        }

        val reasonText = view.findViewById<TextView>(R.id.tv_reason)
        if (selectedOperate == 0) {
            reasonText.text = "平仓操作将会以开仓手数全平，确认执行?"
        } else {
            reasonText.text = "反手操作将会对该单交易进行平仓，并在下一单中进行反向开仓，确认执行?"
        }
    }

    companion object {

        fun newInstance(selectedOperate: Int): TDOperateConfirmDialogFragment {
            val fragment = TDOperateConfirmDialogFragment()
            val bundle = Bundle()
            bundle.apply {
                putInt("TD_OPERATE", selectedOperate)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
