/*
 * Implements the like model with two business API calls, newsSupport and newsUnSupport. Each sends
 * the news id and the current user token and observes results on the main thread.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 点赞取消点赞
 */
class SupportRepository : JsonRequestBody(), SupportContract.SupportModel {

    /**
     * Created on first use, so no API instance exists until the first like or unlike.
     */
    private val mApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun support(newsId: String?): Observable<Result<Any>> {
        return mApi.newsSupport(newsId, UserHelper.getInstance().token).observeOn(AndroidSchedulers.mainThread())
    }

    override fun unsupport(newsId: String?): Observable<Result<Any>> {
        return mApi.newsUnSupport(newsId, UserHelper.getInstance().token).observeOn(AndroidSchedulers.mainThread())
    }
}
