/*
 * Callbacks through which LiveRoomPresenter hands the screen the loaded room, the recommended
 * author, the room's live state and load failures.
 */
package com.soltetec.newstar.liveroom

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor

interface LiveRoomView : BaseView {
    fun showLiveRoom(newLiveRoom: NewLiveRoom)

    fun showRecommendAuthor(recommendAuthor: RecommendAuthor)

    fun showFinishedRoom(liveRoom: NewLiveRoom)

    fun showVideoRoom(liveRoom: NewLiveRoom)

    fun showLoadError()
}
