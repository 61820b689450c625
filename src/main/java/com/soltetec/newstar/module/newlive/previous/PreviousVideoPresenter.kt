/*
 * Builds an Rx stream that fetches one page of previous videos for a room. Each page has a fixed
 * size of 30. The stream unwraps the Result into its data list, runs the request on the io
 * scheduler and delivers to the main thread.
 */
package com.soltetec.newstar.module.newlive.previous

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.NewPreviousVideo
import com.sina.ggt.httpprovider.data.Result
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class PreviousVideoPresenter : BaseModel() {
    companion object {
        private var pageSize = 30

        /**
         * Exposes the fixed page size so callers can tell a full page from the last one.
         */
        fun getPageSize(): Int {
            return PreviousVideoPresenter.pageSize
        }
    }

    fun loadPreviousVideos(roomId: String, page: Int): Observable<List<NewPreviousVideo>> {
        // page is passed through unchanged; the other literal arguments are fixed for every
        // request.
        return HttpApiFactory.getNewLiveApi().getPreviousVideo(roomId, 2, page, Companion.pageSize, true, true)
                .map<List<NewPreviousVideo>>(ResultDataExtractor.instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A single shared instance maps every response, returning result.data as is, without copying
     * or filtering.
     */
    private class ResultDataExtractor : Func1<Result<List<NewPreviousVideo>>, List<NewPreviousVideo>> {
        override fun call(result: Result<List<NewPreviousVideo>>): List<NewPreviousVideo> {
            return this.extractData(result)
        }

        private fun extractData(result: Result<List<NewPreviousVideo>>): List<NewPreviousVideo> {
            return result.data
        }

        companion object {
            val instance = ResultDataExtractor()
        }
    }
}
