/*
 * Base for dialogs that appear at the bottom. Before the content view is created, it sets up the
 * window: no title, full width, content height, placed by getGravity(), a transparent background,
 * optional dimming and the animation from getAnimationStyle(). It also caches child views looked
 * up by id until the view is destroyed, and drops failures from show().
 */
package com.soltetec.newstar.base.provider.framework

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.soltetec.newstar.base.R
import java.util.HashMap

/**
 * Description: 底部弹出的弹窗基类
 *
 */
abstract class BaseBottomDialogFragment : DialogFragment() {

    /**
     * Subclasses decide dimming; false sets the dim amount to 0, so the content behind the dialog
     * stays undimmed.
     */
    abstract fun isDimEnabled(): Boolean

    open fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    open fun getAnimationStyle(): Int {
        return R.style.BottomDialogAnimation
    }

    private var views: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Expects the dialog and its window to exist at this point; a null window throws here.
        dialog?.window!!.apply {
            // Removes the decor padding so that the MATCH_PARENT width reaches the window edges.
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = getGravity()
            // Reassigning attributes applies the edited layout params to the window.
            attributes = lp
            // A ColorDrawable with no color is transparent, so only the content view shows.
            setBackgroundDrawable(ColorDrawable())
            if (!isDimEnabled()) {
                setDimAmount(0f)
            }
            dialog?.window?.attributes?.windowAnimations = getAnimationStyle() // 添加动画
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // An IllegalStateException from show, such as one thrown after state was saved, is
            // swallowed, and the dialog is then not shown.
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // ignore
        }

    }

    open fun findCachedView(resId: Int): View? {
        if (views == null) {
            views = HashMap()
        }
        // A null entry, whether never looked up or a cached failed lookup, triggers a fresh
        // findViewById.
        var view = views!![resId]
        if (null == view) {
            // Before onCreateView or after onDestroyView there is no root view, so null is
            // returned and nothing is cached.
            view = this.view ?: return null
            view = view.findViewById(resId)
            views!![resId] = view
        }
        return view
    }

    open fun clearViews() {
        views?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache keeps views of a destroyed hierarchy from being returned after the
        // view is recreated.
        clearViews()
    }
}
