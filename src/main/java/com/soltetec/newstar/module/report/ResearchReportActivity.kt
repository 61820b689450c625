/*
 * Hosts ResearchReportFragment as the only content of the common layout. The activity has no
 * presenter logic of its own and passes no arguments to the fragment.
 */
package com.soltetec.newstar.module.report

import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity

class ResearchReportActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        showFragment(ResearchReportFragment())
    }

    companion object
}
