package com.soltetec.newstar.module.newlive.event

/**
 * 用户触摸了视频区域
 */
class TouchVideoEvent
