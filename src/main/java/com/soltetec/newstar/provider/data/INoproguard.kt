package com.soltetec.newstar.provider.data

/**
 * Marks classes whose names and fields must survive code shrinking (they are read by name, e.g.
 * from JSON).
 */
interface INoproguard
