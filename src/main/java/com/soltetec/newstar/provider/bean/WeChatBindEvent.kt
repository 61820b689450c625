package com.soltetec.newstar.provider.bean

/**
 * Result of binding a WeChat account.
 */
class WeChatBindEvent(val success: Boolean)
