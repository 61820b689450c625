package com.soltetec.newstar.support.utils

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView

object BitmapRecycler {

    /**
     * Detaches and recycles the bitmap an image view shows; a view without one is left alone.
     */
    @JvmStatic
    fun recycle(imageView: ImageView?) {
        val drawable = imageView?.drawable as? BitmapDrawable ?: return
        imageView.setImageDrawable(null)
        val bitmap = drawable.bitmap
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * True for a view that is not VISIBLE.
     */
    @JvmStatic
    fun isHidden(view: View?): Boolean = view != null && view.visibility != View.VISIBLE
}
