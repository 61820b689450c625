/*
 * Fetches one page of a live room's bulletin history on an io thread and delivers it on the main
 * thread.
 */
package com.soltetec.newstar.module.newlive

import com.sina.ggt.httpprovider.data.Bulletin
import com.sina.ggt.httpprovider.live.LiveApiFactory
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 文字直播的播报记录
 */
class NoticeRepository {

    /**
     * @param roomNo 直播间号
     * @param createTime 取这个时间之前的播报，分页游标
     */
    fun getNotices(roomNo: String?, createTime: Long): Observable<List<Bulletin>> {
        // A response without data becomes an empty list, so subscribers always get a list.
        return LiveApiFactory.getNewLiveApi()
            .queryHistoryBulletin(roomNo, createTime)
            .map { it.data ?: emptyList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
