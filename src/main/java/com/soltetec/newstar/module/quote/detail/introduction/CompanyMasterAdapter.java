/*
 * Lists company masters under a title row: position 0 is the title, and position p shows masters[p
 * - 1] with its name, duty and held share count.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.HsCompanyMasterResult;

import java.util.List;

public class CompanyMasterAdapter extends RecyclerView.Adapter {
    private List<HsCompanyMasterResult.HsCompanyMaster> masters;

    public HsCompanyMasterResult.HsCompanyMaster getMaster(int position) {
        // Subtracting 1 skips the title; position 0 or one past the end returns null instead of
        // throwing.
        int index = position - 1;
        if (masters != null && masters.size() > index && index >= 0) {
            return masters.get(index);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_company_master_title, parent, false));
        }

        return new CompanyMasterViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_company_master_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CompanyMasterViewHolder) {
            CompanyMasterViewHolder viewHolder = (CompanyMasterViewHolder) holder;
            HsCompanyMasterResult.HsCompanyMaster master = getMaster(position);
            // Positions without a master return early without setting any text.
            if (master == null) return;
            viewHolder.nameView.setText(master.name);
            viewHolder.positionView.setText(master.duty);
            // holdStockNum is shown through String.valueOf, with no number formatting.
            viewHolder.numberview.setText(String.valueOf(master.holdStockNum));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one item for the title row; a null list still counts 1, so the title always shows.
        if (masters != null) {
            return 1 + masters.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for the title at position 0 and type 2 for data rows; onCreateViewHolder relies
        // on these values.
        return position == 0 ? 1 : 2;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CompanyMasterViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.soltetec.kepler.R.id.tv_name) TextView nameView;
        @BindView(R.id.tv_position) TextView positionView;
        @BindView(R.id.tv_number) TextView numberview;

        public CompanyMasterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
