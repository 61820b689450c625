/*
 * Maps fullScreen to a delay code: true runs enterWindowBlock as a side effect and returns 200;
 * false returns 0 without running it.
 */
package com.soltetec.newstar.liveroom

import io.reactivex.functions.Function

internal class WindowEnterMapper(private val enterWindowBlock: () -> Unit) : Function<Boolean, Int> {

  override fun apply(fullScreen: Boolean): Int {
    return toResultCode(fullScreen)
  }

  private fun toResultCode(fullScreen: Boolean): Int {
    var resultCode = 0
    if (fullScreen) {
      resultCode = 200
      enterWindowBlock()
    }
    return resultCode
  }
}
