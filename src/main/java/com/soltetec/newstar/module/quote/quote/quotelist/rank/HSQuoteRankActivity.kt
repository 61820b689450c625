/*
 * Shows a titled 沪深 rank list. The "sortConfig" extra picks the title and the request, and a
 * HSQuoteListRankFragment created with that request shows the list.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank

import android.os.Bundle
import android.widget.TextView
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.quote.quote.quotelist.HSQuoteListRankFragment
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType
import com.soltetec.newstar.provider.framework.NBBaseActivity
import org.jetbrains.anko.bundleOf

/**
 * The full 沪深 rank list in the order of the "sortConfig" it is opened with: change descending
 * (涨幅榜), change ascending (跌幅榜) or by price.
 */
class HSQuoteRankActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_rank_container)
        // A missing extra, or one that is not a RankSortConfig, falls back to the default config
        // of percent descending, which opens 涨幅榜.
        val config = intent.getSerializableExtra("sortConfig") as? RankSortConfig ?: RankSortConfig()
        // Only percent with DES or ASC gets one of the two named lists; any other field, or
        // percent with DEFAULT, opens 沪深排行.
        val (title, request) = when {
            config.sortField == "percent" && config.sortType == SortType.DES -> "涨幅榜" to HSRankQuoteRequest(1101, 0)
            config.sortField == "percent" && config.sortType == SortType.ASC -> "跌幅榜" to HSRankQuoteRequest(1101, 1)
            else -> "沪深排行" to HSRankQuoteRequest(1000002)
        }
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        // On recreation the fragment manager restores the list fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            val fragment = HSQuoteListRankFragment::class.java.newInstance().apply {
                arguments = bundleOf("request" to request)
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
        }
    }
}
