/*
 * Base activity that builds its content from a view binding the subclass inflates in onCreate, and
 * memoizes findViewById results in a map created on the first lookup.
 */
package com.soltetec.newstar.provider.framework

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBinding
import com.soltetec.newstar.base.provider.framework.NBPresenter

abstract class BaseMVPViewBindingActivity<T : NBPresenter<*, *>, VB: ViewBinding> : NBBaseActivity<T>() {

    protected lateinit var viewBinding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses must not read viewBinding before this assignment, because the lateinit
        // property throws until then.
        viewBinding = inflateViewBinding()
        setContentView(viewBinding.root)
    }

    private var viewCache: HashMap<Int, View>? = null

    // Looks a view up once and keeps it by id
    override fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    abstract fun inflateViewBinding(): VB
}
