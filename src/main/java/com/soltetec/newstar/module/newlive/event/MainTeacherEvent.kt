package com.soltetec.newstar.module.newlive.event

/**
 * 直播间主讲老师变化
 */
class MainTeacherEvent
