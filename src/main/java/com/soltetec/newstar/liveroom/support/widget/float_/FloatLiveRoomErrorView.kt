/*
 * Error overlay for a floating player, built on BaseErrorView. It inflates its layout into itself
 * and sets the message text only for error code -2301. The text depends on whether the network is
 * connected. setErrorBg loads a blurred, darkened background. dispatchTouchEvent returns false, so
 * neither the overlay nor its children handle touches.
 */
package com.soltetec.newstar.liveroom.support.widget.float_

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.nortevio.support.core.utils.NetworkUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.support.widget.BlurTransformation
import com.tencent.liteav.demo.play.tips.error.BaseErrorView
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.android.synthetic.main.live_room_float_video_error_view.view.*

class FloatLiveRoomErrorView: BaseErrorView {


  constructor(context: Context) : super(context)

  private var messageView:TextView? = null

  init {
    initView()
  }

  private fun initView(){
    // Inflating with this as the root attaches the layout to this view, so msg is found among its
    // children.
    val inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(R.layout.live_room_float_video_error_view,this@FloatLiveRoomErrorView)
    messageView = view.findViewById<View>(R.id.msg) as TextView
  }

  override fun updateTips(i: Int, s: String?) {
    // Any other code leaves the text as it is; s is not used.
    if(i == -2301) {
      if(NetworkUtils.isNetworkConnected(context)){
        messageView?.text = "播放遇到点小问题，请稍后重试~"
      }else{
        messageView?.text = "网络异常，无法播放"
      }
    }
  }

  /**
   * 替换背景
   */
  fun setErrorBg(url: String?) {
    // resumeRequests restarts the application-level Glide requests if they were paused, so the
    // load below is not held back.
    Glide.with(iv_error_bg.context.applicationContext).resumeRequests()
    // RGB_565 lowers memory use. BlurTransformation keeps the whole image (scale 1), shrinks it 12
    // times and blurs with radius 10, then a translucent black color filter darkens it.
    Glide.with(iv_error_bg.context.applicationContext)
        .load(url)
        .format(DecodeFormat.PREFER_RGB_565)
        .transform(BlurTransformation(1f, 10, 12), ColorFilterTransformation(0x52000000))
        .into(iv_error_bg)
  }

  // Returning false without calling super lets touches reach the views underneath.
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    return false
  }

}
