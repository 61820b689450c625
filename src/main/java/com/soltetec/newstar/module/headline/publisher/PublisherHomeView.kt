/*
 * Callback the presenter uses to signal that new gifts are waiting in giftQueue.
 */
package com.soltetec.newstar.module.headline.publisher

import com.nortevio.mvp.framework.view.BaseView

interface PublisherHomeView : BaseView {
    /**
     * 刷新礼物
     */
    fun refreshGifts()
}
