/*
 * The presenter calls showSectorDetail with each non-null sector detail it loads.
 */
package com.soltetec.newstar.module.setctor

import com.nortevio.mvp.framework.view.IView
import com.sina.ggt.httpprovider.data.SectorDetail

/**
 * 板块详情页
 */
interface SectorView : IView {
    fun showSectorDetail(sectorDetail: SectorDetail)
}
