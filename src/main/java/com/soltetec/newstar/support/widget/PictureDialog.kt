/*
 * A dialog whose only content is an ImageView. show(url) starts a Glide load into it and shows the
 * dialog at once, and a tap on the image dismisses it.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.soltetec.newstar.base.support.widget.dialog.BaseDialog

/**
 * Shows one picture from a url; a tap on it closes the dialog.
 */
class PictureDialog(context: Context) : BaseDialog(context) {

    private val imageView = ImageView(context).apply {
        // With full width and wrap-content height, adjustViewBounds lets the view take the
        // picture's aspect ratio once it has loaded.
        adjustViewBounds = true
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    init {
        setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        imageView.setOnClickListener { dismiss() }
    }

    fun show(url: String) {
        Glide.with(context).load(url).into(imageView)
        show()
    }
}
