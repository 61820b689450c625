/*
 * Holds one creator record as flat, immutable, non-null fields.
 */
package com.sina.ggt.httpprovider.data

/**
 * Equality and copy cover all fourteen fields, and none of them has a default.
 */
data class Creator(
    val cTime: Long,
    val creatorType: Int,
    val forbidden: Int,
    val forbiddenCount: Int,
    val image: String,
    val info: String,
    val nickName: String,
    val sex: Int,
    val status: Int,
    val teacherCode: String,
    val type: Int,
    val uTime: Long,
    val url: String,
    val userCode: String
)
