/*
 * Wraps NewStockApi calls for headline news and moves each result onto the Android main thread
 * before returning it. The api comes through the constructor and defaults to HttpApiFactory's
 * NewStockApi, so tests or subclasses can pass another. Several methods are aliases that share one
 * request. getVideoUrl and getRecommendVideosUrl go to fetchVideoUrl, and reportVideoClick and
 * reportNewsClick go to trackVisit. getRecommendNews reaches getNewsList with its arguments put
 * back in getNewsList's order. User token and type are read from UserHelper on every call, never
 * cached.
 */
package com.soltetec.newstar.module.headline

import android.content.Context
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.NewStockApi
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.RecommendVideoUrl
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Description: 头条资讯的数据源：资讯列表、视频播放地址和阅读数上报。
 * Every observable is delivered on the main thread.
 */
open class HeadlineModel @JvmOverloads constructor(
    private val api: NewStockApi = HttpApiFactory.getNewStockApi(),
    @Suppress("UNUSED_PARAMETER") compatibleApi: Any? = null
) : BaseModel() {

    /**
     * 视频（或音频）的播放地址
     */
    fun fetchVideoUrl(newsId: String?): Observable<Result<RecommendVideoUrl>> {
        // serverId() is turned into text and parsed as a Long; anything unparsable becomes 0, e.g.
        // "12" gives 12 and "abc" gives 0.
        val serverId = DeviceUtils.serverId().toString().toLongOrNull() ?: 0L
        // A null newsId or a null token is sent as an empty string.
        return api.getRecommendMediaUrl(newsId ?: "", UserHelper.getInstance().token.orEmpty(), serverId)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Alias of fetchVideoUrl; same request and same thread.
     */
    fun getVideoUrl(newsId: String?): Observable<Result<RecommendVideoUrl>> = fetchVideoUrl(newsId)

    fun getRecommendVideosUrl(newsId: String?): Observable<Result<RecommendVideoUrl>> = fetchVideoUrl(newsId)

    /**
     * 上报一次阅读（点击），结果不关心
     */
    fun trackVisit(context: Context?, newsId: String?): Observable<Result<*>> {
        // The hit is counted under APPLICATION_CODE. The map widens the reply to Result<*> so
        // callers need not know its element type.
        return api.getHitCount(newsId ?: "", APPLICATION_CODE)
            .map { it as Result<*> }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun reportVideoClick(context: Context?, newsId: String?): Observable<Result<*>> = trackVisit(context, newsId)

    /**
     * The cast is unchecked and changes only the static type, giving callers Result<Any> from the
     * same request as trackVisit.
     */
    @Suppress("UNCHECKED_CAST")
    fun reportNewsClick(context: Context?, newsId: String?): Observable<Result<Any>> = trackVisit(context, newsId).map { it as Result<Any> }

    /**
     * 资讯列表。sortTimestamp 为空时取最新一页；direction 为翻页方向（"UP" 取更新的，"DOWN" 取更早的）。
     */
    fun getNewsList(
        context: Context?,
        columnCodes: String?,
        subject: String?,
        sortTimestamp: Long?,
        hasContent: Int?,
        direction: String?,
        dataType: String?,
        limit: Int
    ): Observable<Result<List<RecommendInfo>>> {
        // Read at call time, so a login or logout takes effect on the next request.
        val user = UserHelper.getInstance()
        // The api takes subject before columnCodes, the reverse of this method's parameters. The
        // two null arguments are left unset by this model.
        return api.getNewsList(
            subject, columnCodes, APPLICATION_CODE, user.userType,
            sortTimestamp, hasContent, direction, limit, null, dataType,
            user.token, null
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same list as getNewsList, with the subject before the column codes.
     */
    fun getRecommendNews(
        context: Context?,
        subject: String?,
        columnCodes: String?,
        sortTimestamp: Long?,
        hasContent: Int?,
        direction: String?,
        dataType: String?,
        limit: Int
    ): Observable<Result<List<RecommendInfo>>> {
        // Swaps subject and columnCodes back into getNewsList's order, so both methods send
        // identical requests.
        return getNewsList(context, columnCodes, subject, sortTimestamp, hasContent, direction, dataType, limit)
    }

    companion object {
        /**
         * Sent as the application code with both hit counts and news lists.
         */
        const val APPLICATION_CODE = "com.soltetec.kepler"
    }
}
