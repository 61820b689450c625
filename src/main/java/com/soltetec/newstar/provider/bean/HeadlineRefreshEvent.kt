package com.soltetec.newstar.provider.bean

/**
 * Asks the headline lists to refresh.
 */
class HeadlineRefreshEvent
