package com.soltetec.newstar.module.home.view

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.BannerData

interface BannerView: BaseView {
    /**
     * 展示原始banner集合
     * @param banners 原始banner集合
     * @param isFirstVisible 是否首次展示
     */
    fun showBanners(banners: List<BannerData>, isFirstVisible: Boolean)
    /**
     * 展示原始banner集合
     * @param homeBanners 原始banner集合
     * @param isFirstVisible 是否首次展示
     */
    fun showHomeBanners(homeBanners: List<BannerData>, isFirstVisible: Boolean)
    /**
     * 展示原始banner集合
     * @param popupBanners 原始banner集合
     * @param isFirstVisible 是否首次展示
     */
    fun showPopBanners(popupBanners: List<BannerData>, isFirstVisible: Boolean)

}
