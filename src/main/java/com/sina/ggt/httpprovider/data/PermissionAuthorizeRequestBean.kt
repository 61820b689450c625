package com.sina.ggt.httpprovider.data

/**
 * 按月授权功能权限的请求
 */
data class PermissionAuthorizeRequestBean(
    val deviceId: String,
    val type: Int,
    val token: String?
)
