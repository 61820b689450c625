/*
 * Builds the JSON request for one page of column news and cleans the returned items before the
 * presenter sees them. A zero sortTimestamp asks for the newest page with pinned items included.
 * It also sends the newest timestamp kept from an earlier newest-page load. A nonzero one pages
 * from that timestamp without pinned items. Results reach subscribers on the Android main thread.
 */
package com.soltetec.newstar.module.headline.section.fragment

import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.headline.CacheHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SectionModelImpl : JsonRequestBody(), SectionContract.SectionModel {

    /**
     * Created on the first request.
     */
    private val api: RjhyKeplerBusinessApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }
    /**
     * Kept across calls on this instance. It is updated only by newest-page loads that return an
     * item with a nonzero timestamp.
     */
    private var newestTimestamp: Long = 0L

    override fun getNewsList(columnCode: String?, sortTimestamp: Long, columnType: Int?): Observable<Result<SubjectArticleEntity>> {
        val params = HashMap<String, Any?>()
        params["columnType"] = columnType
        params["hasHitCount"] = "true"
        params["hasPraiseCount"] = "true"
        params["hasContent"] = "true"
        // 20 matches the threshold the presenter uses to decide there is no more data.
        params["pageSize"] = "20"
        params["columnCodes"] = mutableListOf(columnCode)

        //根据是否加载更多，过滤参数
        if (sortTimestamp != 0L) {
            params["sortTimestamp"] = sortTimestamp
            params["hasTopStatusNews"] = "false"
        } else {
            params["hasTopStatusNews"] = "true"
            if (newestTimestamp != 0L) {
                params["newestTimestamp"] = newestTimestamp
            }
        }

        return api.getNewsListBySubject(toRequestBody(params as Map<String, Any>))
                .doOnNext {
                    // This runs before observeOn, so items are cleaned on the thread that emits
                    // the response, not on the main thread.
                    if (it.isNewSuccess()) {
                        var nestTimestamp = 0L
                        it.data.newsList?.forEach { news ->
                            news.title = news.title?.trim()?.replace("\n", "")
                            news.introduction = news.introduction?.trim()?.replace("\n", "")
                            news.isRead = CacheHelper.isSeen(news.newsId)
                            news.columnType = columnType
                            // Only newest-page loads track the largest timestamp. For example,
                            // items with 300, 500 and 400 leave nestTimestamp at 500.
                            if (sortTimestamp == 0L) {
                                if (news.sortTimestamp.longOrZero() > nestTimestamp) {
                                    nestTimestamp = news.sortTimestamp.longOrZero()
                                }
                            }
                        }
                        // An empty list, or one whose timestamps are all zero or missing, keeps
                        // the previous newestTimestamp.
                        if (nestTimestamp != 0L) {
                            newestTimestamp = nestTimestamp
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
