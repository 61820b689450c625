/*
 * Lists the share channels, each with a private integer code from 0 to 3 that code outside the
 * enum cannot read.
 */
package com.soltetec.newstar.provider.sharesdk

/**
 * 分享渠道
 */
enum class ShareType(/**
 * @param code 分享渠道
 */
        private val code: Int) {

    /**
     * 微信好友
     */
    onWechatFriendsShare(0),

    onSinaShare(1),

    createShareImageWithCommonCode(2),

    onWechatShare(3)
}
