/*
 * Carries a single group id, which is empty by default.
 */
package com.sina.ggt.httpprovider.data.wechat

data class BidBean(var groupId: String = "")
