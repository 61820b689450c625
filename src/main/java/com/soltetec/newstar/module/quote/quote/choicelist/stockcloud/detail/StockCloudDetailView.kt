/*
 * This is the contract the detail presenter calls on success: showContent first, then
 * showDetailRank with the list.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.StockCloudPlateDetailRankModel

interface StockCloudDetailView: BaseView {

    fun showContent()

    fun showDetailRank(list: List<StockCloudPlateDetailRankModel>)

}
