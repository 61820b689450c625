package com.soltetec.newstar.provider.feed

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.HomeMessageData
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.functions.Func1

/**
 * Loads the home message list through the base repository cache.
 */
class HomeMessageProvider : BaseRepository<List<HomeMessageData>>() {
    override fun loadSource(): Observable<List<HomeMessageData>> {
        return HttpApiFactory.getBannerApi().getHomeMessageList("home.pull.refresh")
            .flatMap(HomeMessageListMapper)
    }

    fun fetchFromSource(): Observable<List<HomeMessageData>> {
        return get()
    }


    object HomeMessageListMapper : Func1<Result<List<HomeMessageData>>, Observable<List<HomeMessageData>>> {

        override fun call(result: Result<List<HomeMessageData>>): Observable<List<HomeMessageData>> {
            return toHomeMessages(result)
        }

        fun toHomeMessages(result: Result<List<HomeMessageData>>): Observable<List<HomeMessageData>> {
            // Subscribers receive result.data unchanged, including a null list.
            return Observable.just(result.data)
        }

    }
}
