package com.soltetec.newstar.provider.event

/**
 * Asks the headline lists to refresh.
 */
class HeadlineRefreshEvent
