/*
 * Callbacks that NewLivePresenter calls with fetched data. showComments gets the latest comment
 * page, or an empty result after a failed load, and showMoreComments gets the history page. The
 * follow callbacks fire only for successful responses that carry data.
 */
package com.soltetec.newstar.module.headline.publisher.newlive

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.NewLiveCommentResult
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.TeacherAndAssistantReault
import com.sina.ggt.httpprovider.data.live.OnliveUser

interface NewLiveView : BaseView {
    fun showComments(result: NewLiveCommentResult)
    fun showMoreComments(result: NewLiveCommentResult)
    fun showTeachers(result: TeacherAndAssistantReault)
    fun showRoom(room: NewLiveRoom)
    fun showBanners(banners: List<BannerData>)
    fun showOnlineUser(user: OnliveUser)
    fun onFollowSuccess()
    fun onUnfollowSuccess()
}
