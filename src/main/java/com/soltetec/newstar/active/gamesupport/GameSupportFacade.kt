/*
 * Forwards game queries and navigation to a supporter installed at runtime through setSupporter,
 * and falls back to fixed defaults until one is set. Each override checks isInitialized first.
 * Before setSupporter is called, the name and id calls return their built-in strings,
 * isGameEnabled returns false, and both open calls do nothing.
 */
package com.soltetec.newstar.active.gamesupport

import android.content.Context

object GameSupportFacade : GameSupporter {
    private lateinit var supporter: GameSupporter

    @JvmStatic
    fun setSupporter(supporter: GameSupporter) {
        this.supporter = supporter
    }

    override fun getGameName(): String {
        return if (this::supporter.isInitialized) {
            supporter.getGameName()
        } else {
            "hxg_game"
        }
    }

    override fun openGame(context: Context, source: String) {
        if (this::supporter.isInitialized) {
            supporter.openGame(context, source)
        }
    }

    override fun openGameTab(context: Context, source: String, tab: String, subTab: String) {
        if (this::supporter.isInitialized) {
            supporter.openGameTab(context, source, tab, subTab)
        }
    }

    override fun getGameId(): String {
        return if (this::supporter.isInitialized) {
            supporter.getGameId()
        } else {
            "101"
        }
    }

    override fun isGameEnabled(): Boolean {
        return if (this::supporter.isInitialized) {
            supporter.isGameEnabled()
        } else {
            false
        }
    }
}
