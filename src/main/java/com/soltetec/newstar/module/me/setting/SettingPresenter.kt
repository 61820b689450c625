/*
 * Both methods run a CacheUtils call on an io thread and deliver its result to the view on the
 * main thread, each through addSubscription. clearCache ends by calling loadCacheSize, so the
 * shown size follows a clear.
 */
package com.soltetec.newstar.module.me.setting

import android.content.Context
import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.CacheUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Settings: measures and clears the app's cache off the main thread.
 */
class SettingPresenter(view: SettingView) : NBPresenter<BaseModel, SettingView>(BaseModel(), view) {

    fun loadCacheSize(context: Context) {
        // The background callables capture only the application context, not the activity passed
        // in.
        val appContext = context.applicationContext
        // The size is formatted by CacheUtils.formatSize with 2 decimals; if measuring throws, the
        // view shows "0K" instead.
        addSubscription(Observable.fromCallable { CacheUtils.getGlideImageCacheSize(appContext) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ size -> view.showCacheSize(CacheUtils.formatSize(size.toDouble(), 2)) }, { view.showCacheSize("0K") }))
    }

    fun clearCache(context: Context) {
        val appContext = context.applicationContext
        addSubscription(Observable.fromCallable { CacheUtils.clearGlideImageCache(appContext) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                view.showCacheCleared(success)
                // This runs only when the clear task returned. If it threw, only the failure toast
                // shows and the old size stays.
                loadCacheSize(appContext)
            }, { view.showCacheCleared(false) }))
    }
}
