/*
 * Supplies ranking data for the quote list screens. One method gives each QuoteListCategory its
 * default sort tabs, and another routes the same category to one of three loaders. Each loader
 * turns a response from HttpApiFactory.getQuoteListApi() into SimpleQuote rows and collects them
 * with toList. Callers therefore get one Observable that emits a single List<List<SimpleQuote>>
 * once the request completes.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteListCategory
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.sina.ggt.httpprovider.HttpApiFactory
import rx.Observable

/**
 * 排行榜的presenter，提供各类排行榜的数据请求方法
 *
 */
class RankListPresenter : BaseModel() {

  /**
   * 各排行榜页面默认的排序条件
   */
  fun getRankSortConfigs(rankPage: QuoteListCategory): Array<RankSortConfig> {
    // Both when expressions cover QuoteListCategory exhaustively with no else branch, so a new
    // category will not compile until it is added here and in getRankStocks.
    return when (rankPage) {
      QuoteListCategory.MAIN, QuoteListCategory.GEM, QuoteListCategory.HZ, QuoteListCategory.ETF -> arrayOf(
        RankSortConfig("涨幅榜", columnName = "涨跌幅")
      )
      // CHINA and TECH get four tabs and the other four categories get one; the first two tabs
      // share the 涨跌幅 column and differ only by title.
      QuoteListCategory.CHINA, QuoteListCategory.TECH -> arrayOf(
        RankSortConfig("涨幅榜", columnName = "涨跌幅"),
        RankSortConfig("跌幅榜", columnName = "涨跌幅"),
        RankSortConfig("成交量榜", columnName = "成交量"),
        RankSortConfig("市值榜", columnName = "市值")
      )
    }
  }

  fun getRankStocks(rankPage: QuoteListCategory): Observable<List<List<SimpleQuote>>> {
    return when (rankPage) {
      QuoteListCategory.MAIN -> loadGgRankStocks(0)
      QuoteListCategory.GEM -> loadGgRankStocks(1)
      QuoteListCategory.CHINA -> loadMgRankStocks(0)
      QuoteListCategory.TECH -> loadMgRankStocks(1)
      QuoteListCategory.HZ -> loadGzStocks("hezhi")
      QuoteListCategory.ETF -> loadGzStocks("etf")
    }
  }

  /**
   * flatMap turns the one response into one emission per list returned by getStockList(index),
   * each mapped to rows, and toList gathers them back in emission order.
   */
  private fun loadMgRankStocks(index: Int): Observable<List<List<SimpleQuote>>> {
    return HttpApiFactory.getQuoteListApi().mgStockRank
        .flatMap { Observable.from(it.data.getStockList(index)) }
        .map { list ->
          list.map {
            SimpleQuote(
                it.name,
                it.symbol,
                it.market,
                it.exchange,
                it.lastPrice,
                it.formatProfit,
                0.0,
                it.formatVolume,
                it.formatTotalShare
            )
          }
        }
        .toList()
  }

  private fun loadGgRankStocks(index: Int): Observable<List<List<SimpleQuote>>> {
    return HttpApiFactory.getQuoteListApi().ggStockRank
        .flatMap { Observable.from(it.data.getStockList(index)) }
        .map { list ->
          list.map {
            SimpleQuote(
                name = it.name,
                code = it.symbol,
                market = it.market,
                exchange = it.exchange,
                price = it.price.toDouble(),
                percent = it.formatChange
            )
          }
        }
        .toList()
  }

  /**
   * Each emitted data list is cut to its first five rows, and toList wraps the result, so a single
   * response yields an outer list holding one inner list.
   */
  private fun loadGzStocks(gzType:String): Observable<List<List<SimpleQuote>>> {
    return HttpApiFactory.getQuoteListApi().getGZStock(gzType, 1)
      .map { it.data }
      .map { list ->
        list.map {
          SimpleQuote(
            name = it.name,
            code = it.code,
            market = it.market,
            exchange = it.exchange,
            price = it.lastPrice,
            percent = it.formatProfit
          )
        }.take(5)
      }.toList()
  }
}
