/*
 * Prompts the user to turn on notifications and is shown through QueuedDialog's enqueue. The open
 * button dismisses the dialog and opens the system notification settings. The close button writes
 * a "shown" flag through SpUtils and then dismisses. A dismiss listener writes the same flag, so
 * every way of closing the dialog records it. In dailyMode the key gets today's date string
 * appended, which gives one flag per day; otherwise a single fixed key is used.
 */
package com.soltetec.newstar.provider.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView

import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.NotificationHelper
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.support.QueuedDialog
import com.sina.ggt.httpprovider.utils.FormatterUtils

/**
 * @description: 未开启通知栏弹窗
 */
class PushSettingDialog(context: Context, val dailyMode: Boolean) :
    QueuedDialog(context), View.OnClickListener {

    private var openButton: ImageView? = null
    private var closeButton: ImageView? = null

    companion object {
        /**
         * This is the prefix of the daily key. FormatterUtils.todayStr is appended to it, so a
         * flag written one day does not match the key checked on the next day.
         */
        private const val TYPE_DAILY_PUSH_SETTING_FILE_NAME_KEY = "COLUMN_push_setting_file_name_key"
    }

    /**
     * Shows the dialog through the shared DialogQueue, so it waits while another queued dialog is
     * on screen.
     */
    fun showDialog() {
        enqueue()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // This must run before setContentView. Requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_push_setting)
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindViews()
    }

    private fun bindViews() {
        openButton = findViewById(R.id.iv_push_open)
        // The id comes from com.soltetec.kepler's R, and onClick matches that same id.
        closeButton = findViewById(com.soltetec.kepler.R.id.iv_close)

        openButton?.setOnClickListener(this)
        closeButton?.setOnClickListener(this)
        // This fires on every dismissal, including a back press and the open button, so the flag
        // is written even when the user never taps close.
        setOnDismissListener {
            if (dailyMode) {
                SpUtils.putBoolean(
                    "mmkv_setting_file",
                    TYPE_DAILY_PUSH_SETTING_FILE_NAME_KEY + FormatterUtils.todayStr,
                    true
                )
            } else {
                SpUtils.putBoolean("mmkv_setting_file", "push_setting_file_name_key", true)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_push_open -> {
                dismiss()
                // The dismiss() call above also triggers the dismiss listener, so opening settings
                // records the flag as well.
                NotificationHelper.openNotificationSetting(context)
            }
            com.soltetec.kepler.R.id.iv_close -> {
                // This is the same write the dismiss listener does. The dismiss() below triggers
                // that listener, so a close tap writes the flag twice.
                if (dailyMode) {
                    SpUtils.putBoolean(
                        "mmkv_setting_file",
                        TYPE_DAILY_PUSH_SETTING_FILE_NAME_KEY + FormatterUtils.todayStr,
                        true
                    )
                } else {
                    SpUtils.putBoolean("mmkv_setting_file", "push_setting_file_name_key", true)
                }
                dismiss()
            }
        }
    }
}
