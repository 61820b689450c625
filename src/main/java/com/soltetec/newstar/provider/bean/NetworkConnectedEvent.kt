package com.soltetec.newstar.provider.bean

/**
 * Posted when the network connects.
 */
class NetworkConnectedEvent
