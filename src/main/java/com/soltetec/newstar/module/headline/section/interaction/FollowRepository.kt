/*
 * Implements the follow model by mapping each operation to one business API call: doUserConcern,
 * disUserConcern or updatePushStatus. All three share the lazily created API. The token is read
 * from UserHelper at the time of each call rather than being cached.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 关注取关
 */
class FollowRepository : com.nortevio.mvp.framework.model.BaseModel(), FollowContract.FollowModel {

    private val mApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun follow(authorId: String?, channel: String?): Observable<Result<RecommendAuthor>> {
        // All three calls send the user token, the server id as a string and the fixed app
        // identifier "com.soltetec.kepler", and observe results on the main thread.
        return mApi.doUserConcern(UserHelper.getInstance().token, DeviceUtils.getServerId().toString(), authorId, "com.soltetec.kepler", channel).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the same parameters as follow and differs only in the endpoint.
     */
    override fun unfollow(authorId: String?, channel: String?): Observable<Result<RecommendAuthor>> {
        return mApi.disUserConcern(UserHelper.getInstance().token, DeviceUtils.getServerId().toString(), authorId, "com.soltetec.kepler", channel).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * pushStatus is passed through unchanged. The presenter here passes 1 when it enables push
     * after a follow.
     */
    override fun setPushStatus(authorId: String?, channel: String?, pushStatus: Int): Observable<Result<RecommendAuthor>> {
        return mApi.updatePushStatus(UserHelper.getInstance().token, DeviceUtils.getServerId().toString(), authorId, "com.soltetec.kepler", channel, pushStatus).observeOn(AndroidSchedulers.mainThread())
    }
}
