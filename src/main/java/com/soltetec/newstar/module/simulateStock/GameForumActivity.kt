/*
 * Screen with a sliding tab bar over a ViewPager whose pages come from StockBarPagerAdapter. The
 * start helper puts the tab index and an optional id into the intent. onCreate passes that id to
 * the adapter and selects the requested tab.
 */
package com.soltetec.newstar.module.simulateStock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * The game's forum: 大赛播报 (tab 0) and 大赛互动区 (tab 1); "id" is handed to the 互动区 list.
 */
class GameForumActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_forum)
        findViewById<TextView>(R.id.tv_title).text = "大赛社区"
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // The id extra is null when start was called without one.
        pager.adapter = StockBarPagerAdapter(this, supportFragmentManager, intent.getStringExtra(KEY_ID))
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(pager, TITLES)
        // Tab numbers outside the range are clamped: with two titles, -1 opens tab 0 and 5 opens
        // tab 1.
        pager.currentItem = intent.getIntExtra(KEY_TAB, 0).coerceIn(0, TITLES.size - 1)
    }

    companion object {
        private const val KEY_TAB = "tab"
        private const val KEY_ID = "id"
        /**
         * Read once, when the companion object is first used, and shared by the tab bar and the
         * clamp in onCreate.
         */
        private val TITLES = StockBarPagerAdapter.getTitles()

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, tab: Int, id: String? = null) {
            // With a null context, start does nothing.
            context ?: return
            context.startActivity(Intent(context, GameForumActivity::class.java).apply {
                putExtra(KEY_TAB, tab)
                putExtra(KEY_ID, id)
            })
        }
    }
}
