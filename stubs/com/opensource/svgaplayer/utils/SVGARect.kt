// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), written from this project's callers.
package com.opensource.svgaplayer.utils

/** A rectangle in the animation's own units. */
class SVGARect(val x: Double, val y: Double, val width: Double, val height: Double)
