/*
 * Shows each ResearchReportListInfo as columns of title, institution and yyyy-MM-dd publish date,
 * and hands a tapped row to OnItemClickListener. It also keeps the hasMore flag given with the
 * data, for callers deciding whether to request more.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.content.Context;
import com.sina.ggt.httpprovider.data.quote.ResearchReportListInfo;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The stock's research reports: title, institution and date; a tap reports the report.
 */
public class ReportListAdapter extends RowAdapter<ResearchReportListInfo> {

    public interface OnItemClickListener {
        void onItemClick(ResearchReportListInfo info);
    }

    private OnItemClickListener onItemClickListener;
    private boolean hasMore;

    /**
     * The context is not kept; the reports are copied into the table at once.
     */
    public ReportListAdapter(Context context, List<ResearchReportListInfo> reports) {
        setData(reports);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** hasMore tells whether the server holds more reports than these. */
    public void setData(List<ResearchReportListInfo> reports, boolean hasMore) {
        this.hasMore = hasMore;
        setData(reports);
    }

    public boolean hasMore() {
        return hasMore;
    }

    @Override
    protected String[] columnsOf(ResearchReportListInfo item) {
        return new String[]{item.title, item.orgName, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(item.publishDate)};
    }

    @Override
    protected void onRowClick(ResearchReportListInfo item) {
        // With no listener set, a tap does nothing.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item);
        }
    }
}
