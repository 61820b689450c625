/*
 * Callback that receives the author whose follow button was tapped.
 */
package com.soltetec.newstar.liveroom.livemain

import com.sina.ggt.httpprovider.data.RecommendAuthor

/**
 * 老师信息区域的关注按钮点击
 */
interface TeacherInfoListener {
    fun onConcernClick(author: RecommendAuthor)
}
