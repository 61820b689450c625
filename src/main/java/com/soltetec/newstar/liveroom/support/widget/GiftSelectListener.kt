/*
 * Callback that receives a selected Gift.
 */
package com.soltetec.newstar.liveroom.support.widget

import com.sina.ggt.httpprovider.data.gift.Gift

interface GiftSelectListener {

    fun onGiftSelected(gift: Gift)
}
