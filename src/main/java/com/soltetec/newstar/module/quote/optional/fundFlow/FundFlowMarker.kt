/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow

class FundFlowMarker
