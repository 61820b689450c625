/*
 * One cancel entry in FormDetailInfo's cancelList, with both fields null by default.
 */
package com.lorneza.data.level2.dealtickrel

data class FormDetailInfoCancel(
    var cancelTime: Long? = null,
    var dealVol: Long? = null
)
