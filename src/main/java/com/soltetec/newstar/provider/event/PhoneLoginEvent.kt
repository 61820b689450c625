package com.soltetec.newstar.provider.event

/**
 * Result of a phone-number login.
 */
class PhoneLoginEvent(val success: Boolean)
