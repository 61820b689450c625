/*
 * Holds a private debug flag and a logger that writes messages to Logcat under one fixed tag, and
 * only while that flag is on.
 */
package com.soltetec.keyvaluestore

import android.util.Log

class KvSaveUtil{

    companion object{
        private const val TAG: String = "YtxKvSaveUtil"

        private var isDebugEnabled = false;

        fun isDebugEnabled(): Boolean = isDebugEnabled

        fun logDebug(msg : String) {
            if (isDebugEnabled()){
                Log.d(TAG,msg)
            }
        }
    }
}
