package com.soltetec.newstar.provider.feed

import com.soltetec.newstar.module.message.push.PushMessagePresenter
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult
import rx.Observable

class PushMessageNotReadProvider : BaseRepository<PushMessageNotReadResult>() {

    /**
     * Created on first use and reused by every later load.
     */
    private val messageManager by lazy { PushMessagePresenter() }

    /**
     * isSyncData is passed straight to getOrRefresh.
     */
    fun getSyncedData(isSyncData: Boolean): Observable<PushMessageNotReadResult> {
        return getOrRefresh(isSyncData)
    }

    override fun loadSource(): Observable<PushMessageNotReadResult> {
        return fetchFromSource().getUnreadMessages()
    }

    /**
     * Only returns the shared presenter; no request starts until getUnreadMessages.
     */
    private fun fetchFromSource(): PushMessagePresenter {
        return messageManager
    }
}
