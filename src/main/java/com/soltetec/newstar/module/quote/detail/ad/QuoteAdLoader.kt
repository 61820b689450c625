package com.soltetec.newstar.module.quote.detail.ad

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.quote.detail.pankou.AdBannerFragment
import com.soltetec.newstar.module.quote.detail.pankou.NewsDeliverDelegate

/**
 * Fills the ad and deliver-news slots of a quote page.
 */
class QuoteAdLoader {

    /** Puts the quote-page ad banner of [marketCode] into [container]. */
    fun loadAd(fragment: Fragment, container: View?, marketCode: String, name: String?, tab: String?) {
        loadQuoteAd(fragment, container, marketCode, name, tab)
    }

    companion object {
        @JvmField
        val instance = QuoteAdLoader()

        @JvmStatic
        fun loadQuoteAd(fragment: Fragment, container: View?, marketCode: String, name: String?, tab: String?) {
            val group = container as? ViewGroup ?: return
            if (!fragment.isAdded) return
            group.removeAllViews()
            AdBannerFragment(marketCode, tab, name).attach(fragment, group)
        }

        /** Shows the news that moved the stock in [container]. */
        @JvmStatic
        fun loadDeliverNews(fragment: Fragment, container: View?, symbol: String, name: String?, market: String?) {
            val group = container as? ViewGroup ?: return
            if (!fragment.isAdded) return
            NewsDeliverDelegate(fragment.childFragmentManager, symbol, name, market).attach(fragment, group)
        }
    }
}
