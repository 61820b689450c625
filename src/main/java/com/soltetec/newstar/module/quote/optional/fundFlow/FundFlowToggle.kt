/*
 * Holds one Boolean flag, enabled, fixed when the object is built.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow

class FundFlowToggle(val enabled: Boolean)
