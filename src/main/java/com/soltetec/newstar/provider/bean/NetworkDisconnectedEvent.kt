package com.soltetec.newstar.provider.bean

/**
 * Posted when the network disconnects.
 */
class NetworkDisconnectedEvent
