package com.soltetec.newstar.base.support.widget.clearscreenhelper

interface ClearScreenListener {

    /**
     * The registered views have been hidden.
     */
    fun onClearScreen()

    /**
     * The registered views are shown again.
     */
    fun onRestoreScreen()
}
