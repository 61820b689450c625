/*
 * Implements GameSupporter by handing each request to the app's own helpers. The game counts as
 * enabled only while UserHelper reports a logged-in user. Opening the game goes to the My Bonus
 * screen, opening a tab goes to the leaderboard, and the id and name come from fixed sources.
 */
package com.soltetec.newstar.module.game

import android.content.Context
import com.soltetec.newstar.active.gamesupport.GameSupporter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.navigations.openLeaderBoard
import com.soltetec.newstar.provider.navigations.openMyBonus
import com.soltetec.newstar.support.utils.DeviceUtils

class GameModuleImpl : GameSupporter {


    /**
     * The game id is DeviceUtils.getDeviceId(), the app's server id, as a string.
     */
    override fun getGameId(): String {
        return DeviceUtils.getDeviceId().toString()
    }

    override fun isGameEnabled(): Boolean {
        return UserHelper.getInstance().isLogin
    }

    override fun openGame(context: Context, source: String) {
        openMyBonus(context, source)
    }

    /**
     * The tab and subTab values are passed to the leaderboard navigation unchanged.
     */
    override fun openGameTab(context: Context, source: String, tab: String, subTab: String) {
        openLeaderBoard(context, source, tab, subTab)
    }

    override fun getGameName(): String {
        return  "hxg_game"
    }
}
