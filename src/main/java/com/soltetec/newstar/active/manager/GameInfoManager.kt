/*
 * Keeps one shared UserGameInfoRequest. The first getInstance call's map fixes its parameters for
 * good, and release clears the request without discarding it.
 */
package com.soltetec.newstar.active.manager

object GameInfoManager {

    private var instance: UserGameInfoRequest? = null

    @JvmStatic
    fun getInstance(map: Map<String, String>): UserGameInfoRequest {
        synchronized(javaClass) {
            if (instance == null) {
                instance = UserGameInfoRequest(map)
            }
        }
        return instance!!
    }

    @JvmStatic
    fun release() {
        instance?.clear()
    }
}
