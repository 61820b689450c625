/*
 * Shows sector rankings in three swipeable tabs on a view pager, with a search shortcut in the
 * title bar. Launch extras choose the starting tab and a flag that is passed to the page adapter.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank

import android.os.Bundle
import android.view.View
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.framework.NBBaseActivity
import kotlinx.android.synthetic.main.activity_quote_rank_bk_plate.*
import org.jetbrains.anko.startActivity

/**
 * @desc: 板块排行
 */
class BKPlateRankActivity : NBBaseActivity<NBPresenter<*, *>>() {

    private val tabTitles: Array<String> = arrayOf("行业", "概念", "地区")

    /**
     * Stays false unless the launching intent carries hq_bk; it must be read before the adapter is
     * built.
     */
    private var hqBk = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_rank_bk_plate)
        StatusBarUtils.setStatusBar(true, false, this)
        setupViews()
    }

    private fun setupViews() {
        // Index of the tab to open first; when the extra is absent, the first tab is used.
        val position = intent.getIntExtra("position", 0)
        if (intent.hasExtra("hq_bk")) {
            hqBk = intent.getBooleanExtra("hq_bk", false)
        }
        title_bar.setTitle("板块排行")
        title_bar.setRightIconAction(View.OnClickListener {
            startActivity<SearchActivity>()
        })
        view_pager.adapter = BKPlateRankAdapter(supportFragmentManager, tabTitles, hqBk)
        // Keeps all three pages alive, so switching tabs does not recreate them.
        view_pager.offscreenPageLimit = tabTitles.size
        tab_layout.setViewPager(view_pager,tabTitles)
        // Must come after the adapter is set, because ViewPager ignores the current item while it
        // has no adapter.
        view_pager.currentItem = position
    }
}
