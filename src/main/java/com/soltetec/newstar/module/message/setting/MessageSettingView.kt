/*
 * Callbacks the presenter uses to set the switches from server data or to all-on defaults.
 */
package com.soltetec.newstar.module.message.setting

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.MessageSettingInfo

interface MessageSettingView: BaseView {
    fun showSettings(data: MessageSettingInfo)
    fun showDefaultSettings()
}
