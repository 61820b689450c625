package com.soltetec.newstar.liveroom

import io.reactivex.functions.Function

internal class WindowEnterMapper(private val enterWindowBlock: () -> Unit) : Function<Boolean, Int> {

  override fun apply(t: Boolean): Int {
    return toResultCode(t)
  }

  /**
   * true yields 200 and runs the block, while false yields 0 and skips it.
   */
  private fun toResultCode(flag: Boolean): Int {
    var resultCode = 0
    if (flag) {
      resultCode = 200
      enterWindowBlock()
    }
    return resultCode
  }
}
