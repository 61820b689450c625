/*
 * Shows a red-envelope popup, choosing its layout by orientation when show is called. Its content
 * then switches to either a win state with the amount or an ended state. show must run before
 * showWinResult or showEnded, because those methods look up views with !!. Tapping the success
 * image dismisses the dialog and calls the listener; tapping the over image only dismisses it.
 */
package com.soltetec.newstar.base.redenvelope

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.R
import com.soltetec.newstar.base.support.widget.DinBoldTextView

class RedEnvelopeDialog(context: Context?, private val listener: () -> Unit) :
    AppCompatDialog(context, R.style.LiveRedEnvelopeDialog), View.OnClickListener {

    /**
     * Set by show; in landscape the tv_open_desc line is never touched.
     */
    private var isLandscape: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    fun show(landscape: Boolean) {
        this.isLandscape = landscape
        // Setting the content here rather than in onCreate lets each show pick the portrait or
        // landscape layout.
        setContentView(if (isLandscape) R.layout.live_red_envelope_dialog_land else R.layout.live_red_envelope_dialog)
        //初始化监听
        findViewById<ImageView>(R.id.iv_red_success)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_red_over)!!.setOnClickListener(this)
        super.show()
    }

    override fun onClick(v: View) {
        when (v) {
            // The clicked view is compared against views looked up again in the current layout.
            findViewById<ImageView>(R.id.iv_red_success) -> {
                dismiss()
                listener.invoke()
            }
            findViewById<ImageView>(R.id.iv_red_over) -> {
                dismiss()
            }
        }
    }

    /**
     * 恭喜获得
     */
    fun showWinResult(money: String) {
        findViewById<ImageView>(R.id.iv_red_success)!!.visible()
        findViewById<LinearLayout>(R.id.ll_open)!!.visible()
        if (!isLandscape) {
            findViewById<TextView>(R.id.tv_open_desc)?.visible()
            // get_red_envelope is a format string whose placeholder is filled with money.
            findViewById<TextView>(R.id.tv_open_desc)!!.text =
                String.format(context.getString(R.string.get_red_envelope), money)
        }
        updateViews("恭喜获得", "元现金", money, true)
    }

    /**
     * 领完了
     */
    fun showEnded() {

        findViewById<ImageView>(R.id.iv_red_success)!!.gone()
        if (!isLandscape) {
            findViewById<TextView>(R.id.tv_open_desc)?.gone()
        }
        findViewById<LinearLayout>(R.id.ll_open)!!.visible()
        // Passing false hides the amount and leaves only the fixed sold-out texts.
        updateViews("来晚一步", "红包被人领完了", "", false)
        findViewById<ImageView>(R.id.iv_red_over)!!.visible()
    }

    private fun updateViews(topText: String, bottomText: String, moneyValue: String, visible: Boolean) {
        if (visible) {
            findViewById<DinBoldTextView>(R.id.tv_bonus)!!.visible()
            findViewById<DinBoldTextView>(R.id.tv_bonus)?.text = moneyValue
        } else {
            findViewById<DinBoldTextView>(R.id.tv_bonus)!!.gone()
        }
        findViewById<DinBoldTextView>(R.id.tv_open_top)!!.text = topText
        findViewById<DinBoldTextView>(R.id.tv_open_bottom)!!.text = bottomText
    }
}
