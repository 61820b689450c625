package com.soltetec.newstar.base.routerService

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Router service for opening web pages, files, the user info page and a room teacher's chat.
 */
interface AppFileDisplayRouterService : IProvider {

    fun openWebPage(activity: Context, url: String)

    fun openFileDisplay(activity: Context, path: String, name: String)

    fun openUserInfo(activity: Context)

    fun openRoomTeacher(activity: Context, roomId: String, periodNo: String, source: String)
}
