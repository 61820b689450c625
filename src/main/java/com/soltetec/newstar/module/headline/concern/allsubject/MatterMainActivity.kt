/*
 * Hosts one MatterMainFragment in the common fragment container and gives the screen white status
 * and navigation bars. onCreate sets the layout and colors, then initFragment either adopts a
 * fragment the fragment manager restored or adds a new one, so currentFragment is set before
 * onCreate returns.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity
import org.jetbrains.anko.intentFor

class MatterMainActivity : NBBaseActivity<NBPresenter<*, *>>() {
    private lateinit var currentFragment: MatterMainFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_with_fragment)
        setStatusBarColor(Color.WHITE)
        window.navigationBarColor = Color.WHITE
        initFragment()
    }

    private fun initFragment() {
        // A new fragment is created and added unless one was already restored.
        val restored = supportFragmentManager.findFragmentById(R.id.fragment_container) as? MatterMainFragment
        // After recreation the manager reattaches the earlier fragment itself, so adding a new one
        // here would stack two fragments in the container.
        if (restored != null) {
            currentFragment = restored
            return
        }
        currentFragment = MatterMainFragment.newInstance()
        // Place currentFragment in the fragment container.
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, currentFragment)
                .commit()
    }

    companion object {
        /**
         * Callers open this screen through this helper, which builds the intent with no extras.
         */
        fun start(context: Context) {
            context.startActivity(context.intentFor<MatterMainActivity>())
        }
    }
}
