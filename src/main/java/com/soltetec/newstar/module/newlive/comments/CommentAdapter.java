/*
 * Feeds a RecyclerView of live-room comments from a list that callers grow at the top with
 * prependComments or at the bottom with appendComment, and shrink with removeComment or
 * clearComments. Each change rebuilds imageUrls, a flat list of the image URLs of all loaded
 * comments in list order, and image clicks hand that list to the CommentActionListener together
 * with the tapped URL. onBindViewHolder picks a bind method by holder class, and bindLeftComment
 * then branches on the comment's message type to show plain text, rich text with title and image,
 * an image with an optional caption, or a linked news card. Stock mentions in PatternTextView text
 * come back through onStockClick, which opens a quote page for sh and sz codes.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.lorneza.data.Stock;
import com.soltetec.android.kotlin.ext.DimensExtKt;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.base.support.widget.PatternTextView;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.newlive.event.ImageLoadedEvent;
import com.soltetec.newstar.module.newlive.util.LinkNewsParser;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.sina.ggt.httpprovider.data.LinkNewsModel;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.TextImageJson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PatternTextView.OnStockClickListener {
    /**
     * Backing list in display order, where index 0 is the top row. It is changed only by the
     * prepend, append, remove and clear methods, and each of them also rebuilds imageUrls and
     * notifies the adapter.
     */
    private List<NewLiveComment> comments = new ArrayList<>();
    /**
     * Derived from comments and rebuilt after each change; this same instance is handed to
     * listeners, so one that keeps it sees later rebuilds in place.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Taken from the first parent seen in onCreateViewHolder; the bind methods and onStockClick
     * read it, and it is set once any holder has been created.
     */
    private Context context;
    /**
     * Pixel value of 9dp, recalculated on every onCreateViewHolder; for example, a display density
     * of 3.0 gives 27.
     */
    private int spacingPx;
    /**
     * Set through setListener; link clicks are dropped while it is null.
     */
    CommentActionListener listener;

    /**
     * Returns null instead of throwing when position is at or past the end, e.g. position 5 of a
     * 5-item list.
     */
    public NewLiveComment getComment(int position) {
        if (comments == null || comments.size() <= position) {
            return null;
        }
        return comments.get(position);
    }

    /**
     * Sequence number of the top row, which prependComments replaces with the first item of the
     * new batch; null when the list is empty.
     */
    public Long getFirstSequenceNo(){
        if (comments == null || comments.size() == 0){
            return null;
        }
        return comments.get(0).getSequenceNo();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's context is kept, and the system-hint row is inflated with it.
        if(context==null){
            context = parent.getContext();
        }
        spacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,9, parent.getContext().getResources().getDisplayMetrics());
        // View type 0 gets the system-hint row; every other value, including the 1 and 2 returned
        // by getItemViewType, gets the left comment row.
        if (0 == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_comment_system_hint, parent, false);
            return new CommentSystemHintViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_left, parent, false);
            return new CommentLeftViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, not by the view type, so any CommentRightViewHolder
        // would go to bindRightComment.
        NewLiveComment comment = getComment(position);
        if (holder instanceof CommentSystemHintViewHolder) {
            bindSystemHint((CommentSystemHintViewHolder) holder, comment);
        } else if (holder instanceof CommentLeftViewHolder) {
            bindLeftComment((CommentLeftViewHolder) holder, comment);
        } else if (holder instanceof CommentRightViewHolder) {
            bindRightComment((CommentRightViewHolder) holder, comment);
        }
    }

    private void bindSystemHint(CommentSystemHintViewHolder holder, NewLiveComment comment) {
        if (context != null) {
            // The string resource is a format pattern whose placeholder receives the display name;
            // nothing is set while context is still null.
            String text = context.getResources().getString(R.string.text_live_teacher_change_tip);
            holder.teacherName.setText(String.format(text, comment.getDisplayName()));
        }
    }

    private void bindLeftComment(CommentLeftViewHolder holder, NewLiveComment comment) {
        // A null comment or empty content leaves the row exactly as the recycled holder last
        // showed it.
        if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
            // Stores the comment's tag on the row view, replacing any tag left by a previous
            // binding.
            holder.itemView.setTag(comment.getTag());
            bindLeftHeader(holder, comment);
            applyLeftColors(holder);

            if (!TextUtils.isEmpty(comment.getFanCard())) {
                holder.ivFansCard.setVisibility(View.VISIBLE);
                ImageLoader2.with(holder.ivFansCard.getContext()).load(comment.getFanCard()).into(holder.ivFansCard);
            } else {
                holder.ivFansCard.setVisibility(View.GONE);
            }

            // Reset to the default colour before the type-specific bind, because holders are
            // reused and the unsupported and reply branches change it.
            holder.commentText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_333333));

            holder.teacherTag.setVisibility(comment.isTeacherComment() ? View.VISIBLE : View.GONE);

            // Avatar source is a bundled default drawable when the comment marks its logo as
            // default, otherwise the avatar URL; it is decoded as a 40dp-square bitmap (120px at
            // density 3.0) and set straight onto the view by the custom target.
            Glide.with(holder.headPortrait.getContext()).asBitmap().load(comment.isUserLogoDefault() ? R.mipmap.ic_default_circle_avatar :comment.getUserAvatar()).apply(new RequestOptions()
                    .override(
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    40,
                                    NBApplication.getInstance().getResources().getDisplayMetrics()
                            ),
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    40,
                                    NBApplication.getInstance().getResources().getDisplayMetrics()
                            )
                    )
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
            ).into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    holder.headPortrait.setImageBitmap(bitmap);
                }
            });

            // Both news layouts are hidden first so a recycled row that showed a news card does
            // not keep it; bindVideoNews and bindTextImageNews turn their own layout back on.
            holder.textImageLayout.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.GONE);

            // Branches on the exact message-type string; text and text_json share
            // bindLeftTextMessage and differ only in the type passed along, and any unknown type
            // gets the upgrade prompt.
            if (comment.getMessageType().equals("img")) {
                bindLeftImage(holder, comment);
            } else if (comment.getMessageType().equals("text")) {
                bindLeftTextMessage(holder, comment, "text");
            } else if (comment.getMessageType().equals("text_json")) {
                bindLeftTextMessage(holder, comment, "text_json");
            } else if (comment.getMessageType().equals("link_news")) {
                // The bubble is hidden because link news is drawn in its own layout; the content
                // here is a JSON string that LinkNewsParser turns into the model.
                holder.commentContainer.setVisibility(View.GONE);

                String jsonString = comment.getContent();
                LinkNewsModel linkNewsModel = LinkNewsParser.Companion.parse(jsonString);

                // Data type 4 gives a video card, 3 a text-and-image card, and any other value the
                // unsupported prompt.
                if (linkNewsModel.getDataType() == 4) {
                    bindVideoNews(holder, linkNewsModel);
                } else if (linkNewsModel.getDataType() == 3) {
                    bindTextImageNews(holder, linkNewsModel);
                } else {
                    bindUnsupportedMessage(holder);
                }
            } else {
                bindUnsupportedMessage(holder);
            }
        }
    }

    /**
     * 绑定视频新闻
     */
    private void bindVideoNews(CommentLeftViewHolder holder,
                               final LinkNewsModel linkNewsModel) {
        // Shows the video card on the teacher bubble background with padding of 25dp left, 10dp
        // top and 15dp right and bottom, hides the plain text, and shows the play icon over the
        // cover.
        holder.videoLayout.setVisibility(View.VISIBLE);
        holder.videoLayout.setBackgroundResource(R.mipmap.icon_live_comment_teacher);
        holder.videoLayout.setPadding(
                DimensExtKt.dp2px(25), DimensExtKt.dp2px(10), DimensExtKt.dp2px(Integer.valueOf(15)), DimensExtKt.dp2px(Integer.valueOf(15)));

        holder.commentText.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.VISIBLE);

        holder.videoTitleText.setText(linkNewsModel.getTitle());
        // The cover gets 5dp rounded corners, and the video placeholder is shown both while
        // loading and on failure.
        ImageLoader2.with(holder.videoCoverImage.getContext())
                .load(linkNewsModel.getImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DimensExtKt.dp2px(Integer.valueOf(5)))))
                .placeholder(R.mipmap.placeholder_video_cover)
                .error(R.mipmap.placeholder_video_cover)
                .into(holder.videoCoverImage);

        // The click listener captures this model, so rebinding the row replaces it with the new
        // one.
        holder.videoLayout.setOnClickListener(v -> onVideoNewsClick(linkNewsModel, v));
    }

    private void onVideoNewsClick(LinkNewsModel linkNewsModel, View v) {
        // Opens the video page by news id with the source label broadcast, using the adapter's
        // stored context.
        VideoDetailActivity.start(context, linkNewsModel.getNewsId(), "broadcast");
    }

    private void bindTextImageNews(CommentLeftViewHolder holder,
                                   final LinkNewsModel linkNewsModel) {

        // Shows the article card on the teacher bubble background; the subtitle line and the image
        // are each hidden when their value is empty.
        holder.textImageLayout.setVisibility(View.VISIBLE);
        holder.textImageLayout.setBackgroundResource(R.mipmap.icon_live_comment_teacher);

        holder.textImageTitleText.setText(linkNewsModel.getTitle());

        holder.textImageSubtitleText.setVisibility(TextUtils.isEmpty(linkNewsModel.getIntroduction()) ? View.GONE : View.VISIBLE);
        holder.textImageSubtitleText.setText(linkNewsModel.getIntroduction());

        if (TextUtils.isEmpty(linkNewsModel.getImg())) {
            holder.textImageImage.setVisibility(View.GONE);
        } else {
            holder.textImageImage.setVisibility(View.VISIBLE);
            ImageLoader2.with(holder.textImageImage.getContext())
                    .load(linkNewsModel.getImg())
                    .placeholder(R.mipmap.bg_live_hall_hold)
                    .error(R.mipmap.bg_live_hall_hold)
                    .into(holder.textImageImage);
        }

        holder.textImageLayout.setOnClickListener(v -> onTextImageNewsClick(holder, linkNewsModel, v));
    }

    private void onTextImageNewsClick(CommentLeftViewHolder holder, LinkNewsModel linkNewsModel, View v) {
        // Opens the article in a web view built from the title, news id and current user token;
        // the other arguments are fixed values and the source label is broadcast.
        context.startActivity(WebViewIntents.recommendArticleIntent(holder.itemView.getContext(),
                linkNewsModel.getTitle(),linkNewsModel.getNewsId(),
                UserHelper.getInstance().getToken(), 0, 0, "", 0, null, "broadcast"));
    }

    private void bindUnsupportedMessage(CommentLeftViewHolder holder) {
        // Forces the bubble and text visible in grey so the fixed upgrade prompt shows in place of
        // content this build cannot render.
        holder.commentContainer.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_666666));
        holder.commentText.setContentText("当前版本暂不支持该消息类型，请升级");
    }

    private void bindRightComment(CommentRightViewHolder holder, NewLiveComment comment) {
        // Own-message row: the avatar comes from the logged-in user's head image rather than from
        // the comment, and the name is fixed by bindRightHeader.
        if (comment != null && !TextUtils.isEmpty(comment.getContent())) {
            bindRightHeader(holder, comment);
            applyRightColors(holder);

            // The container click acts only for img messages and passes the whole content as the
            // URL, together with the shared imageUrls list.
            holder.commentContainer.setOnClickListener(v -> onRightImageClick(comment, holder, v));

            Glide.with(holder.headPortrait.getContext()).asBitmap().load(UserHelper.getInstance().getUserInfo().headImage).apply(new RequestOptions()
                    .override(
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    40,
                                    NBApplication.getInstance().getResources().getDisplayMetrics()
                            ),
                            (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    40,
                                    NBApplication.getInstance().getResources().getDisplayMetrics()
                            )
                    )
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
            ).into(new ImageViewTarget<Bitmap>(holder.headPortrait) {
                @Override
                protected void setResource(Bitmap bitmap) {
                    holder.headPortrait.setImageBitmap(bitmap);
                }
            });

            // Only img is treated as an image; every other message type is shown as plain text.
            if (comment.getMessageType().equals("img")) {
                bindRightImage(holder, comment);
            } else {
                bindRightText(holder, comment);
            }
        }
    }

    private void onRightImageClick(NewLiveComment comment, CommentRightViewHolder holder, View v) {
        if (comment.getMessageType().equals("img")) {
            listener.onMediaClickWithList(holder, "img", comment.getContent(), "",imageUrls);
        }
    }

    private void bindRightText(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.GONE);
        holder.commentText.setVisibility(View.VISIBLE);
        holder.commentText.setNoCheckAttention(true);
        holder.commentText.setNoCheckHttp(true);
        holder.commentText.setContentText(comment.getContent());
        // Stock mentions in the user's own text are routed to onStockClick.
        holder.commentText.setStockClickListener(this);
    }

    private void bindRightImage(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        // Requested at screen width by width divided by 1.67; e.g. a 1080px-wide screen gives
        // 1080.1 / 1.67 = 646.8, cut to 646.
        Glide.with(holder.commentImage.getContext()).load(comment.getContent()).apply(new RequestOptions()
                .placeholder(R.mipmap.bg_live_hall_hold)
                .override(
                        ScreenUtils.getScreenWidth(holder.itemView.getContext()),
                        (int) ((ScreenUtils.getScreenWidth(holder.itemView.getContext()) + 0.1f) / 1.67)
                )
                .error(R.mipmap.bg_live_hall_hold))
                .into(holder.commentImage);
    }

    private void bindRightHeader(CommentRightViewHolder holder, NewLiveComment comment) {
        holder.name.setText("我");
        holder.time.setText(DateFormatter.formatTime(comment.getTime()));
    }

    private void applyRightColors(CommentRightViewHolder holder) {
        holder.name.setTextColor(context.getResources().getColor(R.color.home_black));
        holder.time.setTextColor(context.getResources().getColor(R.color.own_name_time_high_light_color));
        holder.commentText.setTextColor(context.getResources().getColor(R.color.own_comment_high_light_color));
    }

    private void bindLeftHeader(CommentLeftViewHolder holder, NewLiveComment comment) {
        holder.name.setText(getSenderName(comment));
        holder.time.setText(DateFormatter.formatTime(comment.getTime()));
    }

    private String getSenderName(NewLiveComment comment) {
        // A comment counts as the user's own when its creator equals the user's room token; for a
        // reply, the parent's sender name is resolved the same way.
        if (comment.getCreateUser().equals(UserHelper.getInstance().getUserInfo().roomToken)) {
            return "我";
        } else {
            return comment.getDisplayName();
        }
    }

    private void applyLeftColors(CommentLeftViewHolder holder) {
        holder.name.setTextColor(context.getResources().getColor(R.color.home_black));
        holder.time.setTextColor(context.getResources().getColor(R.color.text_commom_gray));
    }

    private void bindLeftTextMessage(CommentLeftViewHolder holder, NewLiveComment comment, String messageType) {
        // Own comments get the me bubble background and all others the teacher one; the text
        // colour ends up the same in all three branches.
        holder.commentContainer.setVisibility(View.VISIBLE);
        if (comment.getCreateUser().equals(UserHelper.getInstance().getUserInfo().roomToken)) {
            holder.commentContainer.setBackgroundResource(R.mipmap.icon_live_comment_me);
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_162641));
        } else if (comment.isTeacherComment()) {
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_162641));
            holder.commentContainer.setBackgroundResource(R.mipmap.icon_live_comment_teacher);
        } else {
            //非老师
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_162641));
            holder.commentContainer.setBackgroundResource(R.mipmap.icon_live_comment_teacher);
        }

        // For text_json the title, subtitle and image slots are shown first, then each is hidden
        // again when its JSON value is empty.
        if (messageType.equals("text_json")) {
            setTitleSubVisible(holder, true);
            holder.commentImage.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(comment.getContent())) {
                return;
            }
            TextImageJson json = comment.getTextImageJson();
            // A null parsed JSON returns here, which skips the play-icon reset, link listeners,
            // reply handling and container-click reset below, so those keep whatever a previous
            // binding set.
            if (json == null) return;
            comment.setTextImageJson(json);

            if (TextUtils.isEmpty(json.getUrl())) {
                holder.commentImage.setVisibility(View.GONE);
            } else {
                holder.commentImage.setVisibility(View.VISIBLE);
                loadImage(json.getUrl(), holder.commentImage);
            }

            //设置文字
            holder.tvTitle.setContentText(json.getTitle());
            holder.tvSub.setContentText(json.getSubTitle());

            holder.tvTitle.setVisibility(TextUtils.isEmpty(json.getTitle()) ? View.GONE : View.VISIBLE);
            holder.tvSub.setVisibility(TextUtils.isEmpty(json.getSubTitle()) ? View.GONE : View.VISIBLE);

            holder.commentText.setVisibility(TextUtils.isEmpty(json.getContext()) ? View.GONE : View.VISIBLE);

            // The image click passes the JSON URL with the shared list; rebuildImageUrls adds this
            // same URL for text_json rows whose JSON is present.
            holder.commentImage.setOnClickListener(v -> onTextJsonImageClick(holder, messageType, json, v));
            holder.commentText.setContentText(json.getContext());
        } else {
            holder.commentImage.setVisibility(View.GONE);
            setTitleSubVisible(holder, false);
            holder.commentText.setContentText(comment.getContent());
            holder.commentText.setVisibility(View.VISIBLE);
        }

        // Hidden for every text row that gets this far, because a recycled holder may have shown
        // it for a video card.
        holder.playVideo.setVisibility(View.GONE);

        // Links in the main text reach the listener as a text click carrying the URL.
        holder.commentText.setHttpClickListener(url -> onLeftTextClick(holder, url));
        holder.commentText.setStockClickListener(this);

        /*文字留言引用评论*/
        if (comment.isReplyComment()) {
            holder.setParentCommentVisible(true);
            // The quote shows the content after the first full-width colon, e.g. "Ann：hello" gives
            // "hello"; with no such colon indexOf is -1, so the whole content is shown.
            holder.tv_parent_comment.setContentText(comment.getContent().substring(comment.getContent().indexOf("：") + 1));

            if (comment.getParentInfo() != null) {
                // When the parent comment is present, the main text is replaced, in grey, by the
                // parent's sender name (我 for the user's own) and content joined by an ASCII
                // colon.
                holder.commentText.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.commentText.setContentText(getSenderName(comment.getParentInfo()) + ":" + comment.getParentInfo().getContent());
            }

            holder.tv_parent_comment.setStockClickListener(this);
        } else {
            holder.setParentCommentVisible(false);
            // Non-replies reset the colour so a recycled reply row does not stay grey.
            holder.commentText.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

        // Clears any container click left from an image binding, so tapping a text bubble does
        // nothing.
        holder.commentContainer.setOnClickListener(null);
    }

    private void onTextJsonImageClick(CommentLeftViewHolder holder, String messageType, TextImageJson json, View v) {
        listener.onMediaClickWithList(holder, messageType, json.getUrl(), "", imageUrls);
    }

    private void onLeftTextClick(CommentLeftViewHolder holder, String url) {
        if (listener != null) {
            listener.onMediaClick(holder, "text", url, "");
        }
    }

    private void loadImage(String url, ImageView view) {
        // Uses the same screen-width by width/1.67 size as own images and posts an
        // ImageLoadedEvent on EventBus once the image is ready; both callbacks return false, so
        // Glide still sets the result into the view, and a failure shows the placeholder without
        // posting.
        Glide.with(context).load(url).apply(new RequestOptions()
                .placeholder(R.mipmap.bg_live_hall_hold)
                .override(
                        ScreenUtils.getScreenWidth(context),
                        (int) ((ScreenUtils.getScreenWidth(context) + 0.1f) / 1.67)
                )
                .error(R.mipmap.bg_live_hall_hold))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        EventBus.getDefault().post(new ImageLoadedEvent());
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(view);
    }

    private void setTitleSubVisible(CommentLeftViewHolder holder, boolean visible) {
        // Showing also registers the link and stock handlers on both lines; hiding leaves earlier
        // handlers in place.
        if (visible) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvSub.setVisibility(View.VISIBLE);

            holder.tvTitle.setHttpClickListener(url -> onTitleClick(holder, url));
            holder.tvSub.setHttpClickListener(url -> onSubTitleClick(holder, url));

            holder.tvTitle.setStockClickListener(this);
            holder.tvSub.setStockClickListener(this);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvSub.setVisibility(View.GONE);
        }
    }

    private void onTitleClick(CommentLeftViewHolder holder, String url) {
        if (listener != null) {
            listener.onMediaClick(holder, "text", url, "");
        }
    }


    /**
     * Same report as onTitleClick, so subtitle links also reach the listener as text clicks.
     */
    private void onSubTitleClick(CommentLeftViewHolder holder, String url) {
        if (listener != null) {
            listener.onMediaClick(holder, "text", url, "");
        }
    }

    private void bindLeftImage(CommentLeftViewHolder holder, NewLiveComment comment) {
        // Image rows reset the title, subtitle, play icon and quote views that text and video
        // bindings may have turned on in this recycled holder.
        setTitleSubVisible(holder, false);
        holder.commentContainer.setVisibility(View.VISIBLE);
        holder.commentContainer.setBackgroundResource(R.mipmap.icon_live_comment_teacher);
        holder.commentImage.setVisibility(View.VISIBLE);
        holder.commentText.setVisibility(View.GONE);
        holder.playVideo.setVisibility(View.GONE);

        holder.cl_parent.setVisibility(View.GONE);
        holder.tv_parent_comment.setVisibility(View.GONE);
        holder.setParentCommentVisible(false);

        // Content is the image URL, optionally followed by ### and a caption: "a.jpg###Nice" gives
        // URL "a.jpg" and caption "Nice", while "a.jpg" gives one part and no caption, and because
        // split drops trailing empty parts, "a.jpg###" also gives one.
        String[] strUrls = comment.getContent().split("###");

        loadImage(strUrls[0], holder.commentImage);

        // Both the bubble and the image open the viewer with the first URL and the full imageUrls
        // list.
        holder.commentContainer.setOnClickListener(v -> onLeftImageClick(holder, strUrls, v));
        holder.commentImage.setOnClickListener(v -> onLeftImageClick(holder, strUrls, v));

        // The caption is shown only when there are exactly two parts; with three or more, the text
        // stays hidden.
        if (strUrls.length == 2) {
            holder.commentText.setVisibility(View.VISIBLE);
            holder.commentText.setContentText(strUrls[1]);
        }
    }

    private void onLeftImageClick(CommentLeftViewHolder holder, String[] strUrls, View v) {
        listener.onMediaClickWithList(holder, "img", strUrls[0], "",imageUrls);
    }

    @Override
    public int getItemViewType(int position) {
        NewLiveComment comment = getComment(position);
        if (comment.getCreateUser().equals(UserHelper.getInstance().getUserInfo().roomToken)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * 新增更多评论(拉取更多)
     */
    public void prependComments(List<NewLiveComment> comments) {
        // Null or empty input is ignored. Otherwise the batch goes on top in its given order, e.g.
        // adding [a, b] to [c] gives [a, b, c], and the insertion is reported as a range starting
        // at 0 with the batch size.
        if (comments != null && !comments.isEmpty()) {
            this.comments.addAll(0, comments);
            rebuildImageUrls();
            notifyItemRangeInserted(0, comments.size());
        }
    }

    /**
     * 在列表底部新增一个新评论
     */
    public void appendComment(NewLiveComment comment) {
        // Adds at the end and reports one insertion at the new last index, e.g. index 3 when the
        // list grows to 4.
        this.comments.add(comment);
        rebuildImageUrls();
        notifyItemInserted(this.comments.size() - 1);
    }

    /**
     * 数据发生变化时需要重置imageUrl列表
     */
    private void rebuildImageUrls(){
        // Full rescan after any change. Image comments add the URL part of their content, and
        // text_json comments with parsed JSON add the JSON URL, which may be empty.
        imageUrls.clear();
        // Scanning in list order keeps the URL order the same as the on-screen order of image and
        // text_json rows.
        for (int i =0;i<comments.size();i++){
            NewLiveComment comment = comments.get(i);
            String messageType = comments.get(i).getMessageType();
            if (comment!=null && messageType.equals("img")){
                imageUrls.add(comment.getContent().split("###")[0]);
            } else if (comment != null && messageType.equals("text_json") && comment.getTextImageJson() != null){
                //添加到图片列表中
                imageUrls.add(comment.getTextImageJson().getUrl());
            }
        }
    }

    /**
     * 移除评论
     */
    public void removeComment(NewLiveComment comment) {
        // Removes each item that the check below matches, not only the first, then rebuilds the
        // URLs and refreshes the whole list, since the removed positions are not tracked.
        if (this.comments != null) {
            Iterator iterator = this.comments.iterator();
            while (iterator.hasNext()) {
                NewLiveComment item = (NewLiveComment) iterator.next();
                if (item.getSequenceNo() == comment.getSequenceNo()) {
                    iterator.remove();
                }
            }
        }
        rebuildImageUrls();
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void clearComments() {
        this.comments.clear();
        rebuildImageUrls();
        notifyDataSetChanged();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStockClick(String stockPatternText) {
        // Drops the first character, then splits at the parentheses: "#ABC(SZ000001)" gives name
        // "ABC" and code "SZ000001"; the text must contain both '(' and ')'.
        String stockName = stockPatternText.substring(1, stockPatternText.indexOf('('));
        String stockCode = stockPatternText.substring(stockPatternText.indexOf('(') + 1, stockPatternText.indexOf(')'));
        // The prefix test ignores case, but market keeps the original case ("SZ" here) and symbol
        // is the rest ("000001"); codes with any other prefix open nothing.
        if (stockCode.toLowerCase().startsWith("sh") || stockCode.toLowerCase().startsWith("sz")) {
            Stock stock = new Stock();
            stock.name = stockName;
            stock.market = stockCode.substring(0, 2);
            stock.symbol = stockCode.substring(2);
            context.startActivity(QuotationDetailActivity.createIntent(context, stock, "broadcast"));
        }
    }

    /**
     * Callbacks for taps inside rows: vType is "text" for links and "img" or "text_json" for
     * images, and this adapter passes posterUrl as an empty string in every call.
     */
    public interface CommentActionListener {
        void onMediaClick(RecyclerView.ViewHolder holder, String vType, String url, String posterUrl);

        void onMediaClickWithList(RecyclerView.ViewHolder holder, String vType, String url, String posterUrl, ArrayList<String> imageUrls);
    }

    /**
     * Row with a single text view, filled by bindSystemHint from a format string resource and the
     * comment's display name.
     */
    static class CommentSystemHintViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_teacher_name)
        TextView teacherName;

        public CommentSystemHintViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds every view that any left-row message type may use; the bind methods show and hide
     * groups of them per type, so each binding must reset what another type may have shown.
     */
    public static class CommentLeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(R.id.iv_teacher_tag)
        ImageView teacherTag;
        @BindView(R.id.iv_fans_card)
        ImageView ivFansCard;
        @BindView(com.soltetec.kepler.R.id.tv_name)
        TextView name;
        @BindView(com.soltetec.kepler.R.id.tv_time)
        TextView time;
        @BindView(R.id.rl_comment_container)
        RelativeLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;
        @BindView(R.id.tv_series)
        TextView tvSeries;
        @BindView(com.soltetec.kepler.R.id.tv_title)
        PatternTextView tvTitle;
        @BindView(R.id.tv_sub)
        PatternTextView tvSub;
        @BindView(R.id.v_comment_divider)
        View cl_parent;
        @BindView(R.id.tv_parent_comment)
        PatternTextView tv_parent_comment;


        @BindView(R.id.text_image_layout)
        ConstraintLayout textImageLayout;
        @BindView(R.id.tv_text_image_title_text)
        TextView textImageTitleText;
        @BindView(R.id.tv_text_image_subtitle_text)
        TextView textImageSubtitleText;
        @BindView(R.id.tv_text_image_image)
        ImageView textImageImage;

        @BindView(R.id.cl_news_video_container)
        ConstraintLayout videoLayout;
        @BindView(R.id.tv_video_title_text)
        TextView videoTitleText;
        @BindView(R.id.iv_video_cover)
        ImageView videoCoverImage;
        @BindView(R.id.iv_play_video)
        ImageView playVideo;


        /**
         * Toggles the divider and the quoted parent text together so neither is left showing
         * without the other.
         */
        public void setParentCommentVisible(boolean visible){
            if (visible){
                cl_parent.setVisibility(View.VISIBLE);
                tv_parent_comment.setVisibility(View.VISIBLE);
            } else {
                cl_parent.setVisibility(View.GONE);
                tv_parent_comment.setVisibility(View.GONE);
            }
        }

        public CommentLeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Own-message row filled by bindRightComment; its fields are set by the matching view binding
     * class.
     */
    static class CommentRightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_head_portrait)
        CircleImageView headPortrait;
        @BindView(com.soltetec.kepler.R.id.tv_name)
        TextView name;
        @BindView(com.soltetec.kepler.R.id.tv_time)
        TextView time;
        @BindView(R.id.fl_comment_container)
        FrameLayout commentContainer;
        @BindView(R.id.tv_comment)
        PatternTextView commentText;
        @BindView(R.id.iv_comment)
        ImageView commentImage;

        protected CommentRightViewHolder() {
            super(null);
        }
    }
}
