/*
 * Supplies the Android main-thread RxJava scheduler through the SchedulerProvider interface.
 */
package com.soltetec.newstar.base.scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class MainThreadScheduler : SchedulerProvider {

    override fun getScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

}
