// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), written from this project's callers.
package com.opensource.svgaplayer

/** Told how an SVGAImageView's animation runs. */
interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
