/*
 * Dialog fragment that shows strategy text from the online config, with a button that closes it.
 * If the config has no usable text, the layout's own text stays in place. Like the rule dialog, it
 * fixes the window to 300dp wide in `onResume`.
 */
package com.soltetec.newstar.support.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.soltetec.newstar.R
import com.soltetec.newstar.support.utils.DimensionUtils
import com.soltetec.newstar.support.utils.OnlineConfigUtils

/**
 * @desc 策略说明 DialogFragment
 */
class StrategyDialogFragment : DialogFragment() {

    companion object {
        fun createInstance(): StrategyDialogFragment {
            return StrategyDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_strategy_question, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    private fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.tv_know).setOnClickListener {
            // `dismissAllowingStateLoss` closes the dialog without throwing if the tap comes after
            // the host's state has been saved.
            this.dismissAllowingStateLoss()
        }
        val reasonView = view.findViewById<TextView>(R.id.tv_information)
        val text = OnlineConfigUtils.getStrategyInformation(activity)
        // An empty value and the literal string `"null"` are both treated as missing, so the
        // layout's default text is kept.
        if (!StringUtils.isEmpty(text) && text != "null") {
            reasonView.text = text
        }
    }

    override fun onResume() {
        super.onResume()
        // The width is 300dp converted to pixels and the height wraps content, applied once the
        // dialog window exists.
        dialog?.window?.setLayout(DimensionUtils.dpToPx(resources, 300f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
