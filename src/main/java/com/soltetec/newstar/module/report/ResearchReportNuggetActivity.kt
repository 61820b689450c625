/*
 * Opens the research report list screen. It puts a ResearchReportFragment, carrying the tab index
 * from the intent, into a common layout.
 */
package com.soltetec.newstar.module.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * Describe: 研报掘金的列表页，index 0~3 依次为每日晨会、最新研报、套利空间、研报情感。
 */
class ResearchReportNuggetActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(ResearchReportFragment.newInstance(intent.getIntExtra(KEY_INDEX, 0)))
        }
    }

    companion object {
        private const val KEY_INDEX = "index"

        @JvmStatic
        fun createIntent(context: Context, index: Int): Intent {
            // Callers should build the intent here so the extra uses the key onCreate reads.
            // Without that extra, tab 0 is shown.
            return Intent(context, ResearchReportNuggetActivity::class.java).putExtra(KEY_INDEX, index)
        }
    }
}
