/*
 * Builds the stock-bar network requests: paged post lists for a symbol or for a column, the vote
 * info for a fixed topic key, and casting a vote. Each method only assembles arguments for an API
 * from HttpApiFactory and returns the Observable switched to the Android main thread. Subscribers
 * such as StockBarPresenter can therefore update views directly, and nothing is sent until the
 * Observable is subscribed.
 */
package com.soltetec.newstar.module.quote.stockbar

import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.AppUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.VoteInfo
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class StockBarModel : StockBarBaseModel() {

    /**
     * The page size is fixed at 20, which matches the presenter's rule that a page with fewer than
     * 20 items ends paging. The page number is sent as text, so page 2 becomes "2".
     */
    fun fetchStockBarList(symbol: String, market: String, page: Int): Observable<Result<List<StockBarPoint>>> {
        return HttpApiFactory.getStockBarApi()
            .stockBarList(
                UserHelper.getInstance().getToken(),//token
                AppUtils.getVersionCode().toString(),
                AppUtils.getPackageName(NBApplication.getInstance()),//包名
                symbol,
                market,
                page.toString(),
                "20"
            ).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchActivePointList(page: Int, columnCode: String): Observable<Result<List<StockBarPoint>>> {
        return HttpApiFactory.getStockBarApi()
            .activePointList(
                UserHelper.getInstance().getToken(),
                columnCode, page.toString(), "20"
            ).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchStockVoteInfo(): Observable<Result<VoteInfo>> {
        return HttpApiFactory.getSilverBusinessApi()
            .stockVoteInfo(AppUtils.getVersionCode().toString(), "szzs_gshthd")
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun voteOnTopic(topicId: String, option: Int): Observable<Result<VoteInfo>> {
        return HttpApiFactory.getSilverBusinessApi()
            .stockVote(AppUtils.getVersionCode().toString(), topicId, option.toString())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
