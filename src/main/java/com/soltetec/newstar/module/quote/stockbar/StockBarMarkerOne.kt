/*
 * Declares a class with no members, state or behavior.
 */
package com.soltetec.newstar.module.quote.stockbar

class StockBarMarkerOne
