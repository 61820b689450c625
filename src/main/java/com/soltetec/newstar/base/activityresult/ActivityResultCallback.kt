/*
 * Receives the outcome of a gated flow as either a result or a cancellation.
 */
package com.soltetec.newstar.base.activityresult

import android.app.Instrumentation.ActivityResult

abstract class ActivityResultCallback {
    abstract fun onResult(result: ActivityResult)
    abstract fun onCancel()
}
