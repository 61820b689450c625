/*
 * Builds the follow-list and push-setting requests from the current user's token and a server id,
 * and delivers their results to subscribers on the Android main thread. For the list, a
 * side-effect step stamps the requested type onto every entity of a successful page. This runs
 * before the switch to the main thread, so the presenter and adapter already see the type set.
 */
package com.soltetec.newstar.module.me.myFocus.fragment

import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.MyFollowEntity
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class MyFollowModel : JsonRequestBody(), MyFollowContract.Model {

    /**
     * Created on first use, so no API object is built until the first request.
     */
    private val api: RjhyKeplerBusinessApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun requestFocusList(pageIndex: Int, refType: Int): Observable<Result<ArrayList<MyFollowEntity>>> {
        val userHelper = UserHelper.getInstance()
        // Pages are requested twenty at a time. The presenter's last-page check compares against
        // the same size, so the two must change together.
        return api.getFocusList("com.soltetec.kepler", userHelper.token, DeviceUtils.getServerId().toString(), pageIndex, refType, 20)
                .doOnNext(FocusResultConsumer(refType))
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun updatePushStatus(id: String, refType: String, isPushMessage: Int): Observable<Result<RecommendAuthor>> {
        val userHelper = UserHelper.getInstance()
        return api.updatePushStatus(
            userHelper.token,
            DeviceUtils.getServerId().toString(),
            id,
            "com.soltetec.kepler",
            refType,
            isPushMessage
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Copies the refType the list was requested with into each entity's realRefType. Failed
     * results and a null data list are left untouched.
     */
    private class FocusResultConsumer(private val refType:Int) : Consumer<Result<ArrayList<MyFollowEntity>>> {

        @Throws(Exception::class)
        override fun accept(t: Result<ArrayList<MyFollowEntity>>) {
            applyRefType(t)
        }

        private fun applyRefType(result: Result<ArrayList<MyFollowEntity>>) {
            if (result.isNewSuccess) {
                val follow = result.data
                follow?.forEach {
                    it.realRefType = refType
                }
            }
        }
    }

}
