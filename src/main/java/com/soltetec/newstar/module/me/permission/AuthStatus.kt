/*
 * Pairs each authorization state with an integer code and a label.
 */
package com.soltetec.newstar.module.me.permission

enum class AuthStatus(val code: Int, private val label: String) {
    UNAUTHORIZED(0, "未授权"),
    ANTHORIZED(1, "正式授权"),
    TRIAL_AUTHORIZATION(2, "试用授权"),
    EXPIRE(3, "已过期")
}
