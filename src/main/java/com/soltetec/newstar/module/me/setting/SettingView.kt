package com.soltetec.newstar.module.me.setting

import com.nortevio.mvp.framework.view.BaseView

/**
 * The settings screen as SettingPresenter drives it.
 */
interface SettingView : BaseView {

    /** Shows the size of the app's cache, e.g. "1.46M". */
    fun showCacheSize(size: String)

    /** Tells whether clearing the cache succeeded. */
    fun showCacheCleared(success: Boolean)
}
