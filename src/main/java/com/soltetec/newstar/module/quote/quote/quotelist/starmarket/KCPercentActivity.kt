/*
 * Hosts a full-screen stock list. It reads the kc_type extra that createIntent sets, attaches a
 * KCConceptDelegate in full-list mode to the fragment container, and picks one of two titles from
 * that type. The delegate registers its event-bus subscription in onResume and unregisters it in
 * onPause, so refresh events reach it only while this screen is in front.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.starmarket

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.quote.quote.quotelist.starmarket.delegate.KCConceptDelegate
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class KCPercentActivity : NBBaseActivity<NBPresenter<*, *>>() {

    private lateinit var kcConceptDelegate: KCConceptDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kc_concept)
        initView()
    }

    private fun initView() {
        val type = intent.getStringExtra("kc_type")
        // Passing false selects the delegate's full, sortable list rather than its ten-item
        // preview.
        kcConceptDelegate = KCConceptDelegate(type, false)
        kcConceptDelegate.attach(this, findViewById<FrameLayout>(R.id.fragment_container_kc))

        // Only "percent" picks the first title; any other value, including a missing extra, gets
        // the second.
        titleBar.setTitle(if (type == "percent") "科创板成分股" else "科创板概念股")
        titleBar.setTitleColor(Color.BLACK)

        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setRefreshHeader(HeaderRefreshView(this))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The pull-to-refresh gesture only closes its header here and does not ask the
                // delegate to reload.
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        kcConceptDelegate.registerEventBus()
    }

    override fun onPause() {
        super.onPause()
        kcConceptDelegate.unregisterEventBus()
    }

    companion object {
        fun createIntent(context: Context, type: String): Intent {
            return Intent(context, KCPercentActivity::class.java).apply {
                putExtra("kc_type", type)
            }
        }
    }
}
