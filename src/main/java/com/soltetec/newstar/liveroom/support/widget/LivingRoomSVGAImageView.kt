/*
 * Plays a gift's SVGA effect from its giftEffect URL, which the shared parser loads
 * asynchronously. On success the view is shown, given the animation, started and resized from the
 * animation's video size. A malformed URL or a parse failure hides the view instead.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.updateLayoutParams
import com.nortevio.logutil.Logger
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.sina.ggt.httpprovider.data.gift.Gift
import java.net.MalformedURLException
import java.net.URL

class LivingRoomSVGAImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) : SVGAImageView(context, attrs, defStyleAttr) {

    /**
     * 是否正在播放特效
     */
    fun isPlaying(): Boolean {
        // Reports SVGAImageView's isAnimating flag.
        return isAnimating
    }

    /**
     * 播放礼物特效，氛围特效
     */
    fun playGiftEffect(receiveGift: Gift) {

        try {
            // A giftEffect string that is not a valid URL throws MalformedURLException here, which
            // is caught below to hide the view and log the error.
            val mImageUrl = URL(receiveGift.giftEffect)
            SVGAParser.shareParser().parse(mImageUrl, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    visible()
                    setVideoItem(svgaVideoEntity)
                    startAnimation()
                    //计算svga宽度，这样才能水平居中
                    updateLayoutParams {
                        width = svgaVideoEntity.videoSize.width.toInt()
                        height = svgaVideoEntity.videoSize.width.toInt()
                    }
                    Logger.log("svgGift-start")
                }

                override fun onError() {
                    gone()
                }
            })
        } catch (e: MalformedURLException) {
            gone()
            Logger.error("onReceiveGift", e)
        }

    }
}
