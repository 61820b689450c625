/*
 * Declares the game operations that GameSupportFacade implements itself and forwards to the
 * implementation passed to setSupporter.
 */
package com.soltetec.newstar.active.gamesupport

import android.content.Context

interface GameSupporter {
    fun getGameName(): String
    fun openGame(context: Context, source: String)
    fun openGameTab(context: Context, source: String, tab:String ,subTab:String)
    fun getGameId(): String
    fun isGameEnabled(): Boolean
}
