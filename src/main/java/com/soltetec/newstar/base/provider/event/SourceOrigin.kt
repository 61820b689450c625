/*
 * Carries a fixed string naming where something came from.
 */
package com.soltetec.newstar.base.provider.event

class SourceOrigin(val fromWhere: String) {

    companion object

}
