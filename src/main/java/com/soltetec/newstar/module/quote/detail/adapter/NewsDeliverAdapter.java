/*
 * Inflates item_news_deliver for each NewsDeliver and writes only its title into tv_deliver_title;
 * no other field of the item is shown.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sina.ggt.httpprovider.data.quote.NewsDeliver;
import com.soltetec.newstar.R;

/**
 * The news that moved a stock, in the news dialog.
 */
public class NewsDeliverAdapter extends BaseQuickAdapter<NewsDeliver, BaseViewHolder> {

    public NewsDeliverAdapter() {
        super(R.layout.item_news_deliver);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDeliver item) {
        helper.setText(R.id.tv_deliver_title, item.getTitle());
    }
}
