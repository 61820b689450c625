package com.soltetec.newstar.base.provider.event

/**
 * 事件空瓶标识类
 */
class EmptyMarker
