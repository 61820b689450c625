/*
 * Displays images from local files, one per row. Each ImageBean's path is wrapped in a File and
 * loaded into the row's ImageView by Glide. refresh swaps the whole list and redraws every row.
 * getData hands back the same list object the adapter reads, so edits through it reach the screen
 * only once the adapter is notified.
 */
package com.hyphenate.im.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.domain.ImageBean;

import java.io.File;
import java.util.ArrayList;

public class PreviewPictureAdapter extends RecyclerView.Adapter<PreviewPictureAdapter.VH> {

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<ImageBean> mImageList;

    public PreviewPictureAdapter(Context context, ArrayList<ImageBean> imageList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mImageList = imageList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.adapter_preview_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mImageList == null) {
            return;
        }

        // The path is passed to new File, which throws NullPointerException for a null path, so
        // every entry needs a path.
        String path = mImageList.get(position).getPath();

        Glide.with(mContext)
                .load(new File(path))
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    class VH extends RecyclerView.ViewHolder {

        private ImageView ivImage;


        public VH(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_preview_image);
        }

    }

    /**
     * The new list replaces the old reference outright. notifyDataSetChanged gives no per-item
     * change detail, so every visible row is rebound.
     */
    public void refresh(ArrayList<ImageBean> images) {
        mImageList = images;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; null if the adapter holds null.
     */
    public ArrayList<ImageBean> getData() {
        return mImageList;
    }
}
