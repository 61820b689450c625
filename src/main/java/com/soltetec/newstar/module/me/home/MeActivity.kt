package com.soltetec.newstar.module.me.home

import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * 我的主页
 */
class MeActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before MeFragment is passed to addFragment, so it already exists at that point.
        setContentView(R.layout.activity_common_layout)
        addFragment(MeFragment(), false)
    }
}
