/*
 * Activity base that sets the layout from getLayoutId() when it is non-zero and then calls
 * initViews(), so subclasses can look up views there. It runs onResumeHook() after each resume. It
 * shows a lazily created loading dialog, at most once at a time. It also keeps a per-id view cache
 * that lasts as long as the activity.
 */
package com.soltetec.newstar.base.provider.framework

import android.os.Bundle
import android.view.View
import com.nortevio.appframework.BaseActivity
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog
import java.util.HashMap

abstract class CommonBaseActivity<T : Presenter<*, *>> : BaseActivity<T>() {

    private var loadingDialog: LoadingDialog? = null
    private var views: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
        initViews()
    }

    protected open fun isToolbarEnabled(): Boolean {
        return true
    }

    protected open fun isSwipeEnabled(): Boolean {
        return true
    }

    open fun initViews() {

    }

    /**
     * A value of 0 skips setContentView in onCreate.
     */
    open fun getLayoutId() = 0

    override fun onResume() {
        super.onResume()
        // Runs after super.onResume(), so the activity is already resumed when the hook runs.
        onResumeHook()
    }

    open fun onResumeHook() {

    }

    open fun showLoading() {
        if (loadingDialog == null) {
            // Created on first use and reused by every later showLoading call.
            loadingDialog = LoadingDialog(this)
        }
        // show() is skipped while the dialog is already showing, so repeated calls do not stack.
        if (!(loadingDialog ?: throw NullPointerException()).isShowing) {
            loadingDialog?.show()
        }
    }

    /**
     * True while the loading dialog of showLoading is on screen.
     */
    fun isLoading(): Boolean {
        return loadingDialog?.isShowing == true
    }

    override fun hideLoading() {
        try {
            // Any exception from dismiss is swallowed; if showLoading never ran, nothing is
            // called.
            loadingDialog?.dismiss()
        } catch (e: Exception) {

        }
    }

    open fun findCachedView(resId: Int): View? {
        if (views == null) {
            views = HashMap()
        }
        var view = views!![resId]
        // Null results are stored but looked up again on the next call; nothing here clears the
        // cache.
        if (view == null) {
            view = findViewById(resId)
            views!![resId] = view
        }
        return view
    }
}
