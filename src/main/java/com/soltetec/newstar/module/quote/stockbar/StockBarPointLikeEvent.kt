/*
 * Wraps a post whose like state changed; equality compares the wrapped point, and that reference
 * can be replaced.
 */
package com.soltetec.newstar.module.quote.stockbar

import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint

data class StockBarPointLikeEvent(var point: StockBarPoint)
