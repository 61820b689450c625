/*
 * News fragment for one market; newsType chooses both the adapter and the HkUsNewsProvider.
 */
package com.soltetec.newstar.module.headline.ushk

import android.os.Bundle
import com.soltetec.newstar.module.news.HkUsNewsProvider
import com.soltetec.newstar.module.news.NewsProvider

/**
 * Description: 头条中的港股、美股资讯页，newsType 为 "hkstock" 或 "usstock"。
 */
class HeadlineUSHKFragment : BaseHeadlineFragment() {

    /**
     * Read from the arguments on each access; a fragment made without create() falls back to
     * "hkstock".
     */
    private val newsType: String
        get() = arguments?.getString(KEY_NEWS_TYPE) ?: "hkstock"

    override fun createAdapter(): HeadlineNewsAdapter? = HeadlineNewsAdapter(newsType)

    override fun createNewsModel(): NewsProvider = HkUsNewsProvider(newsType)

    override fun onTabSelected(position: Int) {}

    companion object {
        private const val KEY_NEWS_TYPE = "key_news_type"

        @JvmStatic
        fun create(hasLimit: Boolean, newsType: String): HeadlineUSHKFragment {
            val fragment = HeadlineUSHKFragment()
            fragment.arguments = Bundle().apply {
                // KEY_HAS_LIMIT comes from outside this class; both values travel in the arguments
                // Bundle, so they survive fragment recreation.
                putBoolean(KEY_HAS_LIMIT, hasLimit)
                putString(KEY_NEWS_TYPE, newsType)
            }
            return fragment
        }
    }
}
