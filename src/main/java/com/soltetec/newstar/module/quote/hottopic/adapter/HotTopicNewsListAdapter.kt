/*
 * Binds one news row in the topic detail list: the headline, the publish time and the publishing
 * site. The publish time is formatted one way for news from today and another way for older news.
 */
package com.soltetec.newstar.module.quote.hottopic.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.sina.ggt.httpprovider.data.quote.hottopic.HotTopicDetailNewsInfo

/**
 * 热点题材详情页 题材详情列表 适配器
 */
class HotTopicNewsListAdapter : BaseQuickAdapter<HotTopicDetailNewsInfo, BaseViewHolder>(R.layout.item_hot_topic_detail_news_list) {

    override fun convert(helper: BaseViewHolder, item: HotTopicDetailNewsInfo) {
        helper.getView<TextView>(R.id.tv_title).text = item.newsTitle
        //是否为今天
        helper.getView<TextView>(R.id.tv_date).text = if (DateFormatter.isToday(item.publishTime))
            DateFormatter.TIME_FORMAT.format(item.publishTime) else
            DateFormatter.DATE_FORMAT.format(item.publishTime)
        //数据源
        helper.getView<TextView>(R.id.tv_source).text = item.newsPulishSite
    }
}
