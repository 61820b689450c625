package com.soltetec.newstar.liveroom.support

import com.sina.ggt.httpprovider.live.NewLiveApi

/**
 * The live-room service is the NEW_LIVE api: LiveRoomApis builds it against ServerType.NEW_LIVE.
 */
typealias LiveRoomService = NewLiveApi
