/*
 * Shows a risk-warning dialog that can only be closed through its confirm button. Pressing that
 * button records an analytics click and dismisses the dialog.
 */
package com.soltetec.newstar.module.headline.publisher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import com.soltetec.newstar.R
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * Description: Risk Warning Dialog Fragment
 */
class RiskWarningDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): RiskWarningDialogFragment {
            return RiskWarningDialogFragment().apply {
                // Not cancelable, so back presses and outside touches do not dismiss it. Only the
                // confirm handler does.
                isCancelable = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_fragment_risk_wraning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is wired here because requireView() throws until onCreateView has returned
        // a view.
        setupConfirmButton()
    }

    private fun setupConfirmButton() {
        // Each confirm tap records the analytics event before dismissing.
        requireView().findViewById<RelativeLayout>(R.id.rl_confirm).setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("Identify_risk_tips")
                    .track()

            dismiss()
        }
    }
}
