/*
 * What the plate-rank presenter calls back: end the progress state and show the ranked plates.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.StockCloudPlateRankModel

interface StockCloudView : BaseView {
    fun showContent()

    fun showRank(list: List<StockCloudPlateRankModel>)
}
