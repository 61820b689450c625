/*
 * Request data that carries a concern code, box sort value and box id, all of them required.
 */
package com.sina.ggt.httpprovider.data

data class SendBoxReq(
    var concernCode: String,
    var boxSort: Int,
    var boxId: String
)
