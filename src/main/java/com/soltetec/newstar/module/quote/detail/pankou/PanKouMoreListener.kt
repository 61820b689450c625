package com.soltetec.newstar.module.quote.detail.pankou

/**
 * The A-share pankou panel's "more" callback.
 */
interface PanKouMoreListener : MoreListener
