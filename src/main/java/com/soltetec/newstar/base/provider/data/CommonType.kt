/*
 * Holds the live-room origin string and an exact-match check against it.
 */
package com.soltetec.newstar.base.provider.data

object CommonType {

    var FROM_LIVE_ROOM = "fromLiveRoom"
        private set

    fun isFromLiveRoom(from: String?): Boolean {
        // A null or differently cased input yields false.
        return FROM_LIVE_ROOM.equals(from)
    }
}
