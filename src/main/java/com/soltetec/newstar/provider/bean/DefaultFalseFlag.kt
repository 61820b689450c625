/*
 * Holds one boolean, enabled, which is false unless a value is passed.
 */
package com.soltetec.newstar.provider.bean

class DefaultFalseFlag(val enabled: Boolean = false)
