/*
 * Loading indicator that plays a frame animation while it is visible. Initialisation inflates the
 * layout and then starts the animation, assigning the animated drawable first if the image has
 * none. setVisibility restarts it when the view turns visible and stops it when hidden. The
 * percent and loading-only hooks from BaseNetLoading do nothing here.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.soltetec.newstar.liveroom.R
import com.tencent.liteav.demo.play.tips.loading.BaseNetLoading

class LiveRoomNetLoading : BaseNetLoading {
    private var loadingImage : ImageView? = null
    constructor(context: Context) : super(context)

    init {
        // 初始化
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.live_room_widget_loading_view, this, true).apply {
            loadingImage = findViewById(R.id.iv_loading)
        }
        // Runs after inflation, so loadingImage is already found; any earlier call would see null
        // and do nothing.
        startLoadingAnimation()
    }

    private fun stopLoadingAnimation() {
        //停止播放动画
        if(null != loadingImage){
            // The drawable is cast to AnimationDrawable, so the image must hold a frame animation.
            // A missing drawable is skipped.
            val drawable = loadingImage?.drawable
            if(null != drawable){
                (drawable as AnimationDrawable).stop()
            }
        }
    }

    private fun startLoadingAnimation() {
        //开始播放动画
        if(null != loadingImage){
            val drawable = loadingImage?.drawable
            // Assigns the frame animation only when the image is empty, so a drawable already set
            // in the layout is kept.
            if (null == drawable){
                loadingImage!!.setImageResource(R.drawable.anim_loading)
            }
            if((loadingImage!!.drawable as AnimationDrawable).isRunning.not()){
                (loadingImage!!.drawable as AnimationDrawable).start()
            }
        }
    }

    /**
     * Both base hooks are empty here, so loading-only mode and percent updates have no visible
     * effect.
     */
    override fun setOnlyLoading() {
    }

    override fun updateLoadingPercent(percent: Int) {

    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Both helpers check loadingImage for null, so a visibility change before inflation does
        // nothing.
        if(visibility == View.VISIBLE){
            startLoadingAnimation()
        }
        // GONE and INVISIBLE both stop the animation, so it does not keep cycling frames while
        // hidden.
        if(visibility == View.GONE || visibility ==  View.INVISIBLE){
            stopLoadingAnimation()
        }
    }
}
