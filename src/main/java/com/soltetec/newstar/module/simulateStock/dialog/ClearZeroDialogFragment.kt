/*
 * Shows a confirmation dialog over a transparent window, with a colored warning tip and cancel and
 * confirm buttons. The host sets onConfirmClickListener; confirm runs it and then dismisses, while
 * cancel only dismisses.
 */
package com.soltetec.newstar.module.simulateStock.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltetec.newstar.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ClearZeroDialogFragment : DialogFragment() {

    /**
     * Must be assigned on this instance before confirm is tapped, because an unset lateinit
     * property throws UninitializedPropertyAccessException at the click.
     */
    lateinit var onConfirmClickListener: () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_clear_zero, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        // Clears the default dialog window background so that only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)

        val builder = SpannableStringBuilder("* 仅建议亏损时候使用，盈利情况误使用会导致盈利消失，系统无法恢复")
        val asteriskSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
        val tipSpan = ForegroundColorSpan(Color.parseColor("#999999"))
        builder.setSpan(asteriskSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The tip is 33 characters long, so red covers index 0 (the asterisk) and gray covers 1
        // through 32. Editing the text means updating 33, since an end past the length throws
        // IndexOutOfBoundsException.
        builder.setSpan(tipSpan, 1, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.tv_tip).text = builder

        view.findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).onClick {
            onConfirmClickListener.invoke()
            dismiss()
        }
    }
}
