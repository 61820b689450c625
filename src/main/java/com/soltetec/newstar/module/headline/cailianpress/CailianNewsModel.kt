/*
 * Builds the request for one page of articles under a single subject code and sends it through the
 * API, which is created lazily on first use. In a successful reply, each article is tagged with
 * its column code and its read state from CacheHelper before subscribers see it. This tagging runs
 * in doOnNext, on whatever thread delivers the response. Only after that does observeOn move
 * delivery to the main thread.
 */
package com.soltetec.newstar.module.headline.cailianpress

import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.headline.CacheHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.SubjectArticleEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class CailianNewsModel : JsonRequestBody(), CailianNewsContract.Model {
    private val api: RjhyKeplerBusinessApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun fetchArticle(
        subjectCode: String,
        timestamp: Long
    ): Observable<Result<SubjectArticleEntity>> {
        val params = hashMapOf<String, Any>().apply {
            put("subjectCodeList", listOf(subjectCode))
            put("clsType", "0")
            put("columnType", "1")
            put("dataType", listOf("3"))
            put("hasContent", "true")
            put("hasHitCount", "true")
            put("hasPraiseCount", "true")
            put("hasTopStatusNews", "true")
            put("pageSize", "20")
            // A timestamp of 0 asks for the first page, so sortTimestamp is left out; any other
            // value is sent so the server can page from it.
            if (timestamp != 0L) {
                put("sortTimestamp", timestamp)
            }
        }

        return api.getNewsListBySubCode(toRequestBody(params))
            .doOnNext(ReadStatusConsumer(subjectCode))
            .observeOn(AndroidSchedulers.mainThread())
    }

    private class ReadStatusConsumer(private val columnCode: String) :
        Consumer<Result<SubjectArticleEntity>> {
        override fun accept(result: Result<SubjectArticleEntity>) {
            applyReadStatus(result)
        }

        /**
         * Nothing is changed when isNewSuccess is false or when newsList is null.
         */
        private fun applyReadStatus(result: Result<SubjectArticleEntity>) {
            if (result.isNewSuccess) {
                result.data.newsList?.forEach { article ->
                    article.columnCode = columnCode
                    article.isRead = CacheHelper.isSeen(article.newsId)
                }
            }
        }
    }

}
