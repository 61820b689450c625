/*
 * Builds Rx observables for push message requests: unread messages, this device's message
 * settings, updates to those settings, and paged auto messages. Each call adds the user token from
 * UserHelper and device values from DeviceUtils. Results are delivered on the Android main thread,
 * so subscribers can update views directly.
 */
package com.soltetec.newstar.module.message.push

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.MessageSettingInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class PushMessagePresenter : BaseModel() {

    /**
     * 获取未读消息
     */
    fun getUnreadMessages(): Observable<PushMessageNotReadResult> {
        // Unlike the other calls, this uses the new-stock API with a constant first argument of 1,
        // and sends the server id as a long instead of a device id.
        return HttpApiFactory.getNewStockApi().fetchPushMessageNotReadList(
                1, UserHelper.getInstance().token, DeviceUtils.getServerId().toLong()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取消息推送设置
     */
    fun getMessageSettings(): Observable<Result<MessageSettingInfo>> {
        // Keyed by token, device id and channel name, the same three values updatePushStatus
        // sends, so reads and writes refer to the same device.
        return HttpApiFactory.getSilverBusinessApi().getMessageSettings(
                UserHelper.getInstance().token, DeviceUtils.getDeviceId().toString(), DeviceUtils.getChannelName(NBApplication.getInstance())
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 更新推送设置
     */
    fun updatePushStatus(
            androidNoticeStatus: Int,
            autoMsgDisplayInAppStatus: Int,
            autoMsgPushInAppStatus: Int,
            autoMsgDisplayInAndroidStatus: Int,
            autoMsgPushInAndroidStatus: Int
    ): Observable<Result<Any>> {
        // The five status values are passed through unchanged, in the order the caller gives them.
        return HttpApiFactory.getSilverBusinessApi().updatePushStatus(
                UserHelper.getInstance().token,
                DeviceUtils.getDeviceId().toString(),
                DeviceUtils.getChannelName(NBApplication.getInstance()),
                androidNoticeStatus,
                autoMsgDisplayInAppStatus,
                autoMsgPushInAppStatus,
                autoMsgDisplayInAndroidStatus,
                autoMsgPushInAndroidStatus
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取自动消息
     */
    fun getAutoMessages(page: Int): Observable<PushMessageResult> {
        // Page size is fixed at 10; the caller supplies only the page number.
        return HttpApiFactory.getSilverBusinessApi().getAutoMessage(
                UserHelper.getInstance().token, DeviceUtils.getDeviceId().toString(), page, 10
        ).observeOn(AndroidSchedulers.mainThread())
    }
}
