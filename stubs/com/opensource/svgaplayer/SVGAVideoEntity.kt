// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), written from this project's callers.
package com.opensource.svgaplayer

import com.opensource.svgaplayer.utils.SVGARect

/**
 * A parsed animation: its canvas size, frame rate and frame count. This stand-in reads only these
 * movie parameters; it does not render the animation's sprites.
 */
class SVGAVideoEntity(val videoSize: SVGARect, val FPS: Int, val frames: Int)
