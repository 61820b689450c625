/*
 * Dialog that shows one gift and reports a send. setGift fills in the icon, count and fan-score
 * text and keeps the gift. showWithListener stores the callback and shows the dialog. The send
 * button passes the gift and source to that callback, then dismisses. setGift looks up views that
 * exist only after onCreate has set the content view, so call it after the dialog has been shown.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.soltetec.newstar.base.support.widget.MediumBoldTextView
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.GiftInfo

class GiftDialog(context: Context, val source: String) : Dialog(context) {

    private var listener: OnGiftSendListener? = null
    private var gift: GiftInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_live_gift_dialog)
        bindSendButton()
    }

    private fun bindSendButton() {
        findViewById<MediumBoldTextView>(R.id.send_gift).setOnClickListener {
            // Tapping send before a non-null gift was set throws on gift!!. With no listener, the
            // tap still dismisses.
            listener?.onSendGift(gift!!, source)
            dismiss()
        }
    }

    fun showWithListener(listener: OnGiftSendListener) {
        this.listener = listener
        show()
    }

    fun setGift(gift: GiftInfo?) {
        // A null gift leaves the earlier gift and the views unchanged.
        if (gift != null) {
            this.gift = gift
            Glide.with(context).load(gift.giftIcon).into(findViewById<ImageView>(R.id.iv_gift))
            val giftCount: TextView = findViewById(R.id.tv_number)
            giftCount.text = "x ${gift.giftNumber}"
            val tvFanValue = findViewById<TextView>(R.id.tv_fans_num)
            tvFanValue.text = "送礼可获得${gift.fanScore}粉丝值"
        }
    }

    interface OnGiftSendListener {
        fun onSendGift(gift: GiftInfo, source: String)
    }
}
