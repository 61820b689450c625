/*
 * Returns a new empty RectF on each call, used as a lazy initializer.
 */
package com.soltetec.newstar.base.weight

import android.graphics.RectF

internal object RectSupplier {
  fun create(): RectF {
    return RectF()
  }
}
