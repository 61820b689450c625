/*
 * Shows a single message fragment in the activity's container, with a back button that closes the
 * screen. On recreation the fragment restored by the manager is reused instead of adding another,
 * so the container holds one copy; setContentView must run first so that the container exists.
 */
package com.soltetec.newstar.module.quotation.optional.news

import android.os.Bundle
import android.widget.ImageView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.message.system.SystemMessageFragment
import com.soltetec.newstar.provider.framework.NBBaseActivity

class SystemMessageActivity : NBBaseActivity<NBPresenter<*, *>>() {

    private lateinit var currentFragment: SystemMessageFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_system_message)

        showMessageFragment()
        this.setupBackButton()
    }

    private fun showMessageFragment() {
        // Null here means nothing was restored or the fragment has another type, and either case
        // leads to creating a new one.
        val restored = supportFragmentManager.findFragmentById(R.id.fl_push_message_center) as? SystemMessageFragment
        if (restored != null) {
            currentFragment = restored
            return
        }
        currentFragment = SystemMessageFragment()
        supportFragmentManager.beginTransaction().add(R.id.fl_push_message_center, currentFragment).commit()
    }

    private fun setupBackButton() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
