/*
 * A callback that receives the gift a user taps on a gift page.
 */
package com.soltetec.newstar.liveroom.adapter

import com.sina.ggt.httpprovider.data.gift.Gift

interface OnGiftSelectedListener {
    /**
     * gift item 选中
     */
    fun onGiftSelected2(choose: Gift)
}
