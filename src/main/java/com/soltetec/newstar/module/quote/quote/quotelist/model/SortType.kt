package com.soltetec.newstar.module.quote.quote.quotelist.model

/**
 * Order of a quote list column: DEFAULT (server order), ASC or DES.
 */
enum class SortType(val value: String) {
    DEFAULT("default"),
    ASC("asc"),
    DES("desc")
}
