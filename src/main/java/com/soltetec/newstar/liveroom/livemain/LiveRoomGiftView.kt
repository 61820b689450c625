/*
 * Lets a view show a single Gift; nothing else in these files calls it.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.view.MvpView
import com.sina.ggt.httpprovider.data.gift.Gift

interface LiveRoomGiftView : MvpView {
    fun showGift(gift: Gift)
}
