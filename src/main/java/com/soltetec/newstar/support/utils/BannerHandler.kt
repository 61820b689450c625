/*
 * Opens a tapped banner. Both public entry points go through openBannerInternal, which first
 * clears the shared officialContent field. For an official-type banner, it parses the guide
 * content JSON into that field and opens a mini program. For any other banner with a non-empty
 * link, it opens the link as a web page.
 */
package com.soltetec.newstar.support.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebUrlBuilder
import com.soltetec.newstar.provider.navigations.NavigationHelper
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.OfficialContent

open class BannerHandler {
    companion object {
        /**
         * Reset to null at the start of every open call, even when the context is null, so it
         * holds only the latest official banner's content.
         */
        var officialContent: OfficialContent? = null
        /**
         * 打开banner
         */
        fun openBanner(bannerData: BannerData, context: Context?, source: String) {
            // Passes an empty event title.
            openBannerInternal(bannerData, context, source, "")
        }

        fun openBannerWithTitle(
            bannerData: BannerData,
            context: Context?,
            source: String,
            eventTitle: String?
        ) {
            openBannerInternal(bannerData, context, source, eventTitle)
        }

        private fun openBannerInternal(
            bannerData: BannerData,
            context: Context?,
            source: String,
            eventTitle: String?
        ) {
            officialContent = null
            if (context == null) {
                return
            }
            // 引导关注公众号类型的banner
            if (bannerData.isOfficial()) {
                // Gson fills this from the banner's guideContent string before the mini program
                // opens.
                officialContent =
                    Gson().fromJson(bannerData.guideContent, object : TypeToken<OfficialContent>() {}.type)
                MiniProgramShareUtils.openMiniProgram(context, source)
                return
            }
            if (bannerData.link.isNullOrEmpty()) {
                return
            }
            // Links containing "ytx" open exactly as given; all other links are rebuilt through
            // WebUrlBuilder with a showPermission parameter set to the current user type.
            if (!bannerData.link!!.contains("ytx")) {
                NavigationHelper.openWebPage(
                    context, WebUrlBuilder(context, bannerData.link)
                        .putParam("showPermission", "" + UserHelper.getInstance().getUserType())
                        .buildUrl(),
                    bannerData.title,
                    source,
                    eventTitle
                )
            } else {
                NavigationHelper.openWebPage(
                    context,
                    bannerData.link!!,
                    bannerData.title,
                    source,
                    eventTitle
                )
            }
        }
    }
}
