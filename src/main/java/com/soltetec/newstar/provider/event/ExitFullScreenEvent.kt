package com.soltetec.newstar.provider.event

/**
 * Asks a full-screen video to leave full screen.
 */
class ExitFullScreenEvent
