/*
 * Shows risk categories as grid cells through a BaseAdapter. setCategories swaps in a new list and
 * redraws the grid. getView inflates a cell or reuses one through a ViewHolder kept in the view
 * tag, loads the icon with Glide and fills in the name. Only categories with a positive riskCount
 * show the count badge and pass clicks to the registered listener.
 */
package com.soltetec.newstar.module.godeye.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.godeye.GodEyeDetailBlackListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 风险详情大类 adapter
 */
public class GodEyeRiskContentAdapter2 extends BaseAdapter {

    /**
     * Called with the category of a tapped cell, but only cells whose riskCount is above zero have
     * a click handler.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(GodEyeDetailBlackListResult.Category category);
    }

    /**
     * Never null, because it starts empty and setCategories turns a null argument into a new empty
     * list, so getCount can always call size().
     */
    private List<GodEyeDetailBlackListResult.Category> categories = new ArrayList<>();
    private OnCategoryClickListener listener;
    private Context context;

    /**
     * Holds a cell's child views in the view tag, so a recycled cell skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        protected ImageView ivIcon;
        protected TextView tvName;
        protected TextView tvRiskNum;
        protected View flRiskNumContainer;
    }

    public GodEyeRiskContentAdapter2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id points to a different category after setCategories
        // changes the order.
        return position;
    }

    public void setCategories(List<GodEyeDetailBlackListResult.Category> categoryList) {
        // The given list is stored as it is and not copied, and notifyDataSetChanged makes the
        // grid call getView again for the visible cells.
        categories = categoryList != null ? categoryList : new ArrayList<GodEyeDetailBlackListResult.Category>();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so one is inflated and its holder
        // is built. Otherwise the holder saved by setTag is read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_godeye_detail_risk_grid, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.tvName = convertView.findViewById(com.soltetec.kepler.R.id.tv_text);
            holder.tvRiskNum = convertView.findViewById(R.id.tv_risk_num);
            holder.flRiskNumContainer = convertView.findViewById(R.id.fl_risk_num_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the position is past the end of the current list, the cell is returned without being
        // rebound.
        if (categories != null && !categories.isEmpty() && position < categories.size()) {
            final GodEyeDetailBlackListResult.Category category = categories.get(position);
            Context context = convertView.getContext();
            Glide.with(context).asBitmap().load(category.image).into(holder.ivIcon);
            holder.tvName.setText(category.name);
            if (category.riskCount > 0) {
                holder.flRiskNumContainer.setVisibility(View.VISIBLE);
                // The count is formatted into the godeye_risk_num string resource; for example a
                // riskCount of 3 fills that template with 3.
                holder.tvRiskNum.setText(context.getString(R.string.godeye_risk_num, category.riskCount));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCategoryClick(categories.get(position));
                        }
                    }
                });
            } else {
                holder.flRiskNumContainer.setVisibility(View.GONE);
                // The click handler is cleared because a recycled cell may still carry one from a
                // category that had risks.
                convertView.setOnClickListener(null);
            }
        }
        return convertView;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

}
