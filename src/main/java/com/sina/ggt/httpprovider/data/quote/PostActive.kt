/*
 * Mutable post request holder; only token and serverId are nullable, and equality compares the
 * array fields by reference.
 */
package com.sina.ggt.httpprovider.data.quote

data class PostActive(
    var token: String?,
    var serverId: String?,
    var appcode: Array<String>,
    var recommendation:String,
    var symbol:String,
    var market: String,
    var creatorType: String,
    var contentType: String,
    var content: String,
    var title: String,
    var areas:Array<Int>,
    var columnCodes:Array<String>
)
