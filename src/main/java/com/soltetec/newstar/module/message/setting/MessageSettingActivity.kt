/*
 * Shows five notification switches, loads their saved state through the presenter when the screen
 * is created, and sends the full set back whenever one is clicked. The presenter answers through
 * showSettings, which maps server flags to checkboxes, or through showDefaultSettings, which turns
 * every switch on. Each click also records an analytics event whose title and status come from the
 * clicked switch. The click handlers must be bound before loadSettings runs, because the
 * presenter's callback sets the checkbox states.
 */
package com.soltetec.newstar.module.message.setting

import android.os.Bundle

import com.soltetec.newstar.R
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.httpprovider.data.MessageSettingInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.activity_message_setting.*

class MessageSettingActivity : NBBaseActivity<MessageSettingPresenter>(), MessageSettingView {

    override fun createPresenter(): MessageSettingPresenter {
        return newPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_setting)
        bindSwitchListeners()
        presenter.loadSettings()
    }

    fun bindSwitchListeners() {
        cb_switch_noon.setOnClickListener {
            // The five booleans only mark which switch was clicked. They choose the analytics
            // title; they do not choose what gets saved.
            saveSettings(true, false, false, false, false)
        }

        cb_switch_evening.setOnClickListener {
            saveSettings(false, true, false, false, false)
        }

        cb_switch_weekly.setOnClickListener {
            saveSettings(false, false, true, false, false)
        }

        cb_switch_financial.setOnClickListener {
            saveSettings(false, false, false, true, false)
        }

        cb_switch_stock_change.setOnClickListener {
            saveSettings(false, false, false, false, true)
        }
    }


    // Every switch's current state is sent, not just the clicked one, so the server always
    // receives a full set of five flags.
    private fun saveSettings(isNoon: Boolean, isEvening: Boolean, isWeekly: Boolean, isFinancial: Boolean, isStockChange: Boolean) {
        // The checkbox has already toggled when the click listener runs, so isChecked is the new
        // state. For example, tapping an on noon switch sends 0 for noon.
        val isNoonInt = if (cb_switch_noon.isChecked) 1 else 0
        val isEveningInt = if (cb_switch_evening.isChecked) 1 else 0
        val isWeeklyInt = if (cb_switch_weekly.isChecked) 1 else 0
        val isFinancialInt = if (cb_switch_financial.isChecked) 1 else 0
        val isStockChangeInt = if (cb_switch_stock_change.isChecked) 1 else 0
        presenter.updateSettings(isNoonInt, isEveningInt, isWeeklyInt, isFinancialInt, isStockChangeInt)
        var title = ""
        var status = "on"
        // isNoon is tested first and then isEvening. Any other click reaches the else branch,
        // which reports the weekly switch's state.
        when {
            isNoon -> {
                title = "noon_review"
                status = if (cb_switch_noon.isChecked) "on" else "off"
            }
            isEvening -> {
                title = "night_commentary"
                status = if (cb_switch_evening.isChecked) "on" else "off"

            }
            else -> {
                title = "optional_weekly_report"
                status = if (cb_switch_weekly.isChecked) "on" else "off"
            }
        }
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("switch_smart_kanpan_set")
                .withParam("title", title)
                .withParam("status",status)
                .track()
    }

    // createPresenter gets its presenter from here.
    protected open fun newPresenter(): MessageSettingPresenter {
        return MessageSettingPresenter(this)
    }

    override fun showSettings(data: MessageSettingInfo) {
        // Only the value 1 turns a switch on; any other value leaves it off.
        cb_switch_noon.isChecked = data.isNoon == 1
        cb_switch_evening.isChecked = data.isEvening == 1
        cb_switch_weekly.isChecked = data.isWeekly == 1
        cb_switch_financial.isChecked = data.isFinancialReport == 1
        cb_switch_stock_change.isChecked = data.isStockChange == 1
    }

    // The presenter calls this when the server has no saved settings or the load fails.
    override fun showDefaultSettings() {
        cb_switch_noon.isChecked = true
        cb_switch_evening.isChecked = true
        cb_switch_weekly.isChecked = true
        cb_switch_financial.isChecked = true
        cb_switch_stock_change.isChecked = true
    }
}
