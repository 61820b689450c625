package com.soltetec.newstar.base.provider.event

/**
 * 默认空桩
 */
class EmptyStub
