/*
 * Opens article and topic detail pages by filling DomainUtil page templates with String.format,
 * logging the resulting URL and starting a web view activity for it. Values are passed by
 * position, so their order must match the placeholders of each template, and null strings are
 * replaced by empty ones.
 */
package com.soltetec.newstar.module.headline

import android.content.Context
import com.nortevio.domain.DomainUtil
import com.nortevio.logutil.Logger
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.sina.ggt.domain.config.PageType

/**
 * 新闻文章跳转工具
 */
class NewsNavigator {
    companion object {

        /**
         * 打开专题详情页
         */
        fun openTopicDetail(
            context: Context,
            id: String?,
            title: String?,
            summary: String?,
            imageUrl: String?,
            source: String = "other"
        ) {
            // The topic template is filled with the id, then the source.
            val domain = DomainUtil.getPageDomain(PageType.NEWS_TOPIC_DETAIL)
            val url = String.format(domain, id ?: "", source)
            Logger.d("AnalyticsMessages", "埋点数据: enter_subjectpage --> url-$url")
            context.startActivity(
                WebViewIntents.shareUrlIntent(
                    context,
                    url,
                    "【专题】" + (title ?: ""),
                    summary ?: "",
                    imageUrl ?: ""
                )
            )
        }

        /**
         * 打开资讯文章，并进行埋点追踪
         *
         * @param context 上下文
         * @param articleId 文章ID
         * @param isFlash 是否为快讯
         * @param source 来源（用于标识进入文章的渠道）
         */
        @JvmStatic
        fun openArticle(
            context: Context,
            id: String?,
            articleId: String?,
            subTitle: String?,
            isHighlight: Boolean = false,
            isFlash: Boolean = false,
            position: String,
            source: String = "other",
            showComment: Boolean = false,
            showShare: Boolean = false
        ) {
            // Empty when the user has no token; it is still placed in the URL.
            val token = UserHelper.getInstance().token.orEmpty()
            // Flash news gets a fixed title and no subtitle, while other articles keep the
            // caller's subtitle and an empty title.
            val webViewTitle = if (isFlash) "7x24快讯" else ""
            val subTitle = if (isFlash) "" else subTitle
            val domain = DomainUtil.getPageDomain(PageType.NEWS_ARTICLE_DETAIL)
            // Flags are encoded as 1 or 0, e.g. isFlash true and showShare true put 1 in those two
            // slots and 0 in the other flag slots.
            val url = String.format(domain, articleId ?: "", subTitle ?: "", token, if (isHighlight) 1 else 0, if (isFlash) 1 else 0, position, source, if (showComment) 1 else 0, if (showShare) 1 else 0)
            Logger.d("AnalyticsMessages", "埋点数据: view_article --> url-$url")
            context.startActivity(WebViewIntents.titledUrlIntent(context, url, webViewTitle, subTitle))
        }
    }
}
