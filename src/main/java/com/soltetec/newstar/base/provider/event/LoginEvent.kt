package com.soltetec.newstar.base.provider.event

/**
 * Result of a login.
 */
class LoginEvent(val success: Boolean)
