package com.soltetec.newstar.provider.bean

/**
 * Posted after a T+D operation.
 */
class TdOperateEvent
