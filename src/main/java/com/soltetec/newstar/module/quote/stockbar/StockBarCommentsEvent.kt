package com.soltetec.newstar.module.quote.stockbar

/**
 * Posted when the comments of a stock-bar point changed, so the list reloads.
 */
class StockBarCommentsEvent
