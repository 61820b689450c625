/*
 * Hosts EmotionTurnListFragment, passing it the Stock supplied through createIntent.
 */
package com.soltetec.newstar.module.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.provider.framework.NBBaseActivity
import org.jetbrains.anko.bundleOf

class EmotionTurnListActivity : NBBaseActivity<NBPresenter<*, *>>() {

    companion object {
        fun createIntent(context: Context, stock: Stock): Intent {
            val intent = Intent(context, EmotionTurnListActivity::class.java)
            // The key must match the one read in onCreate.
            intent.putExtra("key_stock_data", stock)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emotion_turn_list)
        StatusBarUtils.setStatusBar(true, false, this)
        showFragment(EmotionTurnListFragment::class.java.newInstance().also {
            // The fragment reads the stock under the "stock" key; the value is null when the
            // intent did not come from createIntent.
            it.arguments = bundleOf("stock" to intent.getParcelableExtra<Stock>("key_stock_data"))
        })
    }
}
