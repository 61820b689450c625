package com.soltetec.newstar.liveroom.event

/**
 * 直播间页面暂停（切到后台），直播中可转为悬浮窗播放
 */
class LiveRoomPausedEvent
