package com.soltetec.newstar.base.theme

/**
 * Description: 主题色
 */
abstract class Theme {

    /**
     * Only two modes exist, normal and dark.
     */
    enum class ThemeMode {
        NORMAL, DARK
    }

    /**
     * Switches the theme's resources to the given mode.
     */
    abstract fun applyTheme(theme: ThemeMode)

}
