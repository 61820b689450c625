/*
 * Binds RecommendInfo items to rows of the invest list, filling in the formatted show time, the
 * title, an image from the first column and a click target. Only the row at layout position 0
 * shows the top marker view.
 */
package com.soltetec.newstar.module.headline.recommend

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.utils.TimeUtils
import com.soltetec.newstar.module.ImageLoader
import com.sina.ggt.httpprovider.data.RecommendInfo

class RecommendInvestAdapter : BaseQuickAdapter<RecommendInfo, BaseViewHolder>(
    R.layout.item_recommend_invest_list,
    emptyList()
) {

    override fun convert(helper: BaseViewHolder, item: RecommendInfo) {
        val context = helper.itemView.context

        val topMarkerView = helper.getView<View>(R.id.iv_invest)
        // Visibility is set in both branches because rows are recycled, so a view that once held
        // position 0 does not keep the marker when it is bound lower down.
        topMarkerView.visibility = if (helper.layoutPosition == 0) {
            View.VISIBLE
        } else {
            View.GONE
        }

        helper.setText(R.id.tv_time, TimeUtils.formatShowTime(item.showTime))
        helper.setText(R.id.tv_title, item.title)

        val columnBeans = item.columnBeans
        // The image comes from the first column only, even when there are several. With no
        // columns, nothing is loaded and iv_title is hidden.
        if (columnBeans.isNotEmpty()) {
            ImageLoader.with(context)
                .load(columnBeans.first().image)
                .placeholder(R.mipmap.ic_invest_morning)
                .error(R.mipmap.ic_invest_morning)
                .into(helper.getView<ImageView>(R.id.iv_title))
        }
        helper.setVisible(R.id.iv_title, columnBeans.isNotEmpty())

        // Registering rl_invest_layout as a child click target routes taps to the adapter's
        // item-child-click listener.
        helper.addOnClickListener(R.id.rl_invest_layout)
    }
}
