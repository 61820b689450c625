/*
 * Dialog fragment showing a fixed three-point text of cash-withdrawal rules. Two character ranges
 * of the text are colored `#F84236`. It inflates its layout in `onCreateView`, fills the text in
 * `onViewCreated`, and forces a 300dp-wide window in `onResume`.
 */
package com.soltetec.newstar.support.widget

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.soltetec.android.kotlin.ext.parseColor
import com.soltetec.newstar.R
import com.soltetec.newstar.support.utils.DimensionUtils

/**
 * @desc 提现规则 DialogFragment
 */
class RuleDialogFragment : DialogFragment() {

    companion object {
        /**
         * Takes no arguments, so nothing needs to survive in a `Bundle` when the fragment is
         * recreated.
         */
        fun createInstance(): RuleDialogFragment {
            return RuleDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_bounds_ruler, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupReasonView(view)
    }

    private fun setupReasonView(view: View) {
        val reasonView = view.findViewById<TextView>(R.id.tv_information)
        val spannableStringBuilder = SpannableStringBuilder()
                .append("1、请在获奖后前往【粉丝微服务】微信公众号提现领取，每日可提现1次。单次最低提现金额：5元，单日最高提现金额：500元。\n")
                .append("2、提现有效期：自发放日起至活动结束后10个工作日内可提现，逾期视作主动放弃。\n ")
                .append("3、若您获得赛季奖，请在名单公布后前往【粉丝微服务】微信公众号联系客服，回复个人身份信息领奖，平台将代扣20%个税。")
        // The spans use fixed character offsets into the concatenated text, from 9 up to but not
        // including 16, and from 26 up to 33. Any edit to the wording before or inside those
        // ranges changes which characters are colored. `SPAN_EXCLUSIVE_EXCLUSIVE` keeps text
        // inserted at either edge uncolored.
        spannableStringBuilder.setSpan(ForegroundColorSpan("#F84236".parseColor()), 9, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan("#F84236".parseColor()), 26, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        reasonView.text = spannableStringBuilder
    }

    override fun onResume() {
        super.onResume()
        // Done in `onResume` because the dialog's window exists by then. The size is set on the
        // window itself: 300dp converted to pixels for the width, and wrap content for the height.
        dialog?.window?.setLayout(DimensionUtils.dpToPx(resources, 300f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
