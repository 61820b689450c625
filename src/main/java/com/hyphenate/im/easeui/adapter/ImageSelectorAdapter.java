/*
 * Shows a grid of images loaded from their file paths with Glide, each marked by whether the
 * selection list contains it. The selection is a separate list of at most MAX_SELECT beans in tap
 * order; every change renumbers the beans' selectPosition and passes the whole list to the select
 * listener. refresh swaps in a new image list and redraws every item but keeps the selection.
 * Because beans compare by path, a reloaded bean with the same path still shows as selected.
 */
package com.hyphenate.im.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.domain.ImageBean;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of local images to pick from. The mark in an item's corner selects or unselects it (at
 * most nine); tapping the image itself opens it.
 */
public class ImageSelectorAdapter extends RecyclerView.Adapter<ImageSelectorAdapter.VH> {
    private static final int MAX_SELECT = 9;

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Not final because refresh replaces it; the adapter keeps the caller's list itself, not a
     * copy.
     */
    private ArrayList<ImageBean> mImages = new ArrayList<>();
    private final ArrayList<ImageBean> mSelectImages = new ArrayList<>();
    private OnItemSelectListener mOnItemSelectListener;
    private OnItemClickListener mOnItemClickListener;

    public ImageSelectorAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.adapter_image_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // Listeners are set again on each bind so they capture this position's bean. The holder's
        // adapter position is read at click time because the bound position may be out of date by
        // then.
        final ImageBean image = mImages.get(position);
        Glide.with(mContext).load(new File(image.getPath())).into(holder.ivImage);
        holder.ivSelect.setImageResource(mSelectImages.contains(image)
                ? R.drawable.icon_image_select : R.drawable.icon_image_un_select);
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(image);
                // Redraws only this item; the others need no redraw because each draws only
                // whether it is selected, not its index.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(image, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Has three cases. A selected bean is removed; an unselected one is added while fewer than
     * nine are chosen; at nine the toast shows and the method returns, so neither the renumbering
     * nor the listener runs. For example, with A, B and C selected, removing B renumbers C from 2
     * to 1.
     */
    private void toggleSelect(ImageBean image) {
        if (mSelectImages.contains(image)) {
            mSelectImages.remove(image);
        } else if (mSelectImages.size() < MAX_SELECT) {
            mSelectImages.add(image);
        } else {
            Toast.makeText(mContext, "最多选择" + MAX_SELECT + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Renumbers from 0, so after this loop each selected bean's selectPosition equals its
        // index in the selection.
        for (int i = 0; i < mSelectImages.size(); i++) {
            mSelectImages.get(i).setSelectPosition(i);
        }
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.OnItemSelect(mSelectImages, mSelectImages.size());
        }
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    /**
     * A null list becomes an empty one, so getItemCount and binding never touch null.
     */
    public void refresh(ArrayList<ImageBean> images) {
        mImages = images == null ? new ArrayList<ImageBean>() : images;
        notifyDataSetChanged();
    }

    /**
     * The selected images, in the order they were selected. Callers may change this list.
     */
    public ArrayList<ImageBean> getSelectImages() {
        return mSelectImages;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemSelectListener {
        void OnItemSelect(ArrayList<ImageBean> selectImages, int size);
    }

    public interface OnItemClickListener {
        void OnItemClick(ImageBean imageBean, int position);
    }

    static class VH extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final ImageView ivSelect;

        VH(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
