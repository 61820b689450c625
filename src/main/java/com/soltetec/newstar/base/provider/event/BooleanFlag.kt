/*
 * Carries one Boolean value that is fixed at construction.
 */
package com.soltetec.newstar.base.provider.event

class BooleanFlag constructor(val flag: Boolean)
