/*
 * Reads and sets a stored flag that stays false until setUserProtocolAccepted saves true.
 */
package com.soltetec.newstar.support.utils

import com.soltetec.newstar.base.support.util.SpUtils

/**
 * 用户协议弹窗是否已经显示
 */
fun isUserProtocolAccepted(): Boolean {
    return SpUtils.getBoolean("user_protocol_dialog_name", "user_protocol_dialog_key", false)
}

fun setUserProtocolAccepted() {
    SpUtils.saveBoolean("user_protocol_dialog_name", "user_protocol_dialog_key", true)
}
