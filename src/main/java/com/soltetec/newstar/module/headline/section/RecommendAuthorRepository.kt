/*
 * Supplies the recommended-author model by calling the business API's column-detail endpoint. Each
 * call sends the column id, the current user token and the device server id as a string, and
 * results are delivered on the Android main thread.
 */
package com.soltetec.newstar.module.headline.section

import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 推荐作者信息
 */
class RecommendAuthorRepository : com.nortevio.mvp.framework.model.BaseModel(), RecommendAuthorContract.RecommendAuthorModel {

    /**
     * The API instance is created lazily on the first request and is reused for later calls.
     */
    private val mApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun getRecommendAuthor(columnId: String?): Observable<Result<RecommendAuthor>> {
        return mApi.getColumnDetailByToken(columnId, UserHelper.getInstance().token, DeviceUtils.getServerId().toString()).observeOn(AndroidSchedulers.mainThread())
    }
}
