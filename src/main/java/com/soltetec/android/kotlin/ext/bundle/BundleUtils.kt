/*
 * Delegates to BundleHelper.bundleOf, spreading the pairs unchanged.
 */
package com.soltetec.android.kotlin.ext.bundle

import android.os.Bundle

object BundleUtils {

    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = BundleHelper.bundleOf(*pairs)
}
