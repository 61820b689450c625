/*
 * Shows each ReportRatingInfo as four table columns, with the publish date written as yyyy-MM-dd.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.content.Context;
import com.sina.ggt.httpprovider.data.quote.ReportRatingInfo;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Institutions' ratings of the stock: institution, rating, target price and date.
 */
public class RatingAdapter extends RowAdapter<ReportRatingInfo> {

    public RatingAdapter(Context context) {
    }

    @Override
    protected String[] columnsOf(ReportRatingInfo item) {
        // A new SimpleDateFormat is made on each bind, so no formatter instance is shared between
        // rows.
        return new String[]{item.orgName, item.ratingName, item.tarPrice,
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(item.publishDate)};
    }
}
