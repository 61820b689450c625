/*
 * Fetches the user's game data through GameApiModel.getUserGameInfo, using the map given at
 * construction, inside an ObservableCache. Each non-null value stored in the cache is also posted
 * as a UserGameInfoEvent, so screens can listen without subscribing to the request.
 */
package com.soltetec.newstar.active.manager

import com.nortevio.appframework.cache.ObservableCache
import com.soltetec.newstar.active.event.UserGameInfoEvent
import com.soltetec.newstar.active.mvp.GameApiModel
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.UserGameInfo
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

class UserGameInfoRequest(private val map: Map<String, String>) :
    ObservableCache<Result<UserGameInfo>>(HttpErrorSubscriber::class.java) {

    /**
     * Created on first access, then reused for every load.
     */
    private val api by lazy { GameApiModel(HttpApiFactory.getStockGameApi()) }

    override fun loadSource(): Observable<Result<UserGameInfo>> {
        return fetchFromSource().getUserGameInfo(map)
    }

    override fun setCachedValue(value: Result<UserGameInfo>?) {
        super.setCachedValue(value)
        value?.let {
            EventBus.getDefault().post(UserGameInfoEvent(it))
        }

    }

    fun fetchFromSource(): GameApiModel {
        return api
    }
}
