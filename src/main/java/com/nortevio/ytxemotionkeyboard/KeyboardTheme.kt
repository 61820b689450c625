/*
 * Shared theme object that holds the drawable for the input box background. applyTheme picks the
 * gray-white variant for DARK and the default drawable for every other mode. Callers read
 * backgroundRes after applyTheme, since only this class can set it.
 */
package com.nortevio.ytxemotionkeyboard

import com.soltetec.newstar.base.theme.Theme
import com.soltetec.newstar.base.theme.Theme.ThemeMode

class KeyboardTheme() : Theme() {
    companion object {
        /**
         * The shared instance is built once, on the first getInstance call, under a lock.
         */
        private val sharedInstance: KeyboardTheme by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KeyboardTheme() }

        fun getInstance(): KeyboardTheme = sharedInstance
    }

    /**
     * 输入框背景的图片
     */
    public var backgroundRes: Int = R.drawable.bg_live_room_input
        private set

    override fun applyTheme(theme: ThemeMode) {
        when (theme) {
            ThemeMode.DARK -> {//夜间模式
                backgroundRes = R.drawable.bg_live_room_input_gray_white_input
            }
            else -> {
                backgroundRes = R.drawable.bg_live_room_input
            }
        }
    }
}
