/*
 * Pairs a string code with a string name as an immutable value.
 */
package com.sina.ggt.httpprovider.data

data class KeyValueItem(val code: String, val name: String)
