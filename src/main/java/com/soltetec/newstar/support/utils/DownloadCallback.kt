/*
 * Callbacks that report a download's failure, its finished local path, or its percent progress.
 */
package com.soltetec.newstar.support.utils

import android.content.Context

interface DownloadCallback {

    fun onError(code: Int, msg: String)

    fun onComplete(context: Context, path: String)

    fun onProgress(percent: Int, msg: String)
}
