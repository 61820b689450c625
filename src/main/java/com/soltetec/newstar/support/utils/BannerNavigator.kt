package com.soltetec.newstar.support.utils

import android.content.Context
import com.sina.ggt.httpprovider.data.BannerData

/**
 * Opens a banner's target the same way BannerHandler does.
 */
object BannerNavigator {

    @JvmStatic
    fun navigate(bannerData: BannerData, context: Context?, source: String) {
        BannerHandler.openBanner(bannerData, context, source)
    }
}
