/*
 * Binds each risk item of a category to one row of the item layout through the quick adapter's
 * view holder, which calls convert for each item shown.
 */
package com.soltetec.newstar.module.godeye.detail;

import android.content.Context;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sina.ggt.httpprovider.data.godeye.GodEyeCategoryListResult;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatUtils;

/**
 * The risk items of one category: title, content, source and publish time.
 */
public class GodEyeRiskContentAdapter extends BaseQuickAdapter<GodEyeCategoryListResult.Item, BaseViewHolder> {

    public GodEyeRiskContentAdapter(Context context) {
        super(R.layout.item_godeye_risk_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, GodEyeCategoryListResult.Item item) {
        helper.setText(R.id.tv_risk_title, item.title);
        helper.setText(R.id.tv_risk_content, item.content);
        helper.setText(R.id.tv_risk_source, item.source);
        // The publish time becomes a year-month-day date with the time of day dropped; title,
        // content and source are set as received.
        helper.setText(R.id.tv_risk_time, DateFormatUtils.format(item.publishTime, "yyyy-MM-dd"));
    }
}
