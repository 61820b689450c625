package com.soltetec.newstar.module.newlive.event

import com.sina.ggt.httpprovider.data.NewRoomVideo

/**
 * 在当前页面播放往期视频。hashCode 是发出页面的 hashCode，别的页面据此忽略
 */
class RoomVideoEvent(val hashCode: Int, val roomVideo: NewRoomVideo?, val title: String)
