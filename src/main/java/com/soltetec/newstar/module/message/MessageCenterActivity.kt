/*
 * Sets the shared single-container layout and commits a new MessageCenterFragment into
 * fragment_container, so all of the message center's content comes from that fragment.
 */
package com.soltetec.newstar.module.message

import android.os.Bundle

import com.nortevio.appframework.FragmentHelper
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * 消息入口页
 */
class MessageCenterActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        addFragment()
    }


    private fun addFragment() {
        FragmentHelper.commitFragmentAt(supportFragmentManager, R.id.fragment_container, MessageCenterFragment())
    }

    companion object

}
