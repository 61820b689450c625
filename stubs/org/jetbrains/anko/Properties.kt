// Stand-in for Anko 0.10.x (org.jetbrains.anko), written from this project's callers.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** These properties are set only; reading one is an error, as nothing is stored for it. */
private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

var TextView.textColor: Int
    get() = noGetter()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = noGetter()
    set(colorId) = setTextColor(context.resources.getColor(colorId))

var ImageView.imageResource: Int
    get() = noGetter()
    set(v) = setImageResource(v)
