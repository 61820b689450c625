/*
 * Integer codes for indicator shapes: circle, dash and rounded rectangle.
 */
package com.soltetec.newstar.base.support.widget.indicator.enums

interface IndicatorStyle {
    companion object {
        const val CIRCLE = 0
        const val DASH = 2
        const val ROUND_RECT = 4
    }
}
