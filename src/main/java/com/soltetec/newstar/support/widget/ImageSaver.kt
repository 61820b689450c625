/*
 * Receives the drawable Glide loaded and writes its bitmap as a PNG to the given file, creating
 * the parent folders first. It then tells the callback whether the save worked, and a failed load
 * reports failure the same way.
 */
package com.soltetec.newstar.support.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream

/**
 * Glide target that writes the loaded image to a file and reports the outcome.
 */
class ImageSaver(private val file: File) : CustomTarget<Drawable>() {

    interface SaveCallback {
        fun onSaved(saveFile: File)

        fun onFailed()
    }

    private var callback: SaveCallback? = null

    fun setCallback(callback: SaveCallback?) {
        this.callback = callback
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Only a BitmapDrawable carries a bitmap to write; any other drawable type counts as a
        // failure.
        val bitmap = (resource as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            callback?.onFailed()
            return
        }
        try {
            file.parentFile?.mkdirs()
            // PNG is lossless, so the quality value 100 is ignored; use closes the stream even
            // when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            callback?.onSaved(file)
        } catch (e: Exception) {
            callback?.onFailed()
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback?.onFailed()
    }

    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
