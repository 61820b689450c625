/*
 * Shows a company's dividend history in a RecyclerView: position 0 is always a title row, and each
 * later position p shows dividends[p - 1]. Data rows alternate between two theme background
 * colors. Each row shows the year, a combined text built from the probonus, tranaddrt and predv
 * fields, and the formatted xdr date.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.theme.ThemeProvider;
import com.sina.ggt.httpprovider.data.ComDivident;

import java.util.List;

public class ComDividentAdapter extends RecyclerView.Adapter {
    private List<ComDivident> dividends;
    private ThemeProvider themeHelper;

    public ComDividentAdapter(List<ComDivident> dividends, ThemeProvider themeHelper) {
        this.dividends = dividends;
        this.themeHelper = themeHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 is what getItemViewType returns for position 0; every other type inflates a
        // data row.
        if (viewType == 1) {
            return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_divident_title, parent, false));
        }

        return new ComDividentViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_divident_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ComDividentViewHolder) {

            ComDivident dividend = getDividend(position);
            // The title position and any out-of-range position yield null, and the row is then
            // left unbound.
            if (dividend == null) return;

            ComDividentViewHolder viewHolder = (ComDividentViewHolder) holder;
            // Colors follow the adapter position, which counts the title row: the first data row
            // (position 1) gets the _1 color, and the second gets _0.
            if (position % 2 == 0) {
                viewHolder.dividengContainerView.setBackgroundColor(
                        themeHelper.getThemeColor(R.color.ggt_intro_bg_divident_0));
            } else {
                viewHolder.dividengContainerView.setBackgroundColor(
                        themeHelper.getThemeColor(R.color.ggt_intro_bg_divident_1));
            }

            viewHolder.timeView.setText(dividend.getYear());

            StringBuffer dividendBuffer = new StringBuffer();
            // Empty and "--" values are skipped, so only real values reach Double.valueOf. Each
            // kept value is multiplied by 10 and formatted with one decimal after its label
            // character; for example, probonus "0.5" with the other two "--" appends the label and
            // the formatted 5.0.
            if (!dividend.probonus.isEmpty() && !dividend.probonus.equals("--")) {
                dividendBuffer.append("送");
                dividendBuffer.append(QuotationFormatter.format(Double.valueOf(dividend.probonus) * 10, true, 1));
            }
            if (!dividend.tranaddrt.isEmpty() && !dividend.tranaddrt.equals("--")) {
                dividendBuffer.append("转");
                dividendBuffer.append(QuotationFormatter.format(Double.valueOf(dividend.tranaddrt) * 10, true, 1));
            }
            if (!dividend.predv.isEmpty() && !dividend.predv.equals("--")) {
                dividendBuffer.append("派");
                dividendBuffer.append(QuotationFormatter.format(Double.valueOf(dividend.predv) * 10, true, 1));
            }
            // If any part was appended, "10" is inserted in front of the labelled parts; if all
            // three fields were skipped, the cell shows "--".
            if (!TextUtils.isEmpty(dividendBuffer)) {
                dividendBuffer.insert(0, "10");
            } else {
                dividendBuffer.append("--");
            }

            viewHolder.contentView.setText(dividendBuffer);

            viewHolder.fqTimeView.setText(dividend.getFormatXdrdate());

        }

    }

    /**
     * Maps an adapter position to a list index by subtracting the title row: position 0 gives -1
     * and returns null, as does a null list or an index past the end.
     */
    public ComDivident getDividend(int position) {

        int index = position - 1;
        if (index >= 0 && dividends != null && dividends.size() > index) {
            return dividends.get(index);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // Always at least 1 for the title row, so an empty or null list still shows the header on
        // its own.
        return 1 + ((dividends == null || dividends.isEmpty()) ? 0 : dividends.size());
    }

    @Override
    public int getItemViewType(int position) {

        return position == 0 ? 1 : 2;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ComDividentViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.soltetec.kepler.R.id.tv_time) TextView timeView;
        @BindView(com.soltetec.kepler.R.id.tv_content) TextView contentView;
        @BindView(R.id.ll_divident_container) LinearLayout dividengContainerView;
        @BindView(R.id.tv_fq_time) TextView fqTimeView;

        public ComDividentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
