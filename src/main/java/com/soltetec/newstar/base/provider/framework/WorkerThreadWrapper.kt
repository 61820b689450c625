/*
 * Runs posted work in order on one background HandlerThread, printing and swallowing any Exception
 * so the thread keeps serving later tasks. start() must come first, because the Handler is built
 * lazily from the thread's looper on the first post.
 */
package com.soltetec.newstar.base.provider.framework

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.nortevio.logutil.Logger

/**
 * Description: 子线程的包装类
 *
 */
class WorkerThreadWrapper {

    private val handlerThread: HandlerThread = HandlerThread("SubscribeThreadWrapper")
    private var handler: Handler? = null

    fun start() {
        Logger.log("SubscribeThreadWrapper", "start")
        handlerThread.start()
    }

    fun postTask(task: () -> Unit) {
        if (handler == null) {
            // The looper exists only after start(); before that, getLooper returns null.
            handler = Handler(handlerThread.looper)
        }

        handler?.post {
            try {
                task.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun postRunnable(runnable: Runnable) {
        if (handler == null) {
            handler = Handler(handlerThread.looper)
        }

        // Posting with the runnable as token at the current uptime queues it to run as soon as
        // possible and lets removeRunnable find it.
        handler?.postAtTime({
            try {
                runnable.run()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, runnable, SystemClock.uptimeMillis())
    }

    fun removeRunnable(runnable: Runnable) {
        // Removes pending callbacks and messages whose token is this runnable, that is, those
        // queued by postRunnable; work from postTask carries no token and is not matched.
        handler?.removeCallbacksAndMessages(runnable)
    }
}
