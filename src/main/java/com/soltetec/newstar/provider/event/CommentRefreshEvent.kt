package com.soltetec.newstar.provider.event

/**
 * Asks the comment list to reload.
 */
class CommentRefreshEvent
