/*
 * Renders main-business items as plain rows, with no title row and one row per list element. Each
 * row shows a color swatch, a class name and an income amount.
 */
package com.soltetec.newstar.module.quote.detail.introduction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.CorebizIncrto;

import java.util.List;

public class CorebizIncrtoAdapter extends RecyclerView.Adapter {

    private List<CorebizIncrto.Data> items;

    public CorebizIncrto.Data getItem(int position){
        // Position maps directly to the index; a null list or a position past the end returns
        // null.
        if(items != null && items.size() > position){
            return items.get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorebizIncrtoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_corebiz_incrto, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CorebizIncrto.Data data = getItem(position);
        if(data == null)
            return;
        CorebizIncrtoViewHolder viewHolder = (CorebizIncrtoViewHolder) holder;
        // data.color is passed directly as a packed color int.
        viewHolder.colorView.setBackgroundColor(data.color);
        viewHolder.nameView.setText(data.classname);
        // tcorebizincome is parsed, scaled by 10000 and formatted with 2 decimals. A negative
        // value is formatted from its absolute value with "-" put in front, so "-1.5" becomes "-"
        // plus the formatted 15000.
        double mainBusiness = Double.valueOf(data.tcorebizincome);
        if(mainBusiness < 0){
            viewHolder.moneyView.setText("-"+QuotationFormatter.formatAmount(Math.abs(mainBusiness) * 10000, 2));
        } else {
            viewHolder.moneyView.setText(QuotationFormatter.formatAmount(mainBusiness * 10000, 2));
        }
    }

    @Override
    public int getItemCount() {
        // Zero items when the list is null.
        return items == null ? 0 : items.size();
    }

    static class CorebizIncrtoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.color) View colorView;
        @BindView(com.soltetec.kepler.R.id.tv_name) TextView nameView;
        @BindView(R.id.tv_money) TextView moneyView;


        public CorebizIncrtoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
