/*
 * Holds one boolean, enabled, which is true unless a value is passed.
 */
package com.soltetec.newstar.provider.bean

class DefaultTrueFlag(val enabled: Boolean = true)
