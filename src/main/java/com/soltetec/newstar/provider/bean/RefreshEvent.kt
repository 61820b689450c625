package com.soltetec.newstar.provider.bean

/**
 * Asks the simulated-trading screens to reload.
 */
class RefreshEvent
