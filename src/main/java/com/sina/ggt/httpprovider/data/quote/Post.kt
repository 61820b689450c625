package com.sina.ggt.httpprovider.data.quote

/**
 * 股吧发帖请求。Same fields as PostActive, except that appcode is a single package name.
 * Array fields make the generated equals and hashCode compare by reference, not content.
 */
data class Post(
    var token: String?,
    var serverId: String?,
    var appcode: String?,
    var recommendation: String,
    var symbol: String,
    var market: String,
    var creatorType: String,
    var contentType: String,
    var content: String,
    var title: String,
    var areas: Array<Int>,
    var columnCodes: Array<String>
)
