/*
 * Author profile with a nested AttributeX and a concern count, where isConcern, isPushMessage and
 * status are integer codes rather than booleans.
 */
package com.sina.ggt.httpprovider.data

data class Author(
        val attribute: AttributeX,
        val businessType: String,
        val concernCount: Int,
        val functionTypeList: List<Int>,
        val functions: List<Int>,
        val id: String,
        val image: String,
        val introduction: String,
        val isConcern: Int,
        val isPushMessage: Int,
        val logo: String,
        val name: String,
        val realName: String,
        val refType: String,
        val status: Int
)
