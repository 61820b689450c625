package com.soltetec.newstar.provider.bean

/**
 * Posted after a red packet's bonus has been received.
 */
class BonusReceivedEvent
