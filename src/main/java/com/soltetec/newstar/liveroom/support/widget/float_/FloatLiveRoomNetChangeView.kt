/*
 * Network-change overlay for a floating player, built on BaseNetChangeView. It inflates its layout
 * into itself and ignores setMessage. It loads the same blurred, darkened background as the error
 * overlay and declines all touches.
 */
package com.soltetec.newstar.liveroom.support.widget.float_

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.support.widget.BlurTransformation
import com.tencent.liteav.demo.play.tips.netchange.BaseNetChangeView
import jp.wasabeef.glide.transformations.ColorFilterTransformation
import kotlinx.android.synthetic.main.live_room_floating_widget_netchange_view.view.*

class FloatLiveRoomNetChangeView: BaseNetChangeView {

  constructor(context: Context) : super(context)

  private lateinit var rootView:View

  init {
    initView()
  }

  private fun initView(){
    // Since the layout is attached to this view, inflate returns this view itself.
    rootView = LayoutInflater.from(context).inflate(R.layout.live_room_floating_widget_netchange_view,this@FloatLiveRoomNetChangeView)
  }

  // The message from the base class is dropped, so the layout keeps its own text.
  override fun setMessage(message: CharSequence?) {
  }

  /**
   * 替换背景
   */
  fun setNetChangeBg(url: String?) {
    // This is the same pipeline as FloatLiveRoomErrorView.setErrorBg. Equal BlurTransformation
    // keys let both overlays reuse cached results for the same URL.
    Glide.with(iv_net_change_bg.context.applicationContext).resumeRequests()
    Glide.with(iv_net_change_bg.context.applicationContext)
        .load(url)
        .format(DecodeFormat.PREFER_RGB_565)
        .transform(BlurTransformation(1f, 10, 12), ColorFilterTransformation(0x52000000))
        .into(iv_net_change_bg)
  }

  // Returning false without calling super lets touches reach the views underneath.
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    return false
  }
}
