/*
 * Lets callers get an RxJava Scheduler without naming a concrete one.
 */
package com.soltetec.newstar.base.scheduler

import io.reactivex.Scheduler

interface SchedulerProvider {

    fun getScheduler(): Scheduler

}
