/*
 * Player view that resizes its video surface from stream data. onPlayEvent records the video size
 * from event 2009, and the sender's device size and pushType from a JSON message in event 2012;
 * each of these then calls updateLayout. updateLayout acts only when screenAngle is nonzero.
 * pushType 1 fits the video by aspect ratio against the screen, and any other value fills a fixed,
 * screen-sized area.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.nortevio.logutil.Logger
import com.soltetec.newstar.liveroom.util.VideoLayoutHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.rtmp.TXLiveConstants
import org.json.JSONException
import org.json.JSONObject

class LivePlayerView(
    context: Context, attrs: AttributeSet?,
    defStyle: Int,
) : SuperPlayerView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var videoWidth = 0
    private var videoHeight = 0
    var deviceWidth = 0f
    var deviceHeight = 0f
    var pushType = 0
    var screenAngle = 0

    override fun onPlayEvent(event: Int, param: Bundle?) {
        super.onPlayEvent(event, param)
        Logger.d("LivePlayerView", "event $event")
        if (event == 2009 && param != null) {
            // These values stay 0 until this event arrives, so an earlier layout pass works with a
            // zero video size.
            videoWidth = param.getInt(TXLiveConstants.EVT_PARAM1)
            videoHeight = param.getInt(TXLiveConstants.EVT_PARAM2)
            updateLayout()
        }
        if (event == 2012) {
            val message = param?.getByteArray(TXLiveConstants.EVT_GET_MSG)?.let { String(it) }
            if (message != null) {
                try {
                     // get throws JSONException on a missing key, and toFloat throws
                     // NumberFormatException on non-numeric text. Either one skips updateLayout
                     // and is ignored, though deviceHeight may already be set when deviceWidth
                     // fails.
                     JSONObject(message).apply {
                        deviceHeight = this["deviceHeight"].toString().toFloat()
                        deviceWidth = this["deviceWidth"].toString().toFloat()

                        // optInt returns 0 when pushType is absent, which selects the fill branch.
                        pushType = optInt("pushType")
                    }.also {
                         updateLayout()
                     }
                } catch (e: JSONException) {

                } catch (e: NumberFormatException) {

                }
            }
            Logger.i("LivePlayerView", "message $message")
        }
    }

    fun updateLayout() {
        // With screenAngle 0, nothing is resized and the values are only logged.
        if (0 != screenAngle) {
            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels
            if (pushType == 1) {
                getmTXLivePlayer().setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
                VideoLayoutHelper.layoutWithAspectRatio(this.getmTXCloudVideoView(),
                    videoWidth,
                    videoHeight,
                    deviceWidth,
                    deviceHeight,
                    screenWidth,
                    screenHeight)
            } else {
                getmTXLivePlayer().setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                VideoLayoutHelper.layoutFixedSize(this.getmTXCloudVideoView(), screenWidth, screenHeight)
            }
        }

        Logger.d("LivePlayerView",
            "changeLivePlayerView $videoWidth $videoHeight $deviceWidth $deviceHeight $screenAngle $pushType")

    }
}
