/*
 * Turns Kotlin pairs into a Bundle by checking each value's runtime type in turn.
 */
package com.soltetec.android.kotlin.ext.bundle

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object BundleHelper {

    /**
     * Builds a Bundle from key-value pairs, each value stored under its own type; a null value is
     * stored as a null string.
     */
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        // The pair count is passed as the initial capacity.
        val bundle = Bundle(pairs.size)
        for ((key, value) in pairs) {
            // The order of checks matters. String comes before CharSequence and Serializable,
            // since a String is both. Parcelable comes before Serializable, so a value that is
            // both is stored as Parcelable. A repeated key overwrites the earlier value, and an
            // unmatched type throws.
            when (value) {
                null -> bundle.putString(key, null)
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> throw IllegalArgumentException("Unsupported bundle value type ${value.javaClass.name} for key \"$key\"")
            }
        }
        return bundle
    }
}
