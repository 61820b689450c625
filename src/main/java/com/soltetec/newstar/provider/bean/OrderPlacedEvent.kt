package com.soltetec.newstar.provider.bean

/**
 * Posted after an order has been placed.
 */
class OrderPlacedEvent
