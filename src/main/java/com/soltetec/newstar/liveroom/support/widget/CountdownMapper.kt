/*
 * Turns elapsed ticks into remaining ticks by subtracting them from totalDelay.
 */
package com.soltetec.newstar.liveroom.support.widget

internal class CountdownMapper(private val totalDelay: Int) : rx.functions.Func1<Long, Long> {
    override fun call(time: Long): Long {
        return totalDelay - time
    }
}
