package com.soltetec.newstar.base.provider.event

import com.sina.ggt.httpprovider.data.NewLiveComment

/**
 * 直播室评论的封装对象
 */
open class LiveCommentWrapper(val comment: NewLiveComment)
