package com.soltetec.newstar.module.simulateStock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.simulateStock.delegate.CommunicationDelegate
import com.soltetec.newstar.module.simulateStock.delegate.GameNewsDelegate
import com.soltetec.newstar.provider.framework.NBBaseActivity

/**
 * The game's forum: 大赛资讯 (tab 0) and 交流区 (tab 1); "id" names a post to show first.
 */
class GameForumActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_forum)
        findViewById<TextView>(R.id.tv_title).text = "大赛社区"
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = if (position == 0) GameNewsDelegate() else CommunicationDelegate()
            override fun getCount(): Int = TITLES.size
            override fun getPageTitle(position: Int): CharSequence = TITLES[position]
        }
        findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(pager, TITLES)
        pager.currentItem = intent.getIntExtra(KEY_TAB, 0).coerceIn(0, TITLES.size - 1)
    }

    companion object {
        private const val KEY_TAB = "tab"
        private const val KEY_ID = "id"
        private val TITLES = arrayOf("大赛资讯", "交流区")

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, tab: Int, id: String? = null) {
            context ?: return
            context.startActivity(Intent(context, GameForumActivity::class.java).apply {
                putExtra(KEY_TAB, tab)
                putExtra(KEY_ID, id)
            })
        }
    }
}
