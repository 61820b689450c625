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

interface LiveMainView : BaseView {

    /**
     * 更新金额
     */
    fun showAmount(amount: Double)

    /**
     * 展示横幅
     */
    fun showBanner(banner: BannerData)

    /**
     * 展示宝盒
     */
    fun showBox(box: BoxInfo)

    /**
     * 初始化群聊
     *
     * @param comments 评论列表
     */
    fun showComments(comments: List<NewLiveComment>)

    /**
     * 添加一条评论
     *
     * @param comment NewLiveComment
     */
    fun addComment(comment: NewLiveComment)

    /**
     * 展示推送消息
     *
     * @param pushInfo PushInfo
     */
    fun showPushInfo(pushInfo: PushInfo)

    /**
     * 展示红包信息
     */
    fun showRedEnvelope(redEnvelope: RedEnvelope)

    /**
     * 显示打卡结果
     */
    fun showClockInResult(result: Result<Int>)

    /**
     * 红包状态变化回调
     */
    fun showRedEnvelopeState(state: RedEnvelopeState, currentTiming: Long)

    /**
     * 打赏礼物
     */
    fun showGifts(gifts: List<Gift?>)


    /**
     * 展示新评论
     */
    fun showNewComment(newComment: NewLiveComment)


    /**
     * 展示作者信息
     *
     * @param author RecommendAuthor
     */
    fun showAuthor(author: RecommendAuthor)

    /**
     * 显示粉丝数量
     */
    fun showFansCount(result: Result<Int>)

    /**
     * 显示关注状态
     */
    fun showFollowState(isFollowed: Boolean)

    /**
     * 显示在线用户数
     *
     * @param viewer 在线用户数
     */
    fun showViewerCount(viewer: Int)

    /**
     * 显示最新老师
     */
    fun showAuthorDetail(author: RecommendAuthor)

    /**
     * 显示关注
     */
    fun showConcernResult(result: Result<Boolean>)

    /**
     * 显示公告
     */
    fun showNotice(text: String)

    /**
     * 显示视频地址
     */
    fun showVideoUrl(videoUrl: String)

    /**
     * 显示加载中
     */
    fun showLoading()

    /**
     * 关闭加载
     */
    fun hideLoading()

    /**
     * 显示空布局
     */
    fun showEmpty()

    /**
     * 显示错误整页
     */
    fun showError()

    /**
     * 直播结束
     */
    fun onLiveEnd()

    /**
     * 直播开始
     */
    fun onLiveStart()
}
