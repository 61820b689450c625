/*
 * Builds the request bodies for the two post types and sends them through the stock-bar API. Each
 * result is delivered on the Android main thread, so the presenter can update views directly. Both
 * bodies take the session token, app version code, package name and user type from app-wide
 * helpers. Callers supply only the text and, for publishPost, the stock code and market.
 */
package com.soltetec.newstar.module.quote.stockbar.post

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.AppUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.Post
import com.sina.ggt.httpprovider.data.quote.PostActive
import rx.android.schedulers.AndroidSchedulers
import rx.Observable

class PostModel : BaseModel() {

    fun publishPost(code: String, market: String, content: String, title: String): Observable<Result<String>> {
        // The remaining fields are fixed literals. The last array tags the post with stock.bar,
        // while active posts use hxg.contest.
        val post = Post(
            UserHelper.getInstance().token,
            AppUtils.getVersionCode().toString(),
            AppUtils.getPackageName(NBApplication.getInstance()),
            "0",
            code,
            market,
            UserHelper.getInstance().userInfo.userType.toString(),
            "0",
            content,
            title,
            arrayOf(0),
            arrayOf("stock.bar")
        )
        return HttpApiFactory.getStockBarApi().stockBarPost(post).observeOn(AndroidSchedulers.mainThread())
    }

    fun publishActivePost(content: String, title: String ): Observable<Result<Any>> {
        // Unlike Post, the package name goes in as a one-element array, and the stock code and
        // market slots are empty strings.
        val post = PostActive(
            UserHelper.getInstance().token,
            AppUtils.getVersionCode().toString(),
            arrayOf(AppUtils.getPackageName(NBApplication.getInstance())),
            "0",
            "",
            "",
            UserHelper.getInstance().userInfo.userType.toString(),
            "0",
            content,
            title,
            arrayOf(0),
            arrayOf("hxg.contest")
        )
        return HttpApiFactory.getStockBarApi().activePost(post).observeOn(AndroidSchedulers.mainThread())
    }

}
