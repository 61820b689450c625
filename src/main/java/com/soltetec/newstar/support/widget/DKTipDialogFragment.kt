/*
 * Tip dialog with a transparent window background that the tv_know text closes. The width is set
 * to 90% of the screen in onResume, so it is applied again on every resume, and the height wraps
 * the content.
 */
package com.soltetec.newstar.support.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.newstar.R
import com.soltetec.newstar.support.utils.DimensionUtils

class DKTipDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets the layout's own background show in place of the
        // default dialog window background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_fragment_dk_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCloseButton()
    }

    private fun initCloseButton() {
        requireView().findViewById<TextView>(R.id.tv_know).setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onResume() {
        super.onResume()
        // 90% of the screen width, falling back to 300dp when the width is unknown
        val screenWidth = context?.resources?.displayMetrics?.widthPixels.intOrZero()
        // For example, a screen 1080 px wide gives 972 px; a width of zero from a missing context
        // takes the dp-converted fallback instead.
        val windowWidth: Int = if (screenWidth * 0.9 == 0.0) {
            DimensionUtils.dp2px(resources, 300f).toInt()
        } else {
            (screenWidth * 0.9).toInt()
        }
        dialog?.window?.setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = DKTipDialogFragment()
    }
}
