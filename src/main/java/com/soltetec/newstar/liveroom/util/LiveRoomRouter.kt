/*
 * Gives live-room code static entry points into the app-level router service. Each companion
 * function looks up RouterServices.getAppRouterService() on every call and forwards its arguments,
 * returning whatever the service returns, so navigation, user and id lookups, image preview and ad
 * opening all behave as that service defines. onCreate and onResume forward lifecycle-named calls:
 * stopping other audio and video playback, and showing a one-time WeChat message.
 */
package com.soltetec.newstar.liveroom.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lorneza.data.Stock
import com.soltetec.newstar.base.session.RouterServices
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.User

/**
 * @see 直播间路由服务
 */
class LiveRoomRouter : RouterServices() {

    /**
     * Members are called as LiveRoomRouter.name() without an instance; the class declares nothing
     * outside this companion.
     */
    companion object{

        /**
         * The user is read from the service on each call; nothing is cached in this class.
         */
        fun getUser(): User {
            return RouterServices.getAppRouterService().user
        }

        fun openLiveList(context: Context, source: String) {
            RouterServices.getAppRouterService().openLiveList(context, source)
        }

        fun getServerId(): String {
            return RouterServices.getAppRouterService().serviceId
        }

        fun openStockLiveRoom(context: Context, stock: Stock, source: String) {
            RouterServices.getAppRouterService().openStockLiveRoom(context, stock, source)
        }

        fun openLiveRoom(context: FragmentActivity) {
            RouterServices.getAppRouterService().openLiveRoom(context)
        }

        fun openLiveActivity(activity: Activity) {
            RouterServices.getAppRouterService().openLiveActivity(activity)
        }

        fun openRecommendRoom(context: Context, recommendId: String, source: String) {
            RouterServices.getAppRouterService().openRecommendRoom(context, recommendId, source)
        }

        fun stopRoomService() {
            RouterServices.getAppRouterService().stopRoomService()
        }

        fun showImagePreview(
                childFragmentManager: FragmentManager,
                imagePath: String, imageUrl: String,
                showDelete: Boolean
        ) {
            RouterServices.getAppRouterService().showImagePreview(childFragmentManager, imagePath, imageUrl, showDelete)
        }

        /**
         * Returns the service's tradeGameActivityId property under a shorter name.
         */
        fun getActivityId(): String {
            return RouterServices.getAppRouterService().tradeGameActivityId
        }

        fun openNewsDetail(
                context: Context, newsId: String,
                columnCode: String, recommendInfo: RecommendInfo, source: String
        ) {
            RouterServices.getAppRouterService().openNewsDetail(context, newsId, columnCode, recommendInfo, source)
        }

        fun openAuthorPage(
                activity: Activity, authorId: String,
                source: String, type: String
        ) {
            RouterServices.getAppRouterService().openAuthorPage(activity, authorId, source, type)
        }

        fun getShareRoomId(): String {
            return RouterServices.getAppRouterService().shareRoomId
        }

        /**
         * The result comes straight from the service; this wrapper adds no checks of its own.
         */
        fun canEnterRoom(activity: Activity): Boolean {
            return RouterServices.getAppRouterService().canEnterRoom(activity)
        }

        /**
         * 进入直播间时停止其它音视频播放
         */
        fun onCreate() {
            RouterServices.getAppRouterService().stopPlayback()
        }

        /**
         * Any once-only limit on the message is kept by the service, not here.
         */
        fun onResume(activity: FragmentActivity) {
            RouterServices.getAppRouterService().showWechatOnceMessage(activity)
        }

        /**
         * The parameter order is the reverse of the service call, which also receives the fixed
         * source tag broadcast_advertisement.
         */
        fun openBroadcastAd(bannerData: BannerData, context: Context) {

            RouterServices.getAppRouterService().openBroadcastAd(bannerData, context, "broadcast_advertisement")
        }

    }

}
