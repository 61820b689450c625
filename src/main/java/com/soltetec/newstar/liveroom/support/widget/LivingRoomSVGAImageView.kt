package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.updateLayoutParams
import com.nortevio.logutil.Logger
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.f_2
import com.opensource.svgaplayer.h
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.sina.ggt.httpprovider.data.gift.Gift
import java.net.MalformedURLException
import java.net.URL

class LivingRoomSVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) : SVGAImageView(context, attrs, defStyleAttr) {

    /**
     * 播放礼物特效，氛围特效
     */
    fun playGiftEffect(receiveGift: Gift) {
        try {
            // A malformed giftEffect throws here; the view is hidden and the error logged instead.
            val mImageUrl = URL(receiveGift.giftEffect)
            f_2.a.b().a(mImageUrl, object : f_2.d_2 {
                override fun a(svgaVideoEntity: h) {
                    // The view is shown only after the effect loads; the failure callback hides
                    // it.
                    visible()
                    setVideoItem(svgaVideoEntity)
                    b()
                    //计算svga宽度，这样才能水平居中
                    updateLayoutParams {
                        // Both width and height take the same value, so the view is square.
                        width = svgaVideoEntity.b().a().toInt()
                        height = svgaVideoEntity.b().a().toInt()
                    }
                    Logger.log("svgGift-start")
                }

                override fun a() {
                    gone()
                }
            })
        } catch (e: MalformedURLException) {
            gone()
            Logger.error("onReceiveGift", e)
        }

    }
}
