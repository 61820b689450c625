/*
 * Hosts AiExamineFragment in the common layout under a title bar. createIntent stores the caller's
 * source as an extra, and trackEnterEvent reads it back when it reports the "enter_zhengu" event.
 */
package com.soltetec.newstar.module.quote.select.examine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.sensorsdata.SensorsBaseEvent

class AiExamineActivity : NBBaseActivity<Presenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)

        addFragment(AiExamineFragment())
    }

    override fun showsTitleBar(): Boolean {
        return true
    }

    companion object Launcher {

        fun createIntent(context: Context, source: String): Intent {
            return Intent(context, AiExamineActivity::class.java)
                .apply {
                    putExtra("source", source)
                }
        }

    }

    override fun trackEnterEvent() {
        // Reports a null source when the activity was started with an Intent that was not built by
        // createIntent.
        SensorsBaseEvent.onEvent("enter_zhengu", "source", intent.getStringExtra("source"))
    }

}
