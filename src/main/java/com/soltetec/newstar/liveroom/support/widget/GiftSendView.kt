/*
 * Gift send bar: it shows the chosen count, opens GiftSendPopView to change it, and on send passes
 * the current gift to sendCLickListener, stamped with that count and the app user's details. Call
 * setGift first. Until then, sending does nothing and the count is checked against a stock of 0.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.base.session.BaseARouterUtil
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.support.widget.gift.GiftSendArrow
import com.sina.ggt.httpprovider.data.gift.Gift
import kotlinx.android.synthetic.main.gift_send_view.view.*

class GiftSendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val popView = GiftSendPopView(context)
    private var gift: Gift? = null
    var sendCLickListener: GiftSelectListener? = null

    init {
        popView.setListener(object : GiftSendPopView.OnCountSelectedListener {
            override fun onCountSelected(giftChooseCount: GiftSendPopView.GiftChooseCount) {
                updateCountView(giftChooseCount.count)
            }
        })
        popView.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // The arrow is toggled both when the popup opens and here when it is dismissed,
                // which keeps the arrow in step with the popup.
                findViewById<GiftSendArrow>(R.id.iv_arrow).toggle()
            }
        })

        LayoutInflater.from(context).inflate(R.layout.gift_send_view, this)
        findViewById<ConstraintLayout>(R.id.cl_count).setOnClickListener {
            popView.showAtAnchor(cl_count)
            findViewById<GiftSendArrow>(R.id.iv_arrow).toggle()
        }

        // 发送
        tv_send.click {
            // 是否有礼物
            gift?.let { gift ->
                sendCLickListener?.let {
                    // Nothing is sent unless both a gift and a listener are set. The same gift
                    // object is changed in place and then passed on.
                    gift.localSendCount = popView.selectedCount.count
                    gift.formLocal = true
                    gift.roomToken = BaseARouterUtil.getAppUser().username
                    gift.nickname = BaseARouterUtil.getAppUser().nickname
                    gift.photoUrl = BaseARouterUtil.getAppUser().headImage
                    it.onGiftSelected(gift)
                }
            }
        }
    }

    fun setGift(gift: Gift) {
        this.gift = gift
        // This resets the count to 1. updateSelection does not call the listener, so the label is
        // updated directly here.
        refreshSelection()
    }


    private fun refreshSelection() {
        popView.updateSelection()
        updateCountView(1)
    }

    fun updateCountView(count: Int) {
        tv_show_count.text = count.toString()
        // 检查是否有足够的礼物
        tv_send.isEnabled = count <= (gift?.giftNumber ?: 0)
        cl_count.isSelected = count > (gift?.giftNumber ?: 0)
    }
}
