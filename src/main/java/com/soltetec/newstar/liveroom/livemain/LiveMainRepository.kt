package com.soltetec.newstar.liveroom.livemain

import com.soltetec.newstar.liveroom.LiveRoomRepository

/**
 * 直播间repository
 * @see [LiveMainModel]
 */
class LiveMainRepository : LiveRoomRepository()
