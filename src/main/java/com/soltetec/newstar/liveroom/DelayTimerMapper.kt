/*
 * Turns an integer code into an RxJava timer that emits one 0L after that many milliseconds, 0 or
 * 200 from WindowEnterMapper.
 */
package com.soltetec.newstar.liveroom

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal object DelayTimerMapper : Function<Int, Observable<Long>> {
  override fun apply(t: Int): Observable<Long> {
    return timerFor(t)
  }

  private fun timerFor(delayMillis: Int): Observable<Long> {
    return Observable.timer(delayMillis.toLong(), TimeUnit.MILLISECONDS)
  }
}
