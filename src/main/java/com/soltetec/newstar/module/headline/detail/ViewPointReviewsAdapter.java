/*
 * Renders comment rows followed by one footer row. getItemCount adds one slot for the footer,
 * getItemViewType marks that last slot as type 1, and onCreateViewHolder picks a row layout by
 * commentType. A comment row shows the creator, time, content (styled differently for author
 * comments), avatar and like state. Tapping like reports the old state to the listener and then
 * flips the local state. setReviews replaces the data and chooses the footer text.
 */
package com.soltetec.newstar.module.headline.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.base.support.util.NumberFormatter;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.support.widget.ExpandableTextView2;
import com.soltetec.newstar.support.widget.LikeStatusTextView;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointCreatorInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ViewPointReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ViewPointReviewsInfo> reviews;
    private LayoutInflater inflater;
    private Activity activity;
    private int commentType = 0;//0观点评论列表 1 头条评论列表
    private boolean hasMore;//是否有更多数据
    private OnLikeClickListener likeListener;

    public ViewPointReviewsAdapter(Activity context, int commentType) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        this.commentType = commentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType only returns 0 or 1, so one of these branches always creates the holder.
        if (viewType == 0) {
            if (commentType == 0) { //观点评论列表
                holder = new ReviewViewHolder(inflater.inflate(R.layout.item_view_point_detail_comment_info, parent, false));
            } else { //头条评论列表
                holder = new ReviewViewHolder(inflater.inflate(R.layout.item_td_home_comment_info, parent, false));
            }
        } else if (viewType == 1) {
            holder = new FooterViewHolder(inflater.inflate(R.layout.common_footer_layout, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReviewViewHolder) {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;

            // When there are no reviews to show, this guard leaves the row blank.
            if (reviews == null || reviews.size() == 0) {
                return;
            }
            // position is always below reviews.size() here, because the last position belongs to
            // the footer.
            ViewPointReviewsInfo reviewsInfo = reviews.get(position);
            ViewPointCreatorInfo creatorInfo = reviewsInfo.creator;

            // A missing creator shows "--" as the name, and the loader below falls back to the
            // default avatar, which serves as both placeholder and error image.
            reviewViewHolder.nameView.setText(creatorInfo == null ? "--" : creatorInfo.nickName);
            reviewViewHolder.timeView.setText(DateFormatter.formatTime(reviewsInfo.createTime));

            boolean isAuthor = isAuthorReview(reviewsInfo);
            NumberFormatter.setContent(
                    activity,
                    isAuthor,
                    reviewViewHolder.contentView,
                    reviews.get(position).content, ""
            );

            ImageLoader2.with(activity).load(creatorInfo != null ? creatorInfo.image : "")
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
                    .into(reviewViewHolder.avatarView);

            reviewViewHolder.likeView.setLikeStatus(reviewsInfo.supportCount, reviewsInfo.supports(), false, true);
            reviewViewHolder.likeView.updatePadding();
            // The lambda captures this bind's position and item, so a click acts on the row as it
            // was when bound.
            reviewViewHolder.likeView.setOnClickListener(v -> onLikeClicked(position, reviewsInfo, reviewViewHolder, v));

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // hasMore is read when the footer binds. setReviews sets it after
            // notifyDataSetChanged, which only schedules the rebind, so the footer still sees the
            // new value.
            if (hasMore) {
                footerViewHolder.footerText.setText("加载更多");
            } else {
                footerViewHolder.footerText.setText("没有更多");
            }
        }
    }

    /**
     * The listener gets isSupport before it changes. For example, 0 is reported, then the item
     * becomes 1 and supportCount rises by one. Without a listener, the item stays unchanged and
     * only the padding is refreshed.
     */
    private void onLikeClicked(int position, ViewPointReviewsInfo viewPointReviewsInfo, ReviewViewHolder reviewViewHolder, View view) {
        if (likeListener != null) {
            likeListener.onLikeClick(position, viewPointReviewsInfo.isSupport);
            if (viewPointReviewsInfo.isSupport == 0) {
                viewPointReviewsInfo.isSupport = 1;
                viewPointReviewsInfo.supportCount++;
            } else {
                viewPointReviewsInfo.isSupport = 0;
                viewPointReviewsInfo.supportCount--;
            }
        }
        reviewViewHolder.likeView.updatePadding();
    }

    /**
     * 作者评论
     */
    public boolean isAuthorReview(ViewPointReviewsInfo reviewsInfo) {
        // Only creatorType 1 counts as an author comment; every other value is styled as an
        // ordinary comment.
        return reviewsInfo.creatorType == 1 ? true : false;
    }

    @Override
    public int getItemCount() {
        // Always at least 1 for the footer: a null list gives 1, and three reviews give 4.
        return reviews != null ? reviews.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three reviews, position 3 is the footer (type 1) and positions 0 to 2 are comments;
        // with a null list, position 0 is the footer.
        return position == (reviews != null ? reviews.size() : 0) ? 1 : 0;
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private ExpandableTextView2 contentView;
        private TextView timeView;
        private LikeStatusTextView likeView;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(com.soltetec.kepler.R.id.tv_name);
            contentView = itemView.findViewById(com.soltetec.kepler.R.id.tv_content);
            timeView = itemView.findViewById(com.soltetec.kepler.R.id.tv_time);
            likeView = itemView.findViewById(R.id.ll_like);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;


        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.tv_bottom_text);
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so changes made to it later show up on the next
     * bind.
     */
    public void setReviews(List<ViewPointReviewsInfo> reviews, boolean hasMore) {
        this.reviews = reviews;
        notifyDataSetChanged();
        this.hasMore = hasMore;
    }

    public interface OnLikeClickListener {
        /**
         * isSupport carries the like state as it was before the click toggled it.
         */
        void onLikeClick(int position, int isSupport);
    }

    public void setOnLikeClickListener(OnLikeClickListener likeListener) {
        this.likeListener = likeListener;
    }
}
