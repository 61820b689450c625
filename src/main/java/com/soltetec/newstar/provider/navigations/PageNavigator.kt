/*
 * Opens two web pages, the contest leaderboard and the user's bonus page, by filling a page domain
 * template and launching the web view activity. Top-level functions do the work, and the
 * PageNavigator object forwards to them for static-style callers.
 */
package com.soltetec.newstar.provider.navigations

import android.app.Activity
import android.content.Context
import com.nortevio.domain.DomainUtil
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.WebViewTheme
import com.soltetec.newstar.module.webview.data.RightAction
import com.soltetec.newstar.module.webview.data.WebDataType
import com.soltetec.newstar.module.webview.data.WebViewData
import com.sina.ggt.domain.config.PageType

fun openLeaderBoard(context: Context, source: String, tab: String = "0", subTab: String = "0") {
    // The template receives source, tab and subTab in that order; tab and subTab default to "0".
    val url = String.format(DomainUtil.getPageDomain(PageType.LEADER_BOARD), source, tab, subTab)
    val data = WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
            .title("大赛牛人榜")
            .canReload(false)
            .hasTheme(true)
            .rightAction(RightAction.RANK_INTRO.value)
            .build()

    val intent = WebViewIntents.buildIntent(context, data)
    context.startActivity(intent)
}

fun openMyBonus(context: Context, source: String) {
    // When the user is not logged in, a login flow is started instead and the bonus page is not
    // opened.
    if (ensureLoggedIn(context)) {
        val url = String.format(DomainUtil.getPageDomain(PageType.MY_BONUS), source)
        context.startActivity(WebViewIntents.buildIntent(context, WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
            .title("我的奖金")
            .showTitleBarBottomLine(false)
            .withOtherData(hashMapOf("key_theme_style" to WebViewTheme.THEME_RED))
            .rightAction(RightAction.CASH_RECORD.value)
            .build()))
    }
}

/**
 * Returns the login state read before any login starts, so a caller never waits for the login to
 * finish. When the user is not logged in, the context must be an Activity or the cast throws.
 */
private fun ensureLoggedIn(context: Context): Boolean {
    val loggedIn = UserHelper.getInstance().isLogin
    if (!loggedIn) {
        FreeLoginManager.getInstance().loginWithSource(context as Activity, "other")
    }
    return loggedIn
}

/**
 * The same page openers as a named object, for callers that write PageNavigator.openX(...); each
 * method hands over to the top-level function of the same name.
 */
object PageNavigator {

    @JvmStatic
    @JvmOverloads
    fun openLeaderBoard(context: Context, source: String, tab: String = "0", subTab: String = "0") {
        // The full package name is needed here, because an unqualified call would resolve to this
        // member and call itself.
        com.soltetec.newstar.provider.navigations.openLeaderBoard(context, source, tab, subTab)
    }

    @JvmStatic
    fun openMyBonus(context: Context, source: String) {
        com.soltetec.newstar.provider.navigations.openMyBonus(context, source)
    }
}
