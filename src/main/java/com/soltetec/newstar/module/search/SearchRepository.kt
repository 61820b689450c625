package com.soltetec.newstar.module.search

import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.search.SearchResult
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Describe: 搜索数据源，结果在 io 线程请求，由调用方切回主线程
 */
class SearchRepository {

    private val api: SearchApi by lazy {
        RetrofitFactory.createRetrofit(ServerType.QUOTE_LIST).create(SearchApi::class.java)
    }

    /**
     * First page of a fresh search; offset is the page number.
     */
    fun search(type: SearchType, keyword: String, offset: Int, pageSize: Int): Observable<Result<SearchResult>> {
        return api.search(type.type, keyword, offset, pageSize).subscribeOn(Schedulers.io())
    }

    /**
     * Search limited to the given markets, comma separated (e.g. "sh,sz").
     */
    fun researchSearch(type: SearchType, keyword: String, offset: Int, pageSize: Int, market: String): Observable<Result<SearchResult>> {
        return api.search(type.type, keyword, offset, pageSize, market).subscribeOn(Schedulers.io())
    }

    /**
     * A further page of the given type, used by load-more.
     */
    fun querySearch(type: SearchType, keyword: String, pageNo: Int, pageSize: Int): Observable<Result<SearchResult>> {
        return search(type, keyword, pageNo, pageSize)
    }
}
