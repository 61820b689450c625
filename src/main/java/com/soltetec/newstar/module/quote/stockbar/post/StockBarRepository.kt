/*
 * Wraps four stock-bar API calls: the detail of a stock-bar item, the detail of an active news
 * item, a page of comments, and publishing a comment. Each call passes the session token from
 * UserHelper, and most also pass the app version code. Every returned Observable is switched to
 * the Android main thread for delivery.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.stockbar.StockBarBaseModel
import com.soltetec.newstar.support.utils.AppUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.stockbar.Replay
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.StockBarPointComment
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

/**
 * Description: stockbar 相关数据源.
 */
class StockBarRepository : StockBarBaseModel() {

    /**
     * stockBarDetail and activeNewsDetail take identical arguments and differ only in the endpoint
     * they call.
     */
    fun fetchStockBarDetail(newsId: String): Observable<Result<StockBarPoint>> {
        return HttpApiFactory.getStockBarApi().stockBarDetail(
                UserHelper.getInstance().token,
                AppUtils.getVersionCode().toString(),
                AppUtils.getPackageName(NBApplication.getInstance()),
                newsId
        ).observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchActiveNewsDetail(newsId: String): Observable<Result<StockBarPoint>> {
        return HttpApiFactory.getStockBarApi().activeNewsDetail(
                UserHelper.getInstance().token,
                AppUtils.getVersionCode().toString(),
                AppUtils.getPackageName(NBApplication.getInstance()),
                newsId
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The page number and a fixed "20" are sent as strings. No package name is passed here.
     */
    fun fetchComments(newsId: String, page: Int): Observable<Result<MutableList<StockBarPointComment>>> {
        return HttpApiFactory.getStockBarApi().stockBarDetailComments(
                UserHelper.getInstance().token,
                AppUtils.getVersionCode().toString(),
                newsId,
                page.toString(),
                "20"
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * parentId may be null. Only the token goes with the comment data, without the version code or
     * package name.
     */
    fun publishComment(newsId: String, parentId: String?, content: String, columnCode: String): Observable<Result<Replay>> {
        return HttpApiFactory.getStockBarApi().publisherComment(
                UserHelper.getInstance().token,
                newsId,
                parentId,
                content,
                columnCode
        ).observeOn(AndroidSchedulers.mainThread())
    }

}
