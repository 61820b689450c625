/*
 * Supplies the contract's two network calls from a lazily created business API. Each call is
 * switched with observeOn to the Android main thread, so subscribers receive the results there.
 */
package com.soltetec.newstar.module.headline.concern.allsubject

import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class MatterMainModel : MatterMainContract.Model {
    private val mApi: RjhyKeplerBusinessApi by lazy {
        HttpApiFactory.getRjhyKeplerBusinessApi()
    }

    override fun fetchLabels(dataKey: String): Observable<Result<String>> {
        // The key is sent as a single-entry map under "dataKey".
        return mApi.fetchLabels(mutableMapOf("dataKey" to dataKey)).observeOn(AndroidSchedulers.mainThread())
    }

    override fun fetchHotColumns(subjectCode: String): Observable<Result<List<ColumnInfo>>> {
        return mApi.fetchHotColumnList(subjectCode).observeOn(AndroidSchedulers.mainThread())
    }
}
