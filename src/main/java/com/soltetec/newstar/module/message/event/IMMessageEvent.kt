package com.soltetec.newstar.module.message.event

import com.hyphenate.chat.EMMessage

/**
 * Posted when the IM conversations changed: messages arrived, a group changed or the conversations
 * were loaded after login. The messages may be null or empty when only the change is signalled.
 */
class IMMessageEvent(val messages: List<EMMessage>?)
