/*
 * Settings screen for chat message notifications. initSwitches reads the stored flags from the
 * IMHelper model, sets the two switches to match, and wires each switch to flip, persist and
 * report its state. A tip line under the switches depends on whether the system allows
 * notifications for the app. Its last nine characters become a link, NotificationSettingSpan, that
 * opens the system settings page. The tip is rebuilt in onResume, so it changes after the user
 * comes back from system settings.
 */
package com.soltetec.newstar.module.message

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.hyphenate.im.chat.IMHelper
import com.hyphenate.im.chat.IMModel
import com.hyphenate.im.easeui.widget.EaseSwitchButton
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * 消息中心设置页
 */
class MessageCenterSettingActivity : NBBaseActivity<NBPresenter<*, *>>() {
    /**
     * Assigned in initSwitches before any switch listener is set, so the listeners can use it.
     */
    private lateinit var settingsModel: IMModel

    /**
     * Clickable span that sends the user to this app's notification settings, using the intent
     * form each Android version accepts.
     */
    class NotificationSettingSpan(private val ctx: Context, private val resource: Resources) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent()
            try {
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // API 26 and up reads the package from the standard APP_PACKAGE extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0手机以上
                    intent.putExtra("android.provider.extra.APP_PACKAGE", ctx.packageName)
                    intent.putExtra("android.provider.extra.CHANNEL_ID", ctx.applicationInfo.uid)
                }
                // API 21 to 25 read the package and uid from the app_package and app_uid extras.
                if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N_MR1) {
                    intent.putExtra("app_package", ctx.packageName)
                    intent.putExtra("app_uid", ctx.applicationInfo.uid)
                }
                // Below API 21 there is no notification settings page, so the app details page is
                // opened instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.putExtra("package", ctx.packageName)
                }
                ctx.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("package", ctx.packageName)
                intent.data = Uri.fromParts("package", ctx.packageName, null)
                try {
                    ctx.startActivity(intent)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }


        /**
         * Draws the link in comment_type color without the default underline.
         */
        override fun updateDrawState(ds: TextPaint?) {
            super.updateDrawState(ds)
            ds?.color = resource.getColor(R.color.comment_type)
            ds?.isUnderlineText = false
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_center_setting)
        initSwitches()
    }

    /**
     * 初始化开关
     */
    private fun initSwitches() {
        settingsModel = IMHelper.getInstance().model
        if (settingsModel.getSettingMsgNotification()) {
            findViewById<EaseSwitchButton>(R.id.switch_notification).openSwitch()
        } else {
            findViewById<EaseSwitchButton>(R.id.switch_notification).closeSwitch()
        }
        if (settingsModel.getSettingMsgShowDetailNotification()) {
            findViewById<EaseSwitchButton>(R.id.switch_message_detail).openSwitch()
        } else {
            findViewById<EaseSwitchButton>(R.id.switch_message_detail).closeSwitch()
        }
        findViewById<EaseSwitchButton>(R.id.switch_notification).setOnClickListener {
            // isChecked is the state the switch should move to: tapping an open switch gives
            // false, so it closes and false is stored.
            val isChecked = !findViewById<EaseSwitchButton>(R.id.switch_notification).isSwitchOpen
            if (!isChecked) {
                trackEvent("install_club_message_notice", "set_switch", "close")
                findViewById<EaseSwitchButton>(R.id.switch_notification).closeSwitch()
                settingsModel.setSettingMsgNotification(false)
            } else if (isChecked) {
                trackEvent("install_club_message_notice", "set_switch", "open")
                findViewById<EaseSwitchButton>(R.id.switch_notification).openSwitch()
                settingsModel.setSettingMsgNotification(true)
            }
        }
        // 消息详情
        findViewById<EaseSwitchButton>(R.id.switch_message_detail).setOnClickListener {
            // Same flip as above for the detail switch; the setter is called on settingsModel
            // through apply.
            val isChecked = !findViewById<EaseSwitchButton>(R.id.switch_message_detail).isSwitchOpen
            settingsModel.apply {
                if (!isChecked) {
                    trackEvent("install_notice_message_details", "set_switch", "close")
                    findViewById<EaseSwitchButton>(R.id.switch_message_detail).closeSwitch()
                    setSettingMsgShowDetailNotification(false)
                } else if (isChecked) {
                    trackEvent("install_notice_message_details", "set_switch", "open")
                    findViewById<EaseSwitchButton>(R.id.switch_message_detail).openSwitch()
                    setSettingMsgShowDetailNotification(true)
                }
            }

        }
        // Sets the tip once at start; onResume then refreshes it.
        updateNotificationTip()
    }

    override fun onResume() {
        super.onResume()
        updateNotificationTip()
    }

    /**
     * 更新通知栏权限提示
     */
    private fun updateNotificationTip() {
        // The enabled and disabled cases only choose which string resource is shown; both strings
        // get the same link.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            setTipText(getString(R.string.message_center_notify_go_setting))
        } else {
            setTipText(getString(R.string.message_center_notify_go_open))
        }
    }

    private fun setTipText(text: String) {
        val ssb = SpannableStringBuilder(text)
        val highLightColor = resources.getColor(R.color.comment_type)
        // Both spans cover the last nine characters, so each tip string must be at least nine
        // characters long, or setSpan throws. A 20-character tip is styled from index 11 to 20.
        ssb.setSpan(ForegroundColorSpan(highLightColor), text.length - 9, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(NotificationSettingSpan(this, resources), text.length - 9, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_desc).apply {
            // A transparent highlight stops the text from flashing a background color when the
            // link is tapped.
            highlightColor = resources.getColor(android.R.color.transparent)
            setText(ssb)
            // Without LinkMovementMethod the ClickableSpan would not get taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 神策埋点上报
     */
    private fun trackEvent(elementContent: String, paramName: String, paramValue: String?) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(elementContent)
                .withParam(paramName, paramValue)
                .track()
    }

}
