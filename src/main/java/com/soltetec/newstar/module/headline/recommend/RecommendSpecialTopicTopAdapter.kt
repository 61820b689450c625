/*
 * Binds each ColumnListInfo to a row that shows only its image, loaded from imageUrl into
 * iv_topic_enter.
 */
package com.soltetec.newstar.module.headline.recommend

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.ImageLoader
import com.sina.ggt.httpprovider.data.ColumnListInfo

class RecommendSpecialTopicTopAdapter : BaseQuickAdapter<ColumnListInfo, BaseViewHolder>(
        R.layout.item_recommend_special_topic_top_list,
        emptyList()
) {
    override fun convert(helper: BaseViewHolder, item: ColumnListInfo) {
        val context = helper.itemView.context

        // The same default drawable is used as the placeholder while loading and as the fallback
        // on failure, so a row is never left blank.
        ImageLoader.with(context).load(item.imageUrl)
                .placeholder(R.mipmap.ic_special_topic_column_default)
                .error(R.mipmap.ic_special_topic_column_default)
                .into(helper.getView<ImageView>(R.id.iv_topic_enter))
    }
}
