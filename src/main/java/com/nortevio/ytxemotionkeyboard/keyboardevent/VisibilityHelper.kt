package com.nortevio.ytxemotionkeyboard.keyboardevent

/**
 * Re-checks the soft keyboard's visibility on demand, for example when the activity comes back.
 */
interface VisibilityHelper {
    fun refresh()
}
