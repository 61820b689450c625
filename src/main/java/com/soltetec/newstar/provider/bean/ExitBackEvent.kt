package com.soltetec.newstar.provider.bean

/**
 * Asks a full-screen video to leave full screen on back.
 */
class ExitBackEvent
