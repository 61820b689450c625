/*
 * Model that fetches the hot-theme payload from the business API and hands it back as an
 * observable whose downstream runs on the Android main thread.
 */
package com.soltetec.newstar.module.headline.concern

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.news.HotThemeEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class HotThemeModelImpl : BaseModel(), ConcernContract.HotThemeModel {

    /**
     * The API client is created on first use, not when the model is built.
     */
    private val api: RjhyKeplerBusinessApi by lazy {
        HttpApiFactory.getRjhyKeplerBusinessApi()
    }

    override fun loadHotTheme(): Observable<Result<HotThemeEntity>> {
        // Moving delivery to the main thread lets the presenter touch views directly in its
        // callbacks.
        return api.getHotTheme()
                .observeOn(AndroidSchedulers.mainThread())
    }

}
