package com.soltetec.newstar.provider.bean

/**
 * Posted on back in landscape to leave full screen.
 */
class FullScreenEvent
