/*
 * Shows HeadlineRealTimeTag entries as a list of clickable tag labels. updateTags replaces the
 * whole list and rebinds every item. Each bind sets the tag name, a click handler that hands the
 * tag to the registered OnTagClickListener, and selected or normal colours and background taken
 * from the tag's isSelected flag. The Context given to the constructor supplies the colour
 * resources.
 */
package com.soltetec.newstar.module.headline.realtime;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltetec.newstar.R;
import com.sina.ggt.httpprovider.data.HeadlineRealTimeTag;

import java.util.ArrayList;
import java.util.List;

public class HeadlineTagAdapter extends RecyclerView.Adapter{

    public interface OnTagClickListener{
        void onTagClick(HeadlineRealTimeTag tag);
    }

    private Context context;
    /**
     * Owned by the adapter: updateTags copies entries in instead of keeping the caller's list, so
     * later edits to that list do not show until updateTags runs again.
     */
    private List<HeadlineRealTimeTag> tags = new ArrayList<>();
    /**
     * Set through setListener; it has to be set before a tag is clicked, because notifyTagClick
     * calls it directly.
     */
    private OnTagClickListener listener;


    public HeadlineTagAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTagViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTagViewHolder((TagViewHolder) holder,position);
    }

    public TagViewHolder createTagViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headline_real_time_tag,parent,false));
    }

    /**
     * Only a non-null tag with a non-empty name gets text, click handler and styling; for any
     * other entry the holder's views are not touched.
     */
    public void bindTagViewHolder(TagViewHolder vh, int position) {
        HeadlineRealTimeTag tag = tags.get(position);

        Resources resources = context.getResources();
        if(tag != null && !TextUtils.isEmpty(tag.name)) {

            vh.tagText.setText(tag.name);
            // The lambda captures this bind's tag, so a recycled holder reports the entry it was
            // last bound to.
            vh.tagText.setOnClickListener(v -> notifyTagClick(tag,v));
            vh.tagText.setTextColor(
                    resources.getColor(
                            tag.isSelected ?
                                    R.color.common_brand_blue :
                                    R.color.common_text_dark));

            vh.tagText.setBackgroundResource(
                    tag.isSelected ?
                            R.drawable.bg_headline_tag_select :
                            R.drawable.bg_headline_tag_normal);
        }
    }

    private void notifyTagClick(HeadlineRealTimeTag tag, View v) {
        listener.onTagClick(tag);
    }

    /**
     * Clears and refills in place, then rebinds everything; an empty list empties the view, and a
     * null list makes addAll throw.
     */
    public void updateTags(List<HeadlineRealTimeTag> datas) {
        tags.clear();
        tags.addAll(datas);
        notifyDataSetChanged();
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);

            tagText = itemView.findViewById(R.id.tv_tag);
        }
    }
}
