package com.soltetec.newstar.provider.file

import android.content.Context
import com.tencent.smtt.sdk.QbSdk

/**
 * Prepares the X5 file reader before a document is shown.
 */
object QbFileManager {

    /**
     * callback.onCoreInitFinished runs when the reader can show files.
     */
    @JvmStatic
    fun initQbSdk(context: Context, callback: QbSdk.PreInitCallback) {
        QbSdk.initX5Environment(context.applicationContext, callback)
    }

    @JvmStatic
    fun preInit(context: Context, callback: QbSdk.PreInitCallback) = initQbSdk(context, callback)
}
