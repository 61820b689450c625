package com.soltetec.newstar.module.message.event

/**
 * Posted when the unread state of the system or official messages was refreshed.
 */
class NotificationEvent
