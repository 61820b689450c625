/*
 * Builds and sends the three headline requests (banners, recommended columns and the paged news
 * list) and hands each response to the main thread. The list request reads login state from
 * UserHelper and pages with either a sortTimestamp cursor or, on first pages, the remembered
 * latestTimestamp. Before delivery, the list response is walked once to mark read items through
 * CacheHelper and to record the newest sortTimestamp. That recorded value is state shared across
 * calls on one instance and feeds the next first-page request.
 */
package com.soltetec.newstar.module.headline.topnews

import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.headline.CacheHelper
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.TopNewsBannerEntity
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity
import com.sina.ggt.httpprovider.data.news.TopNewsListEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class TopNewsModel : JsonRequestBody(), TopNewsContract.TopNewsRepository {

    /**
     * The API object is created on the first read of the api getter, not when the model is
     * constructed.
     */
    private val apiLazy = lazy {
        HttpApiFactory.getRjhyKeplerBusinessApi()
    }

    /**
     * Newest sortTimestamp seen in a first-page response; 0 means none yet, and the
     * newestTimestamp key is then left out.
     */
    private var latestTimestamp = 0L

    override fun fetchBanners(): Observable<Result<ArrayList<TopNewsBannerEntity>>> {
        return api.bannerNews
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun fetchColumn(): Observable<Result<TopNewsColumnEntity>> {
        // The column request always asks for at most 10 entries of one fixed subject code.
        val params = mutableMapOf<String, Any>("limit" to 10, "subjectCode" to "jrzg_jxlm")
        return api.getRecColumns(params)
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun fetchNewsList(
        pageNo: Int,
        columnCodes: String,
        sortTimestamp: Long
    ): Observable<Result<TopNewsListEntity>> {
        // Logged-out users send showPermission "1"; logged-in users send their userType as a
        // string.
        val isLogin = UserHelper.getInstance().isLogin
        var showPermission = "1"
        if (isLogin) {
            showPermission = UserHelper.getInstance().userInfo.userType.toString()
        }
        // A zero cursor marks the first page; any other value is a later page.
        val isFirstPage = if (sortTimestamp == 0L) "true" else "false"

        val args = HashMap<String, Any>().apply {
            this["appCode"] = "com.soltetec.kepler"
            this["adPageNo"] = pageNo.toString()
            this["columnCodes"] = columnCodes
            this["isFirstPage"] = isFirstPage
            this["showPermission"] = showPermission
            this["limit"] = "20"

            // Later pages send the cursor; first pages send newestTimestamp only once one is
            // known. Example: the first refresh sends neither key; if it returns items stamped
            // 300, 500 and 400, the next refresh sends newestTimestamp 500 as a Long.
            if (sortTimestamp != 0L) {
                this["sortTimestamp"] = sortTimestamp.toString()
            } else {
                if (latestTimestamp != 0L) {
                    this["newestTimestamp"] = latestTimestamp
                }
            }
        }

        return api.getHeadlinesNews(args)
            .doOnNext {
                //后台给的最新一条资讯的时间，下次刷新资讯用
                var newestTimestamp = 0L
                // Only successful responses are scanned; the max is taken only for first-page
                // requests, so load-more pages never move latestTimestamp.
                if (it.isNewSuccess) {
                    val newsList = it.data.newsList
                    newsList?.forEach { news ->
                        news.isRead = CacheHelper.isSeen(news.newsId)

                        if (sortTimestamp == 0L) {
                            if (news.sortTimestamp.longOrZero() > newestTimestamp) {
                                newestTimestamp = news.sortTimestamp.longOrZero()
                            }
                        }
                    }
                }
                // An empty, failed or later-page response leaves the remembered value as it was.
                if (newestTimestamp != 0L) {
                    latestTimestamp = newestTimestamp
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private val api: RjhyKeplerBusinessApi
        get() = apiLazy.value
}
