/*
 * Shows a treasure chest that counts down until a box can be claimed, then plays an SVGA chest
 * animation. bindGifts passes the first available or pending box to updateChest. updateChest
 * either starts a one-second RxJava countdown or goes straight to the ready state, and wires a
 * click that reports the box to ChestListener. The countdown subscription, currentGift and
 * listener are shared across these calls.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.base.session.RouterServices
import com.sina.ggt.httpprovider.data.BoxGiftInfo
import kotlinx.android.synthetic.main.live_treasure_chest_view.view.*
import java.util.concurrent.TimeUnit
import rx.Subscriber
import rx.Subscription

class TreasureChestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * At most one countdown runs, because bindGifts, startCountdown and stopCountdown each
     * unsubscribe this first.
     */
    private var countdownSubscription: Subscription? = null
    private var gifts: ArrayList<BoxGiftInfo> = ArrayList()
    private var receiveListener: ChestListener? = null

    /**
     * Set only by startCountdown and showReadyState, so while logged out it keeps the previously
     * set box.
     */
    private var currentGift: BoxGiftInfo? = null
    private var countdownSeconds: Long = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.live_treasure_chest_view, this)
    }

    /**
     * 绑定宝箱数据
     */
    fun bindGifts(gifts: ArrayList<BoxGiftInfo>, receiveListener: ChestListener) {
        // Resets clickability, any running countdown and the chest animation to frame 0 before a
        // new box is chosen.
        rl_chest_layout.isClickable = true
        countdownSubscription?.unsubscribe()
        svg_box.stepToFrame(0, false)
        svg_box.stopAnimation(false)
        this.receiveListener = receiveListener
        this.gifts = gifts
        // Each gift before the first available or pending one disables the click and hides the
        // chest and its text. An empty list leaves the views as they were and clickable.
        for (i in gifts.indices) {
            if (gifts[i].available()) {
                updateChest(gifts[i])
                break
            }
            if (gifts[i].unAvailable()) {
                updateChest(gifts[i])
                break
            }
            rl_chest_layout.isClickable = false
            svg_box.gone()
            iv_count_down.gone()
        }
    }

    /**
     * 更新宝箱状态
     */
    private fun updateChest(chest: BoxGiftInfo) {
        // Login is checked at bind time and again on each click; when logged out, neither the
        // countdown nor the ready callback runs.
        if (RouterServices.getAppRouterService().isLogin())
        {
            setViewVisible(true)
            when {
                chest.available() -> {
                    // 可领取
                    showReadyState(chest)
                }
                chest.unAvailable() -> {
                    // 倒计时
                    startCountdown(chest)
                }
            }
        }else
        {
            setViewVisible(false)
        }
        // 点击拆宝箱
        rl_chest_layout.setOnClickListener {
            // A logged-out click only asks the listener to log in. Otherwise the animation stops
            // and currentGift's boxSort is reported, or nothing happens if no box was set.
            if(!RouterServices.getAppRouterService().isLogin())
            {
                receiveListener?.onLoginRequired()
                return@setOnClickListener
            }
            svg_box.stopAnimation(false)
            currentGift?.let { currentChest ->
                receiveListener?.onBoxClick(currentChest.boxSort)
            }
        }
    }

    /**
     * 设置宝箱view的显示和隐藏
     */
    private fun setViewVisible(visible: Boolean) {
        if (visible) {
            svg_box.visible()
            iv_count_down.visible()
        } else {
            svg_box.visible()
            iv_count_down.gone()
        }
    }

    /**
     * 开始宝箱倒计时，结束后变为可领取状态
     */
    private fun startCountdown(info: BoxGiftInfo) {
        this.currentGift = info
        // For delayMinute 2 this is 120: interval ticks 0 to 119 map to 120 down to 1 remaining
        // seconds, then completion switches to the ready state. A delay of 0 completes at once.
        val startSeconds = info.delayMinute * 60

        countdownSubscription?.unsubscribe()
        countdownSubscription = rx.Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(startSeconds)
            .map(CountdownMapper(startSeconds))
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long>() {

                override fun onCompleted() {
                    showReadyState(info)
                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(time: Long) {
                    countdownSeconds = time
                    iv_count_down.text = DateFormatter.format(time*1000)
                }
            })
    }


    /**
     * 显示可领取状态
     */
    private fun showReadyState(chest: BoxGiftInfo) {
        this.currentGift = chest
        receiveListener?.onBoxAvailable(chest.boxSort)
        iv_count_down.text = "可领取"
        playChestAnimation()
    }

    /**
     * 播放待开启状态宝箱动画
     */
    private fun playChestAnimation() {
        SVGAParser.shareParser().parse("live_treasure_chest.svga", object :
            SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg_box != null) {
                    svg_box.setVideoItem(videoItem)
                    svg_box.stepToFrame(0, true)
                    //播放2分钟后自动停止
                    svg_box.postDelayed({
                        svg_box.stepToFrame(0, false)
                        svg_box.stopAnimation(false)
                    }, 2 * 60 * 1000L)
                }
            }

            override fun onError() {

            }

        })
    }

    fun stopCountdown() {
        // The countdown text keeps its last value.
        countdownSubscription?.unsubscribe()
        svg_box.stepToFrame(0, false)
        svg_box.stopAnimation(false)
    }

    /**
     * 宝箱监听
     */
    interface ChestListener {
        /**
         * All callbacks have empty default bodies, so a listener overrides only the ones it needs.
         */
        fun onBoxAvailable(boxSort: Int) {}

        fun onBoxClick(boxSort: Int) {} //宝箱点击事件
        //去登录
        fun onLoginRequired() {}
    }
}
