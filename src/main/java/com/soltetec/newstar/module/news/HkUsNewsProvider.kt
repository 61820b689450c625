/*
 * Loads a page of HK/US stock news for the given type and converts each item into the shared
 * StockNews model. The request result passes through HkUsNewsMapper and is then delivered on the
 * Android main thread.
 */
package com.soltetec.newstar.module.news

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.HkUsStockNews
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.StockNews
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

/**
 * Description: HK/US news
 *
 */
class HkUsNewsProvider(private val type: String) : NewsProvider() {
    /**
     * A lastTime of 0 sends null as the time argument; any other value, such as an earlier item's
     * order, is passed through unchanged.
     */
    override fun fetchNews(code: String, lastTime: Long): Observable<List<StockNews>> {
        return HttpApiFactory.getNewStockApi()
                .getHkUsNewsList(type, if (lastTime == 0L) null else lastTime)
                .map(HkUsNewsMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    private object HkUsNewsMapper : Func1<Result<List<HkUsStockNews>>, List<StockNews>> {
        override fun call(result: Result<List<HkUsStockNews>>): List<StockNews> {
            return toStockNews(result)
        }

        private fun toStockNews(result: Result<List<HkUsStockNews>>) = result.data.map { originalStockNews ->
            val stockNews = StockNews()
            stockNews.apply {
                // The attribute object must be assigned here, before the url is written through it
                // below, so that both imageUrl and url end up on the same object.
                attribute = StockNews.AttributeBean().also { attributeBean ->
                    attributeBean.imageUrl = originalStockNews.p_url
                }
                title = originalStockNews.title
                attribute.url = originalStockNews.url
                // The single order value fills the sort, display and publish times alike, so all
                // three hold the same number.
                sortTimestamp = originalStockNews.order
                showTime = originalStockNews.order
                publishTime = originalStockNews.order
                source = originalStockNews.source
            }
        }
    }

}
