/*
 * Wraps ETFMaxUp items in a nullable list that defaults to empty.
 */
package com.sina.ggt.httpprovider.data

data class ETFMaxUpList(val list: List<ETFMaxUp>? = listOf())
