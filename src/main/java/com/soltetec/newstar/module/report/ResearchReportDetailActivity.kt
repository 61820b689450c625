/*
 * Opens the research report detail page for one stock. createIntent stores the Stock under
 * KEY_STOCK_DATA, and onCreate reads it back and hands it to
 * ResearchReportDetailFragment.newInstance, which stores it under the same key in the fragment's
 * arguments.
 */
package com.soltetec.newstar.module.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.provider.framework.NBBaseActivity

class ResearchReportDetailActivity : NBBaseActivity<NBPresenter<*, *>>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_layout)
        StatusBarUtils.setStatusBarMode(true, false, this)
        // If the activity has no intent, a toast asks the user to retry and the activity closes
        // instead of showing the fragment.
        intent?.run {
            val stock: Stock = getParcelableExtra(KEY_STOCK_DATA)
            showFragment(ResearchReportDetailFragment.newInstance(stock = stock))
        } ?: run {
            ToastUtils2.showToast("未找到对应股票信息，请重试")
            finish()
        }
    }

    companion object {
        const val KEY_STOCK_DATA = "key_stock_data"
        fun createIntent(context: Context, stock: Stock): Intent {
            return Intent(
                context,
                ResearchReportDetailActivity::class.java
            ).apply {
                putExtra(KEY_STOCK_DATA, stock)
            }
        }
    }
}
