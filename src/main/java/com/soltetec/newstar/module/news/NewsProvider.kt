/*
 * Subclasses supply fetchNews, which returns one page of StockNews for a subject id as an
 * Observable; callers page by passing a time cursor back in.
 */
package com.soltetec.newstar.module.news

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.data.StockNews
import rx.Observable

/**
 * Description: 新闻列表数据源。pageMinTime 为上一页最后一条的时间，0 表示取第一页。
 */
abstract class NewsProvider : BaseModel() {

    abstract fun fetchNews(subjectId: String, pageMinTime: Long): Observable<List<StockNews>>
}
