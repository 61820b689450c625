package com.soltetec.newstar.module.newlive.event

import com.sina.ggt.httpprovider.data.NewLiveComment

/**
 * 横屏时收发的评论，type 2 表示追加到竖屏的评论列表
 */
class LandscapeMessageEvent(@JvmField val type: Int, @JvmField val comment: NewLiveComment)
