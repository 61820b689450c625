/*
 * Shows a dialog that asks the user to turn on reminders. Cancel only closes it, while confirm
 * closes it and then opens the system notification settings for this app. The settings intent is
 * built per API level. If starting it throws, a second attempt opens the app's details page
 * instead, and a failure there is printed and ignored.
 */
package com.soltetec.newstar.liveroom

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * 直播间开启提醒弹出层
 */
class SetRemindDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_remind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                openNotificationSettings()
            }
        })
    }

    /**
     * 直接跳转通知管理
     */
    private fun openNotificationSettings() {
        val intent = Intent()
        try {
            //直接跳转到应用通知设置的代码：
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the package and channel are passed with the extra keys defined in
                // Settings.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context?.applicationInfo?.uid)
            }
            // API 21 to 25 take the "app_package" and "app_uid" extras instead.
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
                intent.putExtra("app_package", context?.packageName)
                intent.putExtra("app_uid", context?.applicationInfo?.uid)
            }
            // Below API 21 the app details screen is opened instead, keyed by "package".
            if (Build.VERSION.SDK_INT < 21) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.putExtra("package", context?.packageName)
            }
            // A null context skips the start without error. An exception such as
            // ActivityNotFoundException falls through to the details-page attempt.
            context?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback reuses the same intent, so extras from the first attempt stay on it.
            // The package data URI selects this app's details page.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.putExtra("package", context?.packageName)
            try {
                intent.data = Uri.fromParts("package", context?.packageName, null)
                context?.startActivity(intent)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Takes no arguments, so the dialog carries no state from its caller.
         */
        fun newInstance(): SetRemindDialogFragment {
            return SetRemindDialogFragment()
        }
    }
}
