package com.soltetec.newstar.module.message.event

/**
 * Posted when the IM connection changes; status tells the new state.
 */
class ConnectEvent(val status: Int)
