/*
 * Repository that fetches one page of column news through the Kepler business API and cleans each
 * item before it reaches the presenter. The request body is built from a parameter map. The
 * response passes through NewsResultConsumer as a side effect, and delivery then moves to the
 * Android main thread.
 */
package com.soltetec.newstar.module.headline.concern.fragment

import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.headline.CacheHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectNews
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap

/**
 * 专栏Repository
 */
class SubjectColumnRepository : JsonRequestBody(), SubjectColumnContract.SubjectColumnModel {

    private val keplerApiLazy =
        lazy<RjhyKeplerBusinessApi> { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun getConcernNewsList(sortTimestamp: Long, columnType: Int, pageNo: Int?): Observable<Result<ArrayList<SubjectNews>>> {
        val paramMap = HashMap<String, Any>()
        paramMap["columnType"] = columnType
        paramMap["hasContent"] = true
        paramMap["hasHitCount"] = true
        paramMap["hasPraiseCount"] = true
        // Must stay equal to the presenter's NEWS_PAGE_SIZE, which uses it to detect the last
        // page.
        paramMap["pageSize"] = 20
        paramMap["hasTopStatusNews"] = false
        // A first-page request, with cursor 0, omits sortTimestamp entirely.
        if(sortTimestamp != 0L){
            paramMap["sortTimestamp"] = sortTimestamp
        }
        // doOnNext sits before observeOn, so items are cleaned before the main-thread hop and
        // before the presenter reads them.
        return keplerApi.getNewsConcernList(toRequestBody(paramMap))
            .doOnNext(NewsResultConsumer(columnType))
            .observeOn(AndroidSchedulers.mainThread())
    }

    private val keplerApi get() = keplerApiLazy.value

    private class NewsResultConsumer(private val columnType: Int) : Consumer<Result<ArrayList<SubjectNews>>> {

        override fun accept(result: Result<ArrayList<SubjectNews>>) {
            cleanNewsList(result)
        }

        private fun cleanNewsList(result: Result<ArrayList<SubjectNews>>) {
            // Failed results are passed on untouched.
            if (result.isNewSuccess()) {
                result.data?.forEach {
                    // Read state comes from CacheHelper by newsId, and columnType is stamped from
                    // the request so that each item carries the column it was fetched for.
                    it.isRead = CacheHelper.isSeen(it.newsId)
                    // Trimming happens before newlines are removed, so " A\nB " becomes "AB"; a
                    // null title stays null.
                    it.title = it.title?.trim()?.replace("\n", "")
                    it.introduction = it.introduction?.trim()?.replace("\n", "")
                    it.columnType = columnType
                }
            }
        }
    }
}
