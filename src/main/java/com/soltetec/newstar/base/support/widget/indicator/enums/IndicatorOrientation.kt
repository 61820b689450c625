/*
 * Integer codes for indicator layout direction, as plain constants; the values are 0, 1 and 3,
 * with no constant for 2.
 */
package com.soltetec.newstar.base.support.widget.indicator.enums

/**
 *
 * @constants INDICATOR_HORIZONTAL：水平
 * @constants INDICATOR_VERTICAL：垂直
 * @constants INDICATOR_RTL：方向
 */
class IndicatorOrientation {

  companion object {
    const val INDICATOR_HORIZONTAL = 0
    const val INDICATOR_VERTICAL: Int = 1
    const val INDICATOR_RTL: Int = 3
  }
}
