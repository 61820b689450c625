/*
 * Holds a theme's image, introduction and name, plus its list of ThemeNews items.
 */
package com.sina.ggt.httpprovider.data

data class SpecialInfo(
        val imgUrl: String,
        val introduction: String,
        val themeName: String,
        val themeNewsList: List<ThemeNews>
)
