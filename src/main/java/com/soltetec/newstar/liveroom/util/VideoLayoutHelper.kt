/*
 * Sizes a TXCloudVideoView inside a FrameLayout. One method derives the height from the view width
 * and a target aspect ratio, then the width from the video's own ratio, pinned top-centre. The
 * other sets a fixed centred size.
 */
package com.soltetec.newstar.liveroom.util

import android.view.Gravity
import android.widget.FrameLayout
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * @see 视频大小布局适配
 */
object VideoLayoutHelper {
    fun layoutWithAspectRatio(
        mTXCloudVideoView: TXCloudVideoView,
        videoWidth: Int,
        videoHeight: Int,
        aspectWidth: Float,
        aspectHeight: Float,
        viewWidth: Int,
        viewHeight: Int
    ): TXCloudVideoView {
        // The cast throws if the view's layout params are not FrameLayout params.
        val layoutParams = mTXCloudVideoView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // E.g. viewWidth 1080 with aspect 16:9 gives height 607; a 640x360 video then gives width
        // 1079.
        layoutParams.height = (viewWidth * 1.0 * (aspectHeight * 1.0 / aspectWidth)).toInt()
        layoutParams.width = (layoutParams.height * 1.0 * (videoWidth * 1.0 / videoHeight)).toInt()
        mTXCloudVideoView.layoutParams = layoutParams
        return mTXCloudVideoView
    }

    fun layoutFixedSize(mTXCloudVideoView: TXCloudVideoView, width: Int, height: Int): TXCloudVideoView {
        val layoutParams = mTXCloudVideoView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        layoutParams.height = height
        layoutParams.width = width
        mTXCloudVideoView.layoutParams = layoutParams
        return mTXCloudVideoView
    }
}
