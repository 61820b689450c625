/*
 * Contract that the live room main screen implements to receive results. These cover chat history
 * and incoming comments, banners, the treasure box, notices, red envelopes, clock-in and follow
 * results, gifts, online count and a clearing guide. All calls arrive as separate callbacks, so
 * the view keeps whatever state links them.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BoxInfo
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.PushInfo
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RedEnvelope
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.gift.Gift
import com.sina.ggt.httpprovider.data.live.RedEnvelopeState

/**
 * The red envelope flow has several outcomes: success with the distributed amount, failure, empty,
 * hidden, and state changes paired with systemNowTime. onClockInSuccess and onAlreadyClockedIn
 * both take Result<Int>, matching LiveMainModel.clockIn. onClockInStatus takes Result<Boolean>,
 * matching isConcerned. The gift methods only signal "next", so the view owns its gift queue.
 */
interface LiveMainView : BaseView {

    /**
     * 红包领取成功，更新金额
     */
    fun onOpenRedEnvelopeSuccess(distributedAmount: Double)

    /**
     * 展示横幅
     */
    fun showBanner(banner: BannerData)

    /**
     * 展示宝盒
     */
    fun showBoxInfo(boxInfo: BoxInfo)

    /**
     * 初始化群聊
     *
     * @param messages 评论列表
     */
    fun showHistoryComments(messages: List<NewLiveComment>)

    /**
     * 添加一条评论
     *
     * @param comment NewLiveComment
     */
    fun onReceiveComment(comment: NewLiveComment)

    /**
     * 展示推送消息
     *
     * @param pushInfo PushInfo
     */
    fun onPushInfo(pushInfo: PushInfo)

    /**
     * 展示红包信息
     */
    fun showRedEnvelope(redEnvelope: RedEnvelope)

    /**
     * 显示打卡结果
     */
    fun onClockInSuccess(result: Result<Int>)

    /**
     * 红包状态变化回调
     */
    fun showRedEnvelopeState(envelope: RedEnvelopeState, systemNowTime: Long)

    /**
     * 直播间礼物列表
     */
    fun setGifts(gifts: List<Gift>)


    /**
     * 本地发出的评论
     */
    fun onCommentSent(liveBean: NewLiveComment)


    /**
     * 展示作者信息（按房间取老师）

     *
     * @param author RecommendAuthor
     */
    fun showAuthorInfo(author: RecommendAuthor)

    /**
     * 今天已打卡
     */
    fun onAlreadyClockedIn(result: Result<Int>)

    /**
     * 分享领取偷窥卡的结果
     */
    fun onShareResult(isFromPrivateLive: Boolean)

    /**
     * 显示在线用户数
     *
     * @param count 在线用户数
     */
    fun updateOnlineCount(count: Int)

    /**
     * 关注成功
     */
    fun onFollowSuccess(author: RecommendAuthor?)

    /**
     * 显示打卡状态
     */
    fun onClockInStatus(result: Result<Boolean>)

    /**
     * 显示公告
     */
    fun showNotice(message: String)

    /**
     * 打开宝盒
     */
    fun openBox(boxCode: String)

    /**
     * 显示清屏指引
     */
    fun showGuide()

    /**
     * 红包领取失败
     */
    fun onOpenRedEnvelopeFailed()

    /**
     * 红包已领完
     */
    fun onRedEnvelopeEmpty()

    /**
     * 隐藏红包入口
     */
    fun hideRedEnvelope()

    /**
     * 播放下一个礼物特效
     */
    fun playNextGift()

    /**
     * 展示下一条礼物消息
     */
    fun showNextGiftTrack()

}
