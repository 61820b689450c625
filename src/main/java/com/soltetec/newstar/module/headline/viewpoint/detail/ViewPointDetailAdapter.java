/*
 * Renders the detail screen of one viewpoint post as a RecyclerView list: a content row whose
 * layout depends on the post's content type, a publish-time and supporters row, a comment header
 * with a sort toggle, then either one row per comment or an empty-state row. The bound
 * ViewPointInfo and the review list come from the constructor and setData, and every row reads
 * from those shared fields. User actions are not handled here; they are passed out through the
 * listener interfaces for liking, sorting, fetching audio info, fetching a video URL and counting
 * video plays. Audio goes through the shared MusicManager and video through the shared
 * RecyclerPlayerManager. The adapter also takes part in full-screen video: it tracks a fullScreen
 * flag and builds the full-screen cover, and it releases players when rows or the list detach.
 */
package com.soltetec.newstar.module.headline.viewpoint.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.NumberFormatter;
import com.soltetec.newstar.module.ImageLoader2;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.viewpoint.ImageBannerAdapter;
import com.soltetec.newstar.module.headline.viewpoint.ViewPointMultiItem;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.support.utils.DimensionUtils;
import com.soltetec.newstar.support.utils.MusicUtils;
import com.soltetec.newstar.support.utils.PhoneUtils2;
import com.soltetec.newstar.support.utils.image.imagepreview.ImagePreviewActivity;
import com.soltetec.newstar.support.widget.ExpandableTextView2;
import com.soltetec.newstar.support.widget.LikeStatusTextView;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.soltetec.newstar.support.widget.imageview.ImagePoolLayout;
import com.sina.ggt.httpprovider.data.viewpoint.SupportsInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointMediaInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.ytxplayer.player.FullScreenPlayerManager;
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter serves as both the exit and the entry full-screen listener, so it keeps its own
 * fullScreen flag in step with FullScreenPlayerManager.
 */
public class ViewPointDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FullScreenPlayerManager.ExitFullScreenListener, FullScreenPlayerManager.FullScreenListener {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * This is the current comment sort order. It starts as newest-first, is flipped by the sort
     * button, and is re-read on every header bind so the label survives recycling.
     */
    private boolean newestFirst = true;
    private ViewPointInfo viewPoint;
    /**
     * This is true from onCreatedFullScreenPlayerView until onAfterExitFullScreen. While it is
     * set, detaching rows do not release the player, and handleBackPressed returns true.
     */
    private boolean fullScreen = false;
    private List<ViewPointReviewsInfo> reviews;
    /**
     * This is the grid image width: the screen width minus 75dp. For example, with a 1080px screen
     * and 75dp equal to 225px, the width is 855px.
     */
    private int imageWidth = DimensionUtils.getInstance().getScreenWidth() - DimensionUtils.getInstance().dp2px(75);
    /**
     * The height keeps a 9:7 ratio using integer math. For example, 855 * 7 / 9 = 665px.
     */
    private int imageHeight = imageWidth * 7 / 9;
    private int videoHeight = 0;

    private LikeListener likeListener;
    private SortListener sortListener;
    private AudioInfoListener audioListener;
    private VideoUrlListener videoListener;
    private VideoCountListener countListener;
    /**
     * These are copies of the supporter list and count taken from the viewpoint. They are
     * refreshed only in the constructor and setData, and are used by the supporters row.
     */
    private List<SupportsInfo> supports;
    private long supportCount;

    public ViewPointDetailAdapter(Activity activity, ViewPointInfo viewPoint) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.viewPoint = viewPoint;
        // A null viewpoint leaves supports unset. A non-null viewpoint must carry a newsBean,
        // because newsBean is dereferenced here.
        if (viewPoint != null) {
            this.supports = viewPoint.newsBean.supports;
            this.supportCount = viewPoint.supportCount;
        }
        // The video area is sized to 16:9 of the first screen-size entry minus 29dp. The division
        // runs before the multiplication, so the width is truncated to a multiple of 16 first. For
        // example, 1080 - 87 = 993, 993 / 16 = 62, and 62 * 9 = 558px.
        videoHeight = (DensityUtils.getScreenSize(activity)[0] - DensityUtils.dp2px(activity, 29.0F)) / 16 * 9;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type numbers match getItemViewType. Type 0 picks a layout from the viewpoint's
        // contentType, and each other type maps to one fixed layout.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) { //观点详情视图
            if (viewPoint != null) {
                switch (viewPoint.contentType) {
                    case 2: //语音观点
                        holder = new ContentHolder(inflater.inflate(R.layout.item_view_point_detail_audio, parent, false));
                        break;
                    case 3: //视频观点
                        holder = new ContentHolder(inflater.inflate(R.layout.item_view_point_detail_video, parent, false));
                        break;
                    case 4: //文章观点
                        holder = new ContentHolder(inflater.inflate(R.layout.item_view_point_detail_article, parent, false));
                        break;
                    case 1: //图文观点
                    // Content types 0, 1, 5 and 6 share the plain-text layout. Of these, types 1,
                    // 5 and 6 also get an image grid in onBindViewHolder.
                    case 0:
                    case 6:
                    case 5:
                        holder = new ContentHolder(inflater.inflate(R.layout.item_view_point_detail_plain_text, parent, false));
                        break;
                }
            }
        } else if (viewType == 1) { //评论区头部视图
            holder = new CommentHeaderHolder(inflater.inflate(R.layout.viewpoint_comment_header, parent, false));
        } else if (viewType == 2) { //评论视图
            holder = new CommentHolder(inflater.inflate(R.layout.item_view_point_detail_comment_info, parent, false));
        } else if (viewType == 3) { //空评论
            holder = new EmptyHolder(inflater.inflate(R.layout.empty_data_view, parent, false));
        } else if (viewType == 4) { //底部视图
            holder = new FooterHolder(inflater.inflate(R.layout.view_point_detail_footer, parent, false));
        } else if (viewType == 5) { //点赞详情视图
            holder = new DetailsTextHolder(inflater.inflate(R.layout.view_point_detail_like_header, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Without a viewpoint, getItemCount is 0, and nothing is bound here either.
        if (viewPoint == null) {
            return;
        }
        if (holder instanceof CommentHolder) {
            // Comment rows start after the content, supporters and header rows, so list position p
            // shows review p - 3. For example, position 3 shows reviews[0].
            ViewPointReviewsInfo reviews = this.reviews.get(position - 3);

            ImageLoader2.with(activity).load(reviews.creator.image)
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
                    .into(((CommentHolder) holder).avatarView);

            ((CommentHolder) holder).nameView.setText(reviews.creator.nickName);
            // The official flag passed here is true only for creatorType 1. The content row passes
            // a constant true in this slot instead.
            NumberFormatter.setContentText(activity, isOfficialCreator(this.reviews.get(position - 3)), ((CommentHolder) holder).contentView, this.reviews.get(position - 3).content, "");
            ((CommentHolder) holder).timeView.setText(DateFormatter.formatCommentTime(reviews.createTime));
            ((CommentHolder) holder).likeView.setLikeStatus(reviews.supportCount, reviews.supports(), false, true);
            ((CommentHolder) holder).likeView.updatePadding();
            ((CommentHolder) holder).likeView.setOnClickListener(v -> handleLike(position, reviews, holder, v));

        } else if (holder instanceof CommentHeaderHolder) {
            // The comment count comes from viewPoint.reviewCount, not the list size. It is written
            // only once a review list has been set.
            if (this.reviews != null) {
                ((CommentHeaderHolder) holder).commentCountView.setText(NumberFormatter.formatCount(viewPoint.reviewCount));
            }
            if (newestFirst) {
                ((CommentHeaderHolder) holder).sortView.setText("按最新");
            } else {
                ((CommentHeaderHolder) holder).sortView.setText("按最热");
            }
            ((CommentHeaderHolder) holder).sortView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing until a SortListener is set. When one is set, the
                    // label is switched to the opposite order before the flag flips.
                    if (sortListener != null) {
                        if (newestFirst) {
                            ((CommentHeaderHolder) holder).sortView.setText("按最热");
                        } else {
                            ((CommentHeaderHolder) holder).sortView.setText("按最新");
                        }

                        // The flag flips before the callback, so the listener receives the order
                        // the user just chose. For example, from newest-first a click sends false.
                        newestFirst = !newestFirst;
                        sortListener.onSortClick(newestFirst);
                    }
                }
            });
        } else if (holder instanceof ContentHolder) {
            // The content layouts differ per type, so views are looked up by id on each bind
            // instead of being cached in ContentHolder.
            TextView nameView = ((ContentHolder) holder).itemView.findViewById(com.soltetec.kepler.R.id.tv_name);
            ImageView avatarView = ((ContentHolder) holder).itemView.findViewById(R.id.iv_avater);
            nameView.setOnClickListener(v -> onCommentNameClick(v));
            // Both the name and the avatar open the post creator's home page through
            // openCreatorHome.
            avatarView.setOnClickListener(v -> onAvatarClick(v));
            TextView contentView = ((ContentHolder) holder).itemView.findViewById(com.soltetec.kepler.R.id.tv_content);

            ImageLoader2.with(activity).load(viewPoint.creator.image)
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
                    .into(avatarView);
            // An empty or null nickname shows "--".
            nameView.setText(TextUtils.isEmpty(viewPoint.creator.nickName) ? "--" : viewPoint.creator.nickName);
            // The post body always goes through the official-creator formatting, by passing true.
            NumberFormatter.setContentText(activity, true, contentView, viewPoint.newsBean.content, "");
            if (viewPoint != null) {
                // This adds the type-specific part under the shared header and text. Types 1, 5
                // and 6 share the image grid, and type 0 gets nothing extra.
                switch (viewPoint.contentType) {
                    case 1: //图文
                        bindImageGrid((ContentHolder) holder, viewPoint);
                        break;
                    case 2: //语音观点
                        bindAudio((ContentHolder) holder, viewPoint);
                        break;
                    case 3: //视频观点
                        bindVideo((ContentHolder) holder, viewPoint);
                        break;
                    case 4: //文章观点
                        bindArticle((ContentHolder) holder, viewPoint);
                        break;
                    case 5:
                        bindImageGrid((ContentHolder) holder, viewPoint);
                        break;
                    case 6:
                        bindImageGrid((ContentHolder) holder, viewPoint);
                        break;
                    default:
                }
            }
        } else if (holder instanceof EmptyHolder) {
            TextView emptyNameView = ((EmptyHolder) holder).itemView.findViewById(R.id.tv_empty_name);
            // The placeholder text has two lines, separated by CRLF: the "no comments" label
            // followed by the shared no-data string.
            emptyNameView.setText("暂无评论\r\n" + activity.getString(R.string.desc_no_data));
        } else if (holder instanceof DetailsTextHolder) {
            ((DetailsTextHolder) holder).timeView.setText(DateFormatter.formatPublishTime(viewPoint.createTime));
            final StringBuilder builder = new StringBuilder();
            // With no supporters, both the divider and the whole text block are hidden. Only the
            // publish time stays visible.
            if (supports != null && supports.size() > 0) {
                ((DetailsTextHolder) holder).dividerView.setVisibility(View.VISIBLE);
                ((DetailsTextHolder) holder).textContainer.setVisibility(View.VISIBLE);
                // Names are joined from the last supporter to the first. A separator is added
                // before every name except the one at the last index, and supporters without a
                // creator are skipped. For example, [A, B, C] becomes "C、B、A".
                for (int i = supports.size() - 1; i >= 0; i--) {
                    if (supports.get(i).creator != null) {
                        if (i != (supports.size() - 1)) {
                            builder.append("、");
                        }
                        builder.append(supports.get(i).creator.nickName);
                    }
                }
                // The text is formatted in a posted runnable, so it runs on a later turn of the UI
                // thread after this bind returns. If every creator was null, the text view is
                // hidden instead.
                if (builder.toString().length() > 0) {
                    ((DetailsTextHolder) holder).detailsTextView.setVisibility(View.VISIBLE);
                    ((DetailsTextHolder) holder).detailsTextView.post(() -> showSupporters(holder, builder));
                } else {
                    ((DetailsTextHolder) holder).detailsTextView.setVisibility(View.GONE);
                }

            } else {
                ((DetailsTextHolder) holder).dividerView.setVisibility(View.GONE);
                ((DetailsTextHolder) holder).textContainer.setVisibility(View.GONE);
            }

        } else if (holder instanceof FooterHolder) {

        }

    }

    /**
     * 处理点赞事件
     */
    private void handleLike(int position, ViewPointReviewsInfo reviews, RecyclerView.ViewHolder holder, View view) {
        // Without a LikeListener, a click neither calls out nor changes the local model.
        if (likeListener != null) {
            // The listener gets the review index (position - 3) and the supported state from
            // before the toggle below.
            likeListener.onLikeClick(position - 3, reviews.isSupport);
            // The model is updated optimistically: an unsupported review becomes supported with
            // count + 1, otherwise it becomes unsupported with count - 1.
            if (!reviews.supports()) {
                reviews.isSupport = 1;
                reviews.supportCount += 1L;
            } else {
                reviews.isSupport = 0;
                reviews.supportCount -= 1L;
            }
            ((CommentHolder) holder).likeView.updatePadding();
        }
    }

    private void onCommentNameClick(View view) {
        openCreatorHome();
    }

    private void onAvatarClick(View view) {
        openCreatorHome();
    }

    private void showSupporters(RecyclerView.ViewHolder holder, StringBuilder builder) {
        NumberFormatter.setSupportersText(supports, activity, ((DetailsTextHolder) holder).detailsTextView, builder.toString(), (int) supportCount);
    }

    /**
     * 跳转到牛人个人主页
     */
    private void openCreatorHome() {
        // This opens the creator of the post (not of a comment), with the source tag "wgddetail"
        // and an empty second argument.
        PublisherHomeActivity.startWithSource(activity, viewPoint.creatorCode, "", "wgddetail");
    }

    public boolean isOfficialCreator(ViewPointReviewsInfo reviews) {
        // A review counts as official only when creatorType equals 1.
        return reviews.creatorType == 1;
    }

    /**
     * 绑定图片布局
     */
    private void bindImageGrid(ContentHolder holder, ViewPointInfo viewPoint) {
        ImagePoolLayout imagePoolLayout = holder.itemView.findViewById(R.id.ipl_circle_image);
        // The URL list is built from each media's address. It stays empty when newsBean or medias
        // is null or empty, and the grid then gets an empty adapter.
        ArrayList<String> images = new ArrayList<>();
        if (viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0) {
            for (ViewPointMediaInfo media : viewPoint.newsBean.medias) {
                images.add(media.address);
            }
        }
        // Every grid image is sized with the shared imageWidth and imageHeight computed at
        // construction.
        imagePoolLayout.setAdapter(new ImageBannerAdapter(activity, images, imageWidth, imageHeight));
        // A tapped image opens the preview at its index, along with the full URL list.
        imagePoolLayout.setOnImageClickListener((index, imageView) -> openImagePreview(images, index, imageView));
    }

    private void openImagePreview(ArrayList<String> images, int index, View imageView) {
        // A tracking event is sent before the preview opens. The preview receives the list under
        // "urls" and the start index under "pos".
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("wgd_dianzan")
                .withParam("click_zan_source", "wgd_details").track();
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putStringArrayListExtra("urls", images);
        intent.putExtra("pos", index);
        activity.startActivity(intent);
    }

    /**
     * 绑定音频布局
     */
    private void bindAudio(ContentHolder holder, ViewPointInfo viewPoint) {
        ImageView ivAudioStatus = holder.itemView.findViewById(R.id.iv_audio_status);
        ProgressBar pbBuffer = holder.itemView.findViewById(R.id.pb_buffer);
        TextView audioTitle = holder.itemView.findViewById(R.id.tv_audio_title);
        ImageView coverView = holder.itemView.findViewById(R.id.iv_cover);
        audioTitle.setOnClickListener(v -> onAudioCreatorClick(viewPoint, v));
        MusicManager musicManager = MusicManager.getInstance();
        // A SongInfo is built from the viewpoint so its song id can be compared with the player's
        // current song. The same id is used by the play click.
        SongInfo songInfo = MusicUtils.instance.fromViewPoint(viewPoint);
        boolean isTrue = musicManager.isCurrentSong(songInfo.getSongId());

        // The title, cover, status icon and play click are set up only when the post has at least
        // one media entry. Only the first entry is used.
        if (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0) {
            ViewPointMediaInfo media = viewPoint.newsBean.medias.get(0);
            audioTitle.setText(media.title);
            // Without a media content head image, the banner placeholder is shown directly, with
            // no image load.
            if (media.content != null && !TextUtils.isEmpty(media.content.headImage)) {
                ImageLoader2.with(activity)
                        .load(media.content.headImage)
                        .placeholder(R.mipmap.placeholder_index_banner_news)
                        .error(R.mipmap.placeholder_index_banner_news)
                        .into(coverView);
            } else {
                coverView.setImageResource(R.mipmap.placeholder_index_banner_news);
            }
            // Only the row whose song is the player's current song reflects the live playback
            // state. Any other song shows the start icon with no spinner.
            if (isTrue) {
                final int status = musicManager.getState();
                int resId = R.mipmap.ic_headline_radio_play;
                // Playing shows the pause icon, stopped the start icon, and buffering hides the icon
                // behind the progress bar. Any other value shows the play icon.
                switch (status) {
                    case PlaybackStateCompat.STATE_PLAYING:
                        resId = R.mipmap.ic_headline_radio_pause;
                        break;
                    case PlaybackStateCompat.STATE_STOPPED:
                        resId = R.mipmap.ic_headline_radio_start;
                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                        // 缓冲中，显示加载
                        resId = -1;
                        break;
                    default:
                }
                ivAudioStatus.setImageResource(resId);
                // The state is read a second time here. Buffering swaps the icon for the progress
                // bar, and every other state shows the icon.
                if (musicManager.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                    pbBuffer.setVisibility(View.VISIBLE);
                    ivAudioStatus.setVisibility(View.GONE);
                } else {
                    pbBuffer.setVisibility(View.GONE);
                    ivAudioStatus.setVisibility(View.VISIBLE);
                }
            } else {
                // This is not the current song, so the buffering spinner is hidden and the start
                // icon is shown.
                pbBuffer.setVisibility(View.GONE);
                ivAudioStatus.setImageResource(R.mipmap.ic_headline_radio_start);
                ivAudioStatus.setVisibility(View.VISIBLE);
            }
            FrameLayout flStatusContainer = holder.itemView.findViewById(R.id.fl_status_container);
            // The click captures this bind's MusicManager and SongInfo.
            flStatusContainer.setOnClickListener(v -> onAudioPlayClick(musicManager, songInfo, v));
        }
    }

    private void onAudioCreatorClick(ViewPointInfo viewPoint, View v) {
        openAudioCreator(viewPoint);
    }

    /**
     * 语音播放状态设置
     */
    private void onAudioPlayClick(MusicManager musicManager, SongInfo songInfo, View v) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("play_wgd_radio")
                .withParam("source", "wgd_details").track();
        // The row's song is treated as "not loaded" when nothing is playing, when a different song
        // is current, or when the current song has no URL.
        SongInfo nowPlayingSongInfo = musicManager.getNowPlayingSongInfo();
        String sourceId = musicManager.getNowPlayingSongId();
        if (TextUtils.isEmpty(sourceId) || (!sourceId.equals(songInfo.getSongId())) || (nowPlayingSongInfo == null || TextUtils.isEmpty(nowPlayingSongInfo.getSongUrl()))) {
            // A song without a URL cannot be played by id yet, so resolving it is left to the
            // AudioInfoListener. If no listener is set, the click only sends the tracking event.
            if (TextUtils.isEmpty(songInfo.getSongUrl())) {
                if (audioListener != null) {
                    //音频为空，通过接口获取资源
                    audioListener.fetchAudioInfo(songInfo);
                }
            } else {
                //未播放
                MusicManager.getInstance().playMusicById(songInfo.getSongId());
            }
        } else {
            //当前音频，切换播放状态
            if (musicManager.isCurrentSongPlaying(songInfo.getSongId())) {
                musicManager.pauseMusic();
            } else {
                musicManager.playMusic();
            }
        }
    }

    /**
     * 绑定文章布局
     */
    private void bindArticle(ContentHolder holder, ViewPointInfo viewPoint) {
        TextView tvArticleContent = holder.itemView.findViewById(R.id.tv_article_content);
        ImageView ivArticle = holder.itemView.findViewById(R.id.iv_article_cover);

        // Article rows need at least one media entry. Only the first entry's title, cover and
        // click are used.
        if (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0) {
            ViewPointMediaInfo media = viewPoint.newsBean.medias.get(0);
            tvArticleContent.setText(media.title);

            // The cover view is hidden entirely when there is no head image, rather than showing a
            // placeholder.
            if (media.content != null && !TextUtils.isEmpty(media.content.headImage)) {
                ivArticle.setVisibility(View.VISIBLE);
                ImageLoader2.with(activity).load(media.content.headImage)
                        .placeholder(R.mipmap.placeholder_index_banner_news)
                        .error(R.mipmap.placeholder_index_banner_news)
                        .into(ivArticle);
            } else {
                ivArticle.setVisibility(View.GONE);
            }
            // The whole article area opens the article, not just the title.
            holder.itemView.findViewById(R.id.rl_article_area).setOnClickListener(v -> onArticleClick(viewPoint, v));
        }
    }

    private void onArticleClick(ViewPointInfo viewPoint, View v) {
        openArticle(viewPoint);
    }

    /**
     * 绑定视频观点
     */
    private void bindVideo(ContentHolder holder, ViewPointInfo viewPoint) {
        TextView tvTimes = holder.itemView.findViewById(R.id.tv_times);
        TextView tvTitle = holder.itemView.findViewById(R.id.tv_video_title);
        TextView tvDuration = holder.itemView.findViewById(R.id.tv_duration);
        RelativeLayout rlVideoArea = holder.itemView.findViewById(R.id.rl_video_area);
        final YtxPlayerView videoView = holder.itemView.findViewById(R.id.video_view);
        final VideoCoverView videoCoverView = holder.itemView.findViewById(R.id.video_controller);
        final RelativeLayout rl_times = holder.itemView.findViewById(R.id.rl_times);

        // This requires a first media entry that is not null. Everything in the video row is read
        // from that entry.
        if (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0
                && (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0
                && viewPoint.newsBean.medias.get(0) != null)) {
            final ViewPointMediaInfo media = viewPoint.newsBean.medias.get(0);
            tvTitle.setText(media.title);
            tvTitle.setOnClickListener(v -> onVideoTitleClick(media, viewPoint, v));
            // The play count is shown through a string resource with one argument, the clicks
            // number as text.
            tvTimes.setText(activity.getString(R.string.video_play_times, String.valueOf(media.clicks)));
            tvDuration.setText(PhoneUtils2.formatDuration(media.duration));

            // The video area's parent must be a LinearLayout for this cast. Its height is forced
            // to the 16:9 videoHeight.
            LinearLayout.LayoutParams videoParam = (LinearLayout.LayoutParams) rlVideoArea.getLayoutParams();
            videoParam.height = videoHeight;
            rlVideoArea.setLayoutParams(videoParam);
            bindPlayerCover(videoView, videoCoverView, viewPoint);
            // The cover listener is replaced on each bind, so it always captures this holder and
            // this media entry.
            videoCoverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
                @Override
                public void onPlayClick() {
                    // Media with articleSource "1" are tracked as "link" videos, and all others as
                    // "self".
                    String type = "1".equals(media.articleSource) ? "link" : "self";
                    new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                            .withElementContent("play_wgd_video")
                            .withParam("video_type", type).track();
                    // Any audio playback is paused before a video starts, so the two do not play
                    // at once.
                    MusicManager.getInstance().pauseMusic();
                    if (media != null) {
                        // A linked video whose URL has not been fetched yet goes to the
                        // VideoUrlListener with the layout position, newsCode and videoType. If no
                        // listener is set, nothing plays.
                        if (!media.isLoadedVideoUrl && "1".equals(media.articleSource)) {
                            if (videoListener != null) {
                                videoListener.fetchVideoUrl(videoView, holder.getLayoutPosition(), media.newsCode, media.videoType);
                            }
                        } else {
                            // Otherwise the stored address is played at the adapter position.
                            // playVideo marks the URL as loaded, so later clicks skip the fetch.
                            playVideo(videoView, holder.getAdapterPosition(), !media.address.isEmpty() ? media.address : "");
                        }
                    } else {
                        playVideo(videoView, holder.getAdapterPosition(), "");
                    }
                    // The view count callback fires on every play click, whether the URL still had
                    // to be fetched or not.
                    if (countListener != null) {
                        countListener.videoCount(ViewPointDetailAdapter.this.viewPoint.id);
                    }
                }

                @Override
                public void onCoverClick() {

                }

                @Override
                public void onControllerVisibilityChanged(boolean isVisible) {
                    // The title follows the controller's visibility. The times row is shown only
                    // once playback has ended, whatever the controller visibility.
                    tvTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                    if (videoView.getController().isPlayEnd()) {
                        rl_times.setVisibility(View.VISIBLE);
                    } else {
                        rl_times.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onExitFullScreenClick() {
                }
            });
        }
    }

    private void onVideoTitleClick(ViewPointMediaInfo media, ViewPointInfo viewPoint, View v) {
        // This uses the same "link"/"self" rule as the play click, then opens the video detail
        // screen for the whole viewpoint id.
        String type = "1".equals(media.articleSource) ? "link" : "self";
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_wgd_video_link")
                .withParam("video_type", type).track();
        VideoDetailActivity.start(activity, viewPoint.id);
    }

    private void openAudioCreator(ViewPointInfo viewPoint) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_wgd_vioce_link")
                .withParam("source", "wgd_details").track();
        // The SongInfo is rebuilt only to get the song id, which goes to the publisher page along
        // with the "audio" tag.
        SongInfo songInfo = MusicUtils.instance.fromViewPoint(viewPoint);
        PublisherHomeActivity.startFromNews(activity, viewPoint.creatorCode, "audio", songInfo.getSongId());
    }

    private void openArticle(ViewPointInfo viewPoint) {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_wgd_article_link")
                .withParam("source", "wgd_details").track();
        if (viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0) {
            ViewPointMediaInfo media = viewPoint.newsBean.medias.get(0);
            if (media != null) {
                // Articles with source "1" open through the recommend-article page, using newsCode
                // and the user's token. Any other source opens media.address as a plain URL,
                // titled "文章".
                if ("1".equals(media.articleSource)) {
                    String token = UserHelper.getInstance().getToken();
                    activity.startActivity(WebViewIntents.recommendArticleIntent(activity, "文章", media.newsCode, token, 0, 0, "", 0, null, ""));
                } else {
                    activity.startActivity(WebViewIntents.urlWithTitleIntent(activity, media.address, "文章"));
                }
            }
        }
    }

    /**
     * This plays the first media of the bound viewpoint at the given position. It does nothing if
     * the viewpoint has no media.
     */
    public void playVideo(YtxPlayerView videoView, int position, String address) {
        if (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0) {
            ViewPointMediaInfo media = viewPoint.newsBean.medias.get(0);
            // The address is written back into the model and marked loaded, so the next play click
            // in bindVideo takes the direct-play branch.
            media.address = address;
            media.isLoadedVideoUrl = true;
            // Music playback is stopped through the player view's activity UI thread before the
            // video starts.
            if (MusicManager.getInstance().isPlaying()) {
                ((Activity) videoView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MusicManager.getInstance().stopMusic();
                    }
                });
            }
            // The shared player manager is first bound to this view and position, then given the
            // URI, then started. The URI and start apply to the view bound just before.
            RecyclerPlayerManager.getInstance(activity).bindPlayerView(videoView, position);
            RecyclerPlayerManager.getInstance(activity).setUriParam(address);
            RecyclerPlayerManager.getInstance(activity).start();
        }
    }

    private void bindPlayerCover(YtxPlayerView videoView, VideoCoverView videoCoverView, ViewPointInfo viewPoint) {
        // The cover is wired only when the first media has content, since the cover image comes
        // from content.headImage.
        if (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0 && viewPoint.newsBean.medias.get(0).content != null) {
            ViewPointMediaInfo media = viewPoint.newsBean.medias.get(0);
            videoCoverView.setPlayerView(videoView);
            videoCoverView.setVisibility(View.VISIBLE);
            videoCoverView.setControlView(videoView.getController());
            // The cover view is registered as the player view's bind listener and is also given
            // its controller, so the two stay linked.
            videoView.setOnBindPlayerListener(videoCoverView);
            ImageLoader2.with(activity)
                    .load(media.content.headImage)
                    .placeholder(R.mipmap.placeholder_video_cover)
                    .error(R.mipmap.placeholder_video_cover)
                    .into((ImageView) videoView.getCoverView());
        }
    }


    @Override
    public int getItemCount() {
        // With n reviews, the list has n + 3 rows: content, supporters, header, then n comments.
        // For example, 2 reviews give 5 rows.
        if (viewPoint != null && reviews != null && reviews.size() > 0) { //有评论的时候
            return reviews.size() + 3;
        } else if (viewPoint != null) {
            // With no reviews, the list has 4 rows, the fourth being the empty-comment
            // placeholder.
            return 4;
        }
        return 0; //内容为空时返回0
    }

    // 视图类型：0 观点详情，5 点赞详情，1 评论头部，3 空评论，4 底部，2 评论
    @Override
    public int getItemViewType(int position) {
        // For example, with 2 reviews, positions 3 and 4 are comments (2), because 4 is not 2 + 3.
        int currentPosition = position;
        if (currentPosition == 0) {
            return 0;
        } else if (currentPosition == 1) {
            return 5;
        } else if (currentPosition == 2) {
            return 1;
        } else if (currentPosition == 3 && (reviews == null || reviews.size() == 0)) { //空评论
            return 3;
        } else if ((currentPosition) == reviews.size() + 3) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * The root of each content layout must be a LinearLayout for the cast in this constructor.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView;
        }
    }

    /**
     * The footer layout's root must be a LinearLayout.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        private LinearLayout footerLayout;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            footerLayout = (LinearLayout) itemView;
        }
    }

    /**
     * This caches the comment count text and the sort label for the header row.
     */
    class CommentHeaderHolder extends RecyclerView.ViewHolder {
        private TextView commentCountView;
        private TextView sortView;

        public CommentHeaderHolder(@NonNull View itemView) {
            super(itemView);
            commentCountView = itemView.findViewById(R.id.comment_count);
            sortView = itemView.findViewById(R.id.sort);
        }
    }

    /**
     * The view ids come from two R classes, the app's and com.soltetec.kepler's, so both must
     * define them.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private ExpandableTextView2 contentView;
        private TextView timeView;
        private LikeStatusTextView likeView;

        public CommentHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(com.soltetec.kepler.R.id.tv_name);
            contentView = itemView.findViewById(com.soltetec.kepler.R.id.tv_content);
            timeView = itemView.findViewById(com.soltetec.kepler.R.id.tv_time);
            likeView = itemView.findViewById(R.id.ll_like);
        }
    }

    /**
     * The empty-data layout's root must be a RelativeLayout.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout emptyLayout;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            emptyLayout = (RelativeLayout) itemView;
        }
    }

    /**
     * This caches the publish time, divider, supporters container and supporters text for position
     * 1.
     */
    class DetailsTextHolder extends RecyclerView.ViewHolder {
        private LinearLayout textContainer;
        private TextView timeView;
        private View dividerView;
        private TextView detailsTextView;

        public DetailsTextHolder(@NonNull View itemView) {
            super(itemView);
            textContainer = itemView.findViewById(R.id.details_text_container);
            timeView = itemView.findViewById(R.id.details_time);
            dividerView = itemView.findViewById(R.id.divider_line);
            detailsTextView = itemView.findViewById(R.id.details_text);
        }
    }

    /**
     * This replaces both the viewpoint and the reviews, refreshes the supporter snapshot, and
     * redraws every row. The viewpoint must be non-null with a newsBean, since both are
     * dereferenced here.
     */
    public void setData(ViewPointInfo viewPoint, List<ViewPointReviewsInfo> reviews, boolean changeIndex) {
        this.reviews = reviews;
        this.viewPoint = viewPoint;
        this.supports = viewPoint.newsBean.supports;
        this.supportCount = viewPoint.supportCount;
        notifyDataSetChanged();
    }

    @Override
    public void onAfterExitFullScreen() {
        // Clearing the flag lets row detaches release the player again, and makes
        // handleBackPressed return false.
        fullScreen = false;
    }

    @Override
    public void onCreatedFullScreenPlayerView(FrameLayout rootLayout, YtxPlayerView ytxPlayerView, int position) {
        // The flag is set first, so row detaches caused by entering full screen do not release the
        // player.
        fullScreen = true;
        String title = "";
        if (viewPoint != null && viewPoint.newsBean != null && viewPoint.newsBean.medias != null && viewPoint.newsBean.medias.size() > 0 && viewPoint.newsBean.medias.get(0) != null)
            title = viewPoint.newsBean.medias.get(0).title;
        // A separate cover in full-screen mode is added to the full-screen root. It shows the
        // first media's title, or an empty string if there is none.
        final VideoCoverView videoCoverView = new VideoCoverView(activity, true);
        rootLayout.addView(videoCoverView);
        videoCoverView.setFullScreenTitle(title);
        // This reuses the inline binding, so the full-screen player gets the same cover image and
        // controller wiring.
        bindPlayerCover(ytxPlayerView, videoCoverView, viewPoint);
        // The play button starts out matching whether the shared player is already playing.
        videoCoverView.setPlayBtnState(RecyclerPlayerManager.getInstance(activity).isPlaying());
        videoCoverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onCoverClick() {

            }

            @Override
            public void onPlayClick() {
                // In full screen, play goes straight to the player's controller, with no URL
                // fetch, tracking or count.
                ytxPlayerView.getController().play();
            }

            @Override
            public void onExitFullScreenClick() {
                // The exit button leaves full screen through the manager. fullScreen is cleared
                // later, in onAfterExitFullScreen.
                exitFullScreen();
            }

            @Override
            public void onControllerVisibilityChanged(boolean isVisible) {

            }
        });
    }

    private void exitFullScreen() {
        FullScreenPlayerManager.getInstance().exitFullScreen(activity);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (viewPoint == null) return;
        // Detach-time release applies only to viewpoints whose contentType equals
        // ViewPointMultiItem's type two.
        if (viewPoint.contentType == ViewPointMultiItem.Companion.getTypeTwo()) {
            if (fullScreen) return;//全屏播放中，不判断
            // A holder that no longer has an adapter position releases the whole shared player.
            // Otherwise only the player at its layout position is released.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                RecyclerPlayerManager.getInstance(activity).release();
            } else {
                RecyclerPlayerManager.getInstance(activity).release(holder.getLayoutPosition());
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the adapter from its RecyclerView releases the shared player, whatever the
        // content type.
        RecyclerPlayerManager.getInstance(activity).release();
    }

    public void registerFullScreenListener() {
        // This registers the adapter as the full-screen listener, so onCreatedFullScreenPlayerView
        // is delivered to it.
        FullScreenPlayerManager.getInstance().setFullScreenListener(this);
    }

    public void stopPlayer() {
        RecyclerPlayerManager.getInstance(activity).stop();
    }

    public boolean handleBackPressed() {
        // Back exits full screen when it is active. The returned flag is read after the exit
        // request; it is cleared only by onAfterExitFullScreen.
        if (fullScreen) {
            exitFullScreen();
        }
        return fullScreen;
    }

    public void releasePlayer() {
        RecyclerPlayerManager.getInstance(activity).release();
    }

    /**
     * The position is the index into the review list, and isSupport is the state from before the
     * local toggle.
     */
    public interface LikeListener {
        /**
         * 点赞回调
         */
        void onLikeClick(int position, int isSupport);
    }

    /**
     * This receives the order chosen by the click: true means newest first.
     */
    public interface SortListener {
        /**
         * 评论排序回调
         */
        void onSortClick(boolean newestFirst);
    }

    /**
     * This is called when the tapped audio has no URL. The SongInfo is the one built from the
     * viewpoint.
     */
    public interface AudioInfoListener {
        /**
         * 获取音频信息
         */
        void fetchAudioInfo(SongInfo songInfo);
    }

    /**
     * This receives the player view, the holder's layout position, the media's newsCode and its
     * videoType.
     */
    public interface VideoUrlListener {
        /**
         * 获取视频URL
         */
        void fetchVideoUrl(YtxPlayerView videoView, int position, String id, String type);
    }

    /**
     * This receives the viewpoint id on every inline play click.
     */
    public interface VideoCountListener {
        /**
         * 视频播放计数回调
         */
        void videoCount(String id);
    }

    /**
     * Each listener may stay null. Every call site checks for null and skips the callback.
     */
    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setAudioListener(AudioInfoListener listener) {
        this.audioListener = listener;
    }

    public void setVideoListener(VideoUrlListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setCountListener(VideoCountListener countListener) {
        this.countListener = countListener;
    }
}
