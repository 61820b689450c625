/*
 * Rewrites the target url of an incoming push message by its data type, so that a tap opens an
 * in-app page, an in-app web view or the home page. route changes the customFields object in place
 * and returns the same message. buildQuery turns a map of parameters into an encoded query string
 * for the web view link.
 */
package com.soltetec.newstar.provider.getui

import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.RightAction
import com.soltetec.newstar.provider.navigations.AppPage
import com.soltetec.newstar.provider.navigations.NavigationHelper
import java.net.URLEncoder

class GetuiMessageRouter {

    companion object {

        @JvmStatic
        fun route(msg: GetuiMessage): GetuiMessage {
            // When customFields is null, nothing is changed and the message is returned as it
            // came.
            msg.customFields?.apply {
                when (dataType) {
                    // Types 1 and 200 ignore any pushed url; for example, type 1 always becomes
                    // the app scheme prefix followed by the index page path.
                    1 -> url = "ytx://com.nortevio.newbee" + AppPage.INDEX.path()
                    200 -> url = "ytx://com.nortevio.newbee" + AppPage.CHAT.path()
                    // keeps the pushed url as it is
                    5 -> {
                    }
                    3 -> {
                        // Type 3 opens an article in the web page. The article url is built from
                        // the message id, the current user token and the column code, then passed
                        // encoded inside the WEB page link with the message title and body.
                        val webUrl = WebViewIntents.buildRecommendArticleUrl(id, UserHelper.getInstance().token, 0, 0, columnCode, 0)
                        url = "ytx://com.nortevio.newbee" + AppPage.WEB.path() + "?" + buildQuery(
                                hashMapOf("url" to webUrl,
                                        "title" to msg.title,
                                        "rightAction" to RightAction.TEXT_RESIZE.value,
                                        "content" to msg.body,
                                        "shareTitle" to msg.title))
                    }

                    2 -> {
                        val shareParams: MutableMap<String, String> = HashMap()
                        shareParams["url"] = url
                        shareParams["title"] = msg.title
                        shareParams["content"] = msg.body
                        shareParams["shareTitle"] = msg.title
                        // The pushed url is first widened to its full form and then parsed; if
                        // parsing fails, the full form is kept as the target.
                        url = NavigationHelper.toFullUrl(url)
                        val uri = NavigationHelper.parseUri(url)
                        //这里不要默认在AppPage的path判断
                        if (uri == null) {
                            return@apply
                        }

                        val page = AppPage.fromPath(uri.path)
                        // A path that matches no known page falls back to the home page.
                        if (page == null) {
                            url = "ytx://com.nortevio.newbee" + AppPage.INDEX.path()
                            return@apply
                        }

                        // Both long page groups keep the full url unchanged, the conversation list
                        // keeps it too, and every other known page is sent home.
                        when (page) {
                            AppPage.GOLDWASHINGS,
                            AppPage.SIMULATION_HOME,
                            AppPage.AUDIOS,
                            AppPage.SUBJECT_LIST,
                            AppPage.QUANTIZATION,
                            AppPage.BULLANDBEAR,
                            AppPage.PEOPLE -> url = this.url
                            AppPage.HOTTOPIC,
                            AppPage.HOTTOPICDETAIL,
                            AppPage.REPORTCHOICE,
                            AppPage.REPORTNUGGET,
                            AppPage.SPECIALSTICK,
                            AppPage.AI_CHOOSE,
                            AppPage.CHOOSE_STOCK,
                            AppPage.STRATEGY_CHOOSE,
                            AppPage.COLUMN_DETAIL,
                            AppPage.LIVE_ROOM_NEW,
                            AppPage.MINIPROGRAM,
                            AppPage.STOCK_PAGE,
                            AppPage.AIEXAMINE,
                            AppPage.GOD_EYE_RESULT,
                            AppPage.STOCK_TRADE,
                            AppPage.MY_STOCK_TRADE,
                            AppPage.STOCK_TRADE_GAME,
                            AppPage.PERSONAL_SCORE,
                            AppPage.VIWEPOINT,
                            AppPage.VIDEO,
                            AppPage.SECTOR,
                            AppPage.GODEYE,
                            AppPage.WEB -> this.url = this.url
                            AppPage.CONVERSATION_LIST -> {
                            }
                            else -> url = "ytx://com.nortevio.newbee" + AppPage.INDEX.path()
                        }
                    }

                    else -> url = "ytx://com.nortevio.newbee" + AppPage.INDEX.path()
                }
            }

            return msg
        }

        /**
         * Each pair is appended as &key=value with only the value URL-encoded as UTF-8, and the
         * first & is then cut. For example, {a: "x y"} gives "&a=x+y" and then "a=x+y". An empty
         * map gives an empty string, and pair order follows the map's iteration.
         */
        private fun buildQuery(params: MutableMap<String, String>): String {
            val builder = StringBuilder()
            for (rmp in params.entries) {
                builder.append("&" + rmp.key + "=" + URLEncoder.encode(rmp.value, "UTF-8"))
            }

            if (builder.isNotEmpty()) {
                builder.delete(0, 1)
            }
            return builder.toString()
        }
    }
}
