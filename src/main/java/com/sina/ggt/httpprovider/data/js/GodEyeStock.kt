/*
 * Holds a stock's name, market and code as three mutable strings.
 */
package com.sina.ggt.httpprovider.data.js

data class GodEyeStock(
    var name: String,
    var market: String,
    var code: String
)
