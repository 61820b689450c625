/*
 * Fetches the web resource list from the new-stock API; subscribeOn runs the request on a new
 * thread for each subscription.
 */
package com.soltetec.newstar.module.webview

import com.nortevio.mvp.framework.model.BaseRepository
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.WebSourceInfo
import rx.Observable
import rx.schedulers.Schedulers

class WebSourceRepository : BaseRepository() {

    fun fetchWebSources(): Observable<WebSourceInfo> {
        return HttpApiFactory.getNewStockApi()
            .getWebSource()
            .subscribeOn(Schedulers.newThread())
    }

}
