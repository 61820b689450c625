/*
 * Adds a room-by-number request that fills in the usable live video URLs before the result is
 * delivered on the main thread.
 */
package com.soltetec.newstar.liveroom

import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class NewLiveRoomRepository : LiveRoomRepository() {

    fun fetchNewLiveRoom(rooId: String, type: String?): Observable<Result<NewLiveRoom>> {
        return LiveRoomApis.getLiveRoomApi().getRoomByRoomNo(rooId, 100, type)
                .concatMap {
                    // 获取正在直播的地址
                    it.data?.roomVideo?.apply {
                        // When a config exists, livingList is overwritten in place with the usable
                        // URLs. Without video or config, the result passes through unchanged.
                        config?.let { usableConfig -> livingList = usableConfig.findUsableUrlList() }
                    }
                    Observable.just(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
