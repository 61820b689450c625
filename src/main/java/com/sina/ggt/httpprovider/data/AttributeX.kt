/*
 * Holds three text fields and serves as the attribute of Author.
 */
package com.sina.ggt.httpprovider.data

data class AttributeX(
        val certification: String,
        val qualification: String,
        val shortIntroduction: String
)
