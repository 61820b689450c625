/*
 * Callback contract through which a banner host reports which banner item was tapped.
 */
package com.example.simulatetrade.my.banner

import com.sina.ggt.httpprovider.data.BannerData

interface BannerListener {

    /**
     * banner点击事件回调
     */
    fun onBannerClick(position: Int, bannerData: BannerData)

}
