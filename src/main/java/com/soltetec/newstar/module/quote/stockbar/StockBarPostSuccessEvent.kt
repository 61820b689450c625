package com.soltetec.newstar.module.quote.stockbar

/**
 * Posted after a stock-bar post was published, so the list reloads.
 */
class StockBarPostSuccessEvent
