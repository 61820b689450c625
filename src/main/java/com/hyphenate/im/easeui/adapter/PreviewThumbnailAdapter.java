/*
 * Shows a strip of thumbnails from the local file paths of ImageBean entries. Rows whose bean is
 * checked get the border drawable as background. A click clears the checked flag on every bean,
 * sets it on the tapped one, and passes that position and bean to the optional listener. The click
 * only changes flags; the borders change when rows are bound again, for example after refresh.
 */
package com.hyphenate.im.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.im.R;
import com.hyphenate.im.easeui.domain.ImageBean;

import java.io.File;
import java.util.ArrayList;

public class PreviewThumbnailAdapter extends RecyclerView.Adapter<PreviewThumbnailAdapter.VH> {

    private Context mContext;

    private LayoutInflater mInflater;

    private ArrayList<ImageBean> mImageList;

    public OnItemClickListener mOnItemClickListener;

    public PreviewThumbnailAdapter(Context context, ArrayList<ImageBean> imageList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mImageList = imageList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.adapter_preview_thumbnail_item, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (mImageList == null) {
            return;
        }

        // Each bind writes the row's current index into its bean, so a bean carries the position
        // it was last shown at; beans not yet bound keep whatever value they had.
        mImageList.get(position).setSelectPosition(position);

        String path = mImageList.get(position).getPath();

        Glide.with(mContext)
                .load(new File(path))
                .into(holder.ivThumbnail);

        // The position is read from the holder at click time, not captured from this bind, so the
        // click uses the row's current index even if items moved after the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three beans and index 0 checked, tapping the row at index 2 clears index 0
                // and then checks index 2, leaving only that one checked.
                for (ImageBean bean : mImageList) {
                    bean.setChecked(false);
                }
                mImageList.get(holder.getAdapterPosition()).setChecked(true);

                if(mOnItemClickListener != null){
                    mOnItemClickListener.OnItemClick(holder.getAdapterPosition(),
                            mImageList.get(holder.getAdapterPosition()));
                }
            }
        });

        // The background is set in both branches because a recycled holder may still show the
        // border from a checked row it displayed earlier.
        if(mImageList.get(position).isChecked()){
            holder.ivThumbnail.setBackground(ContextCompat.getDrawable(mContext, R.drawable.border));
        } else {
            holder.ivThumbnail.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    class VH extends RecyclerView.ViewHolder {

        private ImageView ivThumbnail;

        public VH(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }

    }

    /**
     * Replaces the list reference and rebinds all rows, which also redraws the borders from the
     * current checked flags.
     */
    public void refresh(ArrayList<ImageBean> images) {
        mImageList = images;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void OnItemClick(int position, ImageBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
