/*
 * View side of LiveRoomMainPresenter: it receives the fetched author, which may be null.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.RecommendAuthor

interface LiveRoomMainView : MvpView {
    fun showAuthor(author: RecommendAuthor?)
}
