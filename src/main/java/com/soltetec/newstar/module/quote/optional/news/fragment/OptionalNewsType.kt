package com.soltetec.newstar.module.quote.optional.news.fragment

/**
 * What an optional-news page lists. [value] is also the cms type of the items: 1 for news, 2 for
 * notices; [type] is what travels in intents.
 */
enum class OptionalNewsType(val value: Int) {
    OPTIONAL_NEWS_AND_NOTICE(1),
    ONLY_OPTIONAL_NOTICE(2);

    val type: Int
        get() = value
}
