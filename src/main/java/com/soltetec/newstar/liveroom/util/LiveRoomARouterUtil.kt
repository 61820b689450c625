/*
 * Gives live-room code access to app features through the app router service from RouterServices.
 * The exception is the game room id, which LiveRoomRouter supplies.
 */
package com.soltetec.newstar.liveroom.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.soltetec.newstar.base.session.RouterServices
import com.sina.ggt.httpprovider.data.User

/**
 * 直播间通过 app 路由服务拿用户、分享、权限和活动信息
 */
object LiveRoomARouterUtil {

    fun getUser(): User {
        // Read from the router service on each call; nothing is cached here.
        return RouterServices.getAppRouterService().user
    }

    /**
     * 活动开关由在线配置决定
     */
    fun isGameActive(activity: Activity): Boolean {
        return RouterServices.getAppRouterService().isConfigOpen(activity)
    }

    /**
     * 参加活动的直播间
     */
    fun getGameRoomId(): String {
        return LiveRoomRouter.getShareRoomId()
    }

    /**
     * 打开活动页
     */
    fun navigate(context: Context, source: String) {
        // The activity id comes from LiveRoomRouter, not from the caller's arguments.
        RouterServices.getAppRouterService().openGame(context, LiveRoomRouter.getActivityId())
    }

    /**
     * 直播间截图分享
     */
    fun showShareDialog(fragmentManager: FragmentManager, imagePath: String, imageUrl: String, isLandscape: Boolean) {
        RouterServices.getAppRouterService().shareImage(fragmentManager, imagePath, imageUrl, true)
    }

    fun requestStoragePermission(activity: Activity) {
        RouterServices.getAppRouterService().requestStoragePermission(activity)
    }
}
