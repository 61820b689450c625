/*
 * Hosts a StockGameFragment in the stock game layout. Like the home screen, it closes itself when
 * a request with code 1000 returns RESULT_OK and posts a CodeExtrasBean with
 * MainActivity.clubTabIndex over EventBus.
 */
package com.soltetec.newstar.module.simulateStock

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.module.simulateStock.fragment.StockGameFragment
import com.soltetec.newstar.provider.bean.CodeExtrasBean
import com.soltetec.newstar.provider.framework.NBBaseActivity
import org.greenrobot.eventbus.EventBus

class StockGameActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_game_home)
        addFragment(StockGameFragment())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // finish only schedules the close, so the event post below still runs.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            finish()
            EventBus.getDefault().post(CodeExtrasBean(MainActivity.clubTabIndex))
        }
    }

    companion object {}
}
