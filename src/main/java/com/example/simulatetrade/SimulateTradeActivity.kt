/*
 * Runs the simulated trading screen: it reads the launch extras, sets the title and top-right
 * action for the mode, then fills a tabbed ViewPager with pages built from those same extras. The
 * two companion builders write the extras under the keys parseIntent reads, so the keys in both
 * places must match. The start time is taken once in onCreate, and each onStop reports the seconds
 * since then together with the account kind. onDestroy sends a second exit event without those
 * values, and choosing a new page only hides the soft keyboard.
 */
package com.example.simulatetrade

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import androidx.viewpager.widget.ViewPager
import com.example.simulatetrade.adapter.TradePagerAdapter
import com.example.simulatetrade.my.MySimulateActivity
import com.example.simulatetrade.utils.EventTracker
import com.lorneza.data.Stock
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.sina.ggt.sensorsdata.SensorsDataHelper
import kotlinx.android.synthetic.main.simulate_trade_activity.*

/**
 * 模拟交易主页面
 */

class SimulateTradeActivity : CommonBaseActivity<com.nortevio.mvp.framework.presenter.Presenter<*, *>>()
        , ViewPager.OnPageChangeListener {
    // Tab index to open first; 0 leaves the pager on its default first page.
    private var position: Int = 0
    // Never null after parseIntent, which puts the trade mode in place of a missing value, so the
    // !! in setupViewPager holds once onCreate has run.
    private var simulateType: String? = "type_simulate_trade"
    private var stock: Stock? = null
    private var adapter: TradePagerAdapter? = null
    private var viewPager: ViewPager? = null
    // Set only in onCreate, so a later onStop measures from creation, not from the last resume:
    // created at 0 s and stopped at 90 s gives 90, and after returning and stopping at 150 s it
    // gives 150.
    private var startTime: Long = 0
    private var stopTime: Long = 0
    private var where: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        // Must run before the view setup below, which reads simulateType, position, stock and
        // where.
        parseIntent()
        setContentView(R.layout.simulate_trade_activity)
        initStatusBar()
        initViews3()
        setupViewPager()
    }

    private fun parseIntent() {
        intent?.run {
            position = getIntExtra("pos", 0)
            stock = getParcelableExtra("stock")
            where = getStringExtra("where")
            // A missing or null type falls back to trade mode.
            simulateType = getStringExtra("type_simulate") ?: "type_simulate_trade"
        }

    }

    private fun initStatusBar() {
        //设置系统栏颜色
        setStatusBarColor(Color.parseColor("#ffffff"))
        //设置系统栏字体及图标颜色
        StatusBarUtils.setStatusBarMode(true, false, this)
    }

    private fun initViews3() {
        // Any other value keeps the layout's own title and action texts.
        when (simulateType) {
            "type_simulate_game" -> {
                tv_title.text = resources.getString(R.string.stock_king_sim)
                tv_right_simulate.text = resources.getString(R.string.my_stock_king)
            }
            "type_simulate_trade" -> {
                tv_title.text = resources.getString(R.string.tv_simulate_trade)
                tv_right_simulate.text = resources.getString(R.string.my_simulate)
            }
        }

        img_back.setOnClickListener {
            finish()
        }
        tv_right_simulate.setOnClickListener {
            EventTracker.trackEventWithParam("exit_mysimulation", "source", "simulation")
            // Passes the current mode so the opened screen matches, and finish drops this screen
            // from the back stack.
            MySimulateActivity.startWithType(this, simulateType ?: "type_simulate_trade")
            finish()
        }
    }

    private fun setupViewPager() {
        adapter = TradePagerAdapter(this@SimulateTradeActivity.supportFragmentManager, stock, position, where, simulateType!!)
        viewPager = findViewById(R.id.viewPager)
        val tabLayout = findViewById<SlidingTabLayout>(R.id.tabLayout)
        viewPager?.adapter = adapter
        // Keeping as many off-screen pages as there are tabs keeps every page alive, so switching
        // tabs never rebuilds them; 0 if there is no adapter.
        viewPager?.offscreenPageLimit = adapter?.count ?: 0
        tabLayout.setViewPager(viewPager)
        if (position != 0) viewPager?.currentItem = position
        // Registered after the initial jump, so opening at a non-zero tab does not fire
        // onPageSelected.
        viewPager?.addOnPageChangeListener(this)

    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        handlePageSelected()
    }

    /**
     * A keyboard opened on the buy or sell page is closed when another page is chosen.
     */
    private fun handlePageSelected() {
        hideSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        SensorsDataHelper.SensorsDataBuilder().withElementContent("exit_simulation").track()

    }

    override fun onStop() {
        super.onStop()
        stopTime = System.currentTimeMillis()
        trackExit()

    }


    /**
     * 退出模拟交易页面埋点
     */
    private fun trackExit() {
        // Any type other than the exact trade string, including the game mode, counts as the
        // contest account.
        val account = if (simulateType == "type_simulate_trade") "simulation_trading_account" else "contest_trading_account"
        SensorsDataHelper.SensorsDataBuilder().withElementContent("exit_simulation")
                .withParam("staytime", (stopTime - startTime) / 1000).withParam("type_account", account).track()
    }

    companion object {
        /**
         * Sets no "where" extra, so parseIntent reads it as null.
         */
        fun launch(context: Activity, pos: Int, stock: Stock?, simulateType: String?) {
            val intent = Intent()
            intent.setClass(context, SimulateTradeActivity::class.java)
            intent.putExtra("pos", pos)
            // The cast selects the Parcelable overload of putExtra, which lets parseIntent read it
            // back with getParcelableExtra.
            intent.putExtra("stock", stock as Parcelable?)
            intent.putExtra("type_simulate", simulateType)
            context.startActivity(intent)
        }

        /**
         * Lets Java callers use SimulateTradeActivity.start directly without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Activity, pos: Int, stock: Stock?, where: String?, simulateType: String?) {
            val intent = Intent()
            intent.setClass(context, SimulateTradeActivity::class.java)
            intent.putExtra("pos", pos)
            intent.putExtra("stock", stock as Parcelable?)
            intent.putExtra("where", where)
            intent.putExtra("type_simulate", simulateType)
            context.startActivity(intent)
        }
    }
}
