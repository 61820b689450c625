/*
 * Lists the search modes, each holding the hint text and right-button text resources for the
 * search bar, and turns a mode into the SearchStrategy that supplies its adapters, tabs and
 * fragments.
 */
package com.soltetec.newstar.module.search

import androidx.annotation.StringRes
import com.soltetec.newstar.R

/**
 * Describe: 搜索模式
 */
enum class SearchMode(@StringRes val hintRes: Int, @StringRes val rightRes: Int) {

    COMMON(R.string.text_search_hint, R.string.text_search_right),
    AI_EXAMINE(R.string.text_search_ai_hint, R.string.text_search_right),
    GOD_EYE(R.string.text_search_stock_hint, R.string.text_search_right),
    CHAT(R.string.text_search_hint_stock,R.string.text_search_right_complete);

    /**
     * The when covers all four constants and has no else, so adding a constant without a branch
     * fails to compile.
     */
    fun getStrategy(): SearchStrategy = strategy ?: when(this) {
        COMMON -> CommonSearchStrategy()
        GOD_EYE -> GodEyeSearchStrategy()
        AI_EXAMINE -> AiSearchStrategy()
        CHAT -> ChatSearchStrategy()
    }

    private var strategy: SearchStrategy? = null
}
