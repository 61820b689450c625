package com.soltetec.newstar.module.quote.quote.quotelist.model

/**
 * What a rank screen lists; BK_PLATE_COMPONENT is the stocks of one plate.
 */
enum class QuoteRankPage {
    BK_PLATE_COMPONENT;

    companion object {
        /** The page named [name]; plate components for an unknown or missing name. */
        @JvmStatic
        fun fromName(name: String?): QuoteRankPage = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: BK_PLATE_COMPONENT
    }
}
