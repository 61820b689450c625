/*
 * Shows a list of images, one per row, each loaded by Glide from the string at its position with a
 * default image as placeholder. A tap on an image goes to the optional click listener with no
 * arguments. A long press goes to the optional long-press listener with that row's string. Both
 * listeners are set through the setters or the public fields. The list is held by reference, and a
 * null list gives zero rows.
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
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.im.R;

import java.util.ArrayList;

public class PreviewBigImageAdapter extends RecyclerView.Adapter<PreviewBigImageAdapter.VH> {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Assigned directly from the constructor argument and never copied, so changes the caller
     * makes to the list are what the adapter reads on the next bind.
     */
    private ArrayList<String> mImageList;

    /**
     * Null means taps are ignored; it can be set directly or through setOnItemClickListener.
     */
    public OnItemClickListener mOnItemClickListener;

    public OnItemLongClickListener mOnItemLongClickListener;

    public PreviewBigImageAdapter(Context context, ArrayList<String> imageList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mImageList = imageList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(mInflater.inflate(R.layout.adapter_preview_big_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only reachable if the list is null, since getItemCount then reports 0 rows.
        if (mImageList == null) {
            return;
        }

        String imageUrl = mImageList.get(position);

        // request options built with the default image
        Glide.with(mContext)
                .load(imageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.ease_default_image))
                .into(holder.ivImage);

        // Listeners are set again on every bind because holders are recycled. Each call replaces
        // the previous listener, so a reused holder reports only the string of the row it now
        // shows.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.OnItemClick();
                }
            }
        });

        holder.ivImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mOnItemLongClickListener != null){
                    mOnItemLongClickListener.OnItemLongClick(imageUrl);
                }
                // Returning true marks the long press as handled even when no listener is set, so
                // releasing the press is not also treated as a click.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    class VH extends RecyclerView.ViewHolder {

        private ImageView ivImage;


        public VH(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind of that holder.
            ivImage = itemView.findViewById(R.id.iv_preview_image);
        }

    }

    public interface OnItemClickListener {

        void OnItemClick();
    }

    public interface OnItemLongClickListener {

        void OnItemLongClick(String imageUrl);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
