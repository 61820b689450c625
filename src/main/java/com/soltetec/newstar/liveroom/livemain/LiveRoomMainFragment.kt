package com.soltetec.newstar.liveroom.livemain

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.clearscreenhelper.ClearScreenHelper
import com.soltetec.newstar.base.support.widget.clearscreenhelper.ClearScreenListener
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.util.AdStorage
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.sensorsdata.SensorsBaseEvent

class LiveRoomMainFragment : Fragment() {
    /**
     * @desp : 分享成功获得礼物Toast提示
     **/
    class ShareResultRunnable(private val success: Boolean) : Runnable {
        override fun run() {
            // Both outcomes report a successful share. The flag only decides whether the reward is
            // mentioned.
            ToastUtils2.show(if (success) "分享成功，获得1张偷窥卡" else "分享成功")
        }
    }

    /**
     * Fixed 250dp width. As a Function0, it is converted to pixels each time it is invoked.
     */
    object WidthProvider : Function0<Int> {
        override fun invoke(): Int {
            return dp2px(250)
        }
    }

    object HeightProvider : Function0<Int> {
        override fun invoke(): Int {
            return dp2px(320)
        }
    }

    /**
     * @desp : 广告点击跳转监听
     **/
    class BannerClickListener(
        private val context: Context,
        private val fragment: LiveRoomMainFragment,
        private val data: BannerData
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Ad clicks are always reported with type "picture".
            val type = "picture"

            // The arguments after the event name are alternating key/value pairs.
            SensorsBaseEvent.onEvent(
                "click_broadcast_ad",
                "title",
                data.title,
                "link",
                data.link,
                "position",
                "zhibo",
                "type",
                type
            )
            LiveRoomRouter.openBroadcastAd(data, context)
        }

    }

    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    /**
     * @desp : 清屏时隐藏指引视图
     **/
    class GuideHideListener(private val clearScreenHelper: ClearScreenHelper, private val fragment: LiveRoomMainFragment) : ClearScreenListener {
        override fun onClearScreen() {
            // If the fragment's view is gone, nothing happens.
            val view = fragment.view?.findViewById<View>(R.id.fl_guide)
            // The guide is unregistered and hidden only while visible, so a later clear does
            // nothing to it.
            if (view != null && view.visibility == View.VISIBLE) {
                clearScreenHelper.unregisterView(fragment.view?.findViewById<View>(R.id.fl_guide))
                view.visibility = View.GONE

                if (view.context != null) {
                    // The ad flag is set only when AdStorage says an ad should be shown.
                    val isShow = AdStorage.shouldShowAd()
                    if (isShow) {
                        AdStorage.setAdFlag(true)
                    }
                }
            }
        }

        /**
         * Restoring the screen leaves the guide hidden.
         */
        override fun onRestoreScreen() {
        }
    }
}
