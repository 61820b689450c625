package com.soltetec.newstar.provider.bean

/**
 * Posted after a T+D trade or reset so that holdings reload.
 */
class EmptyHolderZ
