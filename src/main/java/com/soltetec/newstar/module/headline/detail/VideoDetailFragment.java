/*
 * Shows the detail page for one video. It reads a recommended article id or a viewpoint post id
 * from the host activity's Intent, then loads that item, fills the header, sets up the inline
 * player and adds a recommendations child fragment. It also drives a paged comment list plus like,
 * follow, share and comment sending. When onViewCreated has an article id, loadRecommendDetail
 * runs first and may switch to the linked viewpoint id, which later comment, like and send calls
 * use. Which of recommendInfo and viewPointInfo is set decides how the header, cover and share are
 * built. The comment fields (commentPage, comments, hasMoreComments, sortByNew) are shared by the
 * load, sort, scroll and send paths.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.BaseFragment;
import com.nortevio.support.core.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.event.TypedValue2;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.NumberFormatter;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.base.support.util.TimeUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.headline.HeadlineModel;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.section.SectionDetailActivity;
import com.soltetec.newstar.module.headline.share.HeadlineShare;
import com.soltetec.newstar.module.headline.share.HeadlineUrls;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.bean.ExitBackEvent;
import com.soltetec.newstar.provider.bean.LabelFlagBean;
import com.soltetec.newstar.provider.dialog.FollowDialog;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.KeyboardUtil;
import com.soltetec.newstar.support.widget.CommentStatusTextView;
import com.soltetec.newstar.support.widget.DefKeyBoard;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.LikeBottomStatusView;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.RecommendColumn;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointMediaContentInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointMediaInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.ytxplayer.player.FullScreenPlayerManager;
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * Serves as the click listener for the bottom bar views. It also acts as the full-screen player
 * listener, building a cover for the full-screen view and tracking whether full screen is active.
 * It registers with EventBus for login, follow-change and back events.
 */
public class VideoDetailFragment extends BaseFragment implements View.OnClickListener, FullScreenPlayerManager.ExitFullScreenListener, FullScreenPlayerManager.FullScreenListener {

    /**
     * Cover overlay for the inline player; bindCoverView links it to ytxPlayerView, and the play
     * tap on it starts the matching video path.
     */
    @BindView(com.soltetec.newstar.R.id.video_controller)
    VideoCoverView coverView;
    /**
     * Holds the column code or the author id of whichever target the header's follow button acts
     * on; onConcernChangedEvent compares posted labels with it to decide whether to reload the
     * detail.
     */
    private String columnCode;
    private TextView sortText;
    /**
     * Like state of the viewpoint post, read as isSupport != 0 from the viewpoint detail;
     * toggleLike flips it only after the server accepts the call.
     */
    private boolean liked;
    /**
     * Like count shown in likeStatusView; it comes from the viewpoint detail and moves by exactly
     * one after each accepted like or unlike.
     */
    private long supportCount = 0;
    /**
     * Set when the article path loads; while non-null, bindHeaderInfo and loadCoverImage use the
     * article branch and ignore viewPointInfo.
     */
    private RecommendInfo recommendInfo;
    private ViewPointInfo viewPointInfo;
    private ViewPointReviewsAdapter commentAdapter;
    /**
     * One-based comment page; it is reset to 1 on a sort change or after a sent comment, so the
     * next response replaces the list instead of appending.
     */
    private int commentPage = 1;
    /**
     * Rows given to the adapter; page 1 replaces this reference with the response list and later
     * pages append to it, so onCommentLikeClick indexes the same rows the adapter shows.
     */
    private List<ViewPointReviewsInfo> comments = new ArrayList<>();
    /**
     * True sends sort key "createTime" to the comment API, false sends "supportCount".
     */
    private boolean sortByNew = true;
    private ProgressContent progressContent;
    /**
     * True means the next comment-icon tap scrolls down to the comments; toggleComment and
     * scrollToBottom flip or clear it.
     */
    boolean commentsAtBottom = true;
    /**
     * True only when the last non-empty page held exactly 20 rows, the page size used everywhere
     * here; onScrollChanged loads the next page only while it is true.
     */
    private boolean hasMoreComments = false;
    private String newsId;
    /**
     * Viewpoint id used for comments, likes and sending; it comes from the Intent, or on the
     * article path from recommendInfo.attribute.circleNewsId.
     */
    private String viewPointNewsId;
    private FixedNestedScrollView scrollView;

    // 来自评论点击跳转过来
    private boolean fromComment;

    /**
     * Each in-flight request of a kind is kept here so a new one of the same kind cancels the
     * previous one, and onDestroyView cancels all six.
     */
    private Subscription sendCommentCall;
    private Subscription unlikeViewPointCall;
    private Subscription unlikeCommentCall;
    private Subscription likeViewPointCall;
    private Subscription likeCommentCall;
    private Subscription commentListCall;
    /**
     * Set in onCreateView; trackPlayEvent reports the seconds since then as staytime when the page
     * exits.
     */
    private long startTime = 0;
    @BindView(com.soltetec.newstar.R.id.tv_focus_count)
    TextView tvFocusCount;
    @BindView(com.soltetec.kepler.R.id.tv_focus)
    TextView tvFocus;
    @BindView(com.soltetec.newstar.R.id.rl_author_layout)
    RelativeLayout rlAuthorLayout;

    /**
     * Takes no arguments; the fragment reads its ids from the host activity's Intent in
     * onViewCreated, so the host must carry those extras.
     */
    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }

    @BindView(com.soltetec.newstar.R.id.pltv_video)
    YtxPlayerView ytxPlayerView;
    private RecyclerView commentRecyclerView;
    private TextView commentCountText;
    private TextView editText;
    private TextView shareText;
    private CommentStatusTextView commentStatusView;
    private LikeBottomStatusView likeStatusView;
    private DefKeyBoard keyBoard;
    private ConstraintLayout bottomContainer;
    @BindView(com.soltetec.newstar.R.id.iv_share)
    ImageView ivShare;
    private View bgTranslateView;
    @BindView(com.soltetec.kepler.R.id.rl_container)
    RelativeLayout videoContainer;
    @BindView(com.soltetec.newstar.R.id.iv_back_landscape)
    ImageView ivBack;
    /**
     * Address last handed to the player on the article path; trackPlayEvent sends nothing while it
     * is still null, i.e. before the first play.
     */
    private String articleVideoUrl;
    @BindView(com.soltetec.kepler.R.id.civ_avatar)
    CircleImageView circleImageView;
    @BindView(com.soltetec.kepler.R.id.tv_title)
    TextView courseTitle;
    @BindView(com.soltetec.kepler.R.id.tv_name)
    TextView tvName;
    @BindView(com.soltetec.kepler.R.id.tv_time)
    TextView tvTime;
    @BindView(com.soltetec.newstar.R.id.rl)
    RelativeLayout rl;
    /**
     * From the Intent extra "source", defaulting to "other" when empty; it is sent as the source
     * parameter of play tracking.
     */
    private String source;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.soltetec.newstar.R.layout.fragment_video_detail, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarAlpha(getActivity(), 255, rl);
        startTime = System.currentTimeMillis();
        keyBoard = view.findViewById(com.soltetec.kepler.R.id.ek_bar);
        editText = view.findViewById(com.soltetec.kepler.R.id.edit);
        commentStatusView = view.findViewById(com.soltetec.kepler.R.id.image_comment);
        likeStatusView = view.findViewById(com.soltetec.kepler.R.id.tv_like_count);
        bottomContainer = view.findViewById(com.soltetec.kepler.R.id.bottom_container);
        commentCountText = view.findViewById(com.soltetec.newstar.R.id.comment_count);
        sortText = view.findViewById(com.soltetec.newstar.R.id.sort);
        progressContent = view.findViewById(com.soltetec.newstar.R.id.pc_progress_content);
        scrollView = view.findViewById(com.soltetec.kepler.R.id.nested_scroll_view);
        commentRecyclerView = view.findViewById(com.soltetec.kepler.R.id.rv_comment_list);
        shareText = view.findViewById(com.soltetec.kepler.R.id.tv_share);
        bgTranslateView = view.findViewById(com.soltetec.newstar.R.id.bg_translate);
        // The adapter must exist before bindListeners runs, since that method calls
        // setOnLikeClickListener on it.
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new ViewPointReviewsAdapter(getActivity(), 0);
        commentRecyclerView.setAdapter(commentAdapter);
        keyBoard.bindInput(keyBoard, editText, bottomContainer);
        // Both calls use the views looked up above, so they must stay after the findViewById
        // lines.
        bindListeners();
        initKeyboard();
        return view;
    }


    /**
     * Attaches the click, keyboard, sort, retry and scroll listeners. The bottom bar views all
     * route to onClick, which dispatches on view id.
     */
    private void bindListeners() {
        editText.setOnClickListener(this);
        commentStatusView.setOnClickListener(this);
        likeStatusView.setOnClickListener(this);
        shareText.setOnClickListener(this);
        bgTranslateView.setOnClickListener(this);

        // Shows the translucent overlay while the keyboard is up; tapping it goes to onClick,
        // which closes the keyboard and hides it again.
        keyBoard.setOnKeyBoardStatusChangeListener(new DefKeyBoard.OnKeyBoardStatusChangeListener() {

            @Override
            public void onKeyBoardShown() {
                bgTranslateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyBoardHidden() {
                bgTranslateView.setVisibility(View.GONE);
            }
        });

        commentAdapter.setOnLikeClickListener(this::onCommentLikeClick);

        // sortByNew starts true, so a new fragment labels the sort button "按最新".
        if (sortByNew) {
            sortText.setText("按最新");
        } else {
            sortText.setText("按最热");
        }

        sortText.setOnClickListener(this::onSortClick);

        // Retry shows the loading state and requests the current commentPage, sorted by
        // createTime, in pages of 20.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetryClick() {
                progressContent.showLoading();
                loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), "createTime", commentPage, 20);
            }
        });

        // The cast selects NestedScrollView's scroll listener type for the method reference.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);

    }

    /**
     * Type 0 sends a like for the comment at position, any other type sends an unlike. The
     * comment's newsId and id come from the comments list. Responses are ignored; a newer tap of
     * the same kind cancels the pending request.
     */
    private void onCommentLikeClick(int position, int type) {
        if (type == 0) {
            unsubscribe(likeCommentCall);
            likeCommentCall = HttpApiFactory.getNewStockApi().likeComment(UserHelper.getInstance().getToken(), comments.get(position).newsId, comments.get(position).id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {

                        }
                    });
        } else {
            unsubscribe(unlikeCommentCall);
            unlikeCommentCall = HttpApiFactory.getNewStockApi().unlikeComment(UserHelper.getInstance().getToken(), comments.get(position).newsId, comments.get(position).id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {

                        }
                    });
        }
    }

    /**
     * Updates the label to the new sort, flips sortByNew and resets to page 1 so the reply
     * replaces the list. It then tracks the switch and reloads with "createTime" for newest or
     * "supportCount" for hottest.
     */
    private void onSortClick(View view) {
        if (sortByNew) {
            sortText.setText("按最热");
        } else {
            sortText.setText("按最新");
        }
        sortByNew = !sortByNew;
        commentPage = 1;
        if (sortByNew) {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("switch_video_zxzr_comment")
                    .withParam("type", "new")
                    .track();
            loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), "createTime", commentPage, 20);
        } else {
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("switch_video_zxzr_comment")
                    .withParam("type", "hot")
                    .track();
            loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), "supportCount", commentPage, 20);
        }
    }

    /**
     * Detects the end of the content when scrollY equals the child height minus the viewport
     * height, which is the largest possible offset. For example, 3000 px of content in an 1800 px
     * viewport triggers at 1200. The page number is bumped before the request, and the sort key
     * follows sortByNew.
     */
    private void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (hasMoreComments && scrollY == view.getChildAt(0)
                .getMeasuredHeight() - view.getMeasuredHeight()) {
            commentPage++;
            loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), sortByNew ? "createTime" : "supportCount", commentPage, 20);
        }
        // Comment mode is on while less than one viewport has been scrolled; with an 1800 px
        // viewport, 1799 gives true and 1800 gives false.
        commentStatusView.setCommentMode(scrollY < view.getMeasuredHeight());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        com.lzx.starrysky.manager.MusicManager.getInstance().pauseMusic();
        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            newsId = intent.getStringExtra("video_detail_news_id");
            viewPointNewsId = intent.getStringExtra("view_point_detail_news_id");
            fromComment = intent.getBooleanExtra("key_is_from_comment", false);
            source = intent.getStringExtra("source");
            if (TextUtils.isEmpty(source)) {
                source = "other";
            }
            if (!TextUtils.isEmpty(newsId)) {
                loadRecommendDetail(false);
            } else if (!TextUtils.isEmpty(viewPointNewsId)) {
                loadViewPointDetail(false);
                loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), "createTime", commentPage, 20);
            }
        }
    }

    /**
     * Called once after a comment load when the page was opened from a comment. Clearing
     * fromComment stops later loads from scrolling again, and commentsAtBottom becomes false so
     * the next icon tap scrolls back up.
     */
    private void scrollToBottom() {
        commentsAtBottom = false;
        commentStatusView.setCommentMode(false);
        scrollView.scrollTo(0, scrollView.getMeasuredHeight());
        fromComment = false;
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Both load paths run this after updateVideoContainerSize, so its height is the one that
     * stays. It uses integer math on the first value from getScreenSize: 1080 / 16 = 67, then 67 *
     * 9 = 603. The existing params are cast to LinearLayout.LayoutParams, so the container's
     * parent must be a LinearLayout.
     */
    private void setupVideoLayout() {
        ivBack.setOnClickListener(view -> onBackClick(view));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
        params.height = DensityUtils.getScreenSize(getActivity())[0] / 16 * 9;
        videoContainer.setLayoutParams(params);
    }

    /**
     * Sends a play event, turns off the mobile-network hint and enables autoplay. It releases
     * whatever the shared RecyclerPlayerManager was playing, then listens for full-screen exit and
     * binds the cover. The cover's play tap replays the article video when an article id is
     * present, otherwise the viewpoint video.
     */
    private void setupPlayer() {
        sendPlayVideoEvent();
        RecyclerPlayerManager.getInstance(getActivity()).setNetworkMobileHint(false);
        VideoCoverView.autoPlayHelper.setEnabled(true);
        RecyclerPlayerManager.getInstance(getActivity()).release();
        FullScreenPlayerManager.getInstance().addExitFullScreenListener(this);
        bindCoverView(ytxPlayerView, coverView);
        coverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClick() {
                if (!TextUtils.isEmpty(newsId)) {
                    playRecommendVideo();
                } else {
                    playViewPointVideo();
                }
                sendPlayVideoEvent();
            }

            @Override
            public void onPauseClick() {

            }

            @Override
            public void onVisibilityChanged(boolean visible) {

            }

            @Override
            public void onFullScreenClick() {

            }
        });
    }

    /**
     * On the article path an event goes out only once recommendInfo and its author are loaded; the
     * viewpoint path sends the position alone.
     */
    private void sendPlayVideoEvent() {
        if (!TextUtils.isEmpty(newsId)) {
            if (recommendInfo != null && recommendInfo.author != null) {
                SensorsBaseEvent.onEvent("play_video", "position", "other", "publisher_id", recommendInfo.author.id, "news_id", newsId);
            }
        } else {
            SensorsBaseEvent.onEvent("play_video", "position", "other");
        }
    }

    /**
     * With refresh true, used by the login and follow-change events, only the header is rebound.
     * With refresh false, the first load sizes the container and sets up the player. It also adds
     * the recommendations fragment and starts playback. If the article has attribute data, it
     * switches to the linked viewpoint id and loads that detail in refresh mode plus its first
     * comment page.
     */
    private void loadRecommendDetail(boolean refresh) {
        HttpApiFactory.getNewStockApi().getInfoDetails(UserHelper.getInstance().getToken(),
                newsId, "com.soltetec.kepler", String.valueOf(DeviceUtils.getDeviceId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<RecommendInfo>>() {
                    @Override
                    public void onNext(Result<RecommendInfo> result) {
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            recommendInfo = result.data;
                            if (refresh) {
                                bindHeaderInfo();
                            } else {
                                bindHeaderInfo();
                                updateVideoContainerSize();
                                setupPlayer();
                                setupVideoLayout();
                                getChildFragmentManager().beginTransaction()
                                        .add(com.soltetec.newstar.R.id.fl_recommend_container, VideoRecommendFragment.newInstance(recommendInfo.newsId)).commit();
                                playRecommendVideo();
                                if (recommendInfo.attribute != null) {
                                    // From here on comments, likes and sending use the linked
                                    // viewpoint id instead of the Intent extra.
                                    viewPointNewsId = recommendInfo.attribute.circleNewsId;
                                    loadViewPointDetail(true);
                                    loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), "createTime", commentPage, 20);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    private void loadViewPointDetail(boolean refresh) {
        // The token is sent only for a logged-in user, null otherwise.
        HttpApiFactory.getNewStockApi().getViewPointDetail(viewPointNewsId, UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : null, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<ViewPointInfo>>() {
                    @Override
                    public void onNext(Result<ViewPointInfo> result) {
                        if (result != null && result.isNewSuccess() && result.data != null) {
                            viewPointInfo = result.data;
                            // Refresh false means the viewpoint opened this page directly, so it
                            // performs the full player and layout setup. Refresh true, on the
                            // article path, reuses the article's setup and updates only the counts
                            // below.
                            if (!refresh) {
                                bindHeaderInfo();
                                updateVideoContainerSize();
                                setupPlayer();
                                setupVideoLayout();
                                // The recommendations fragment gets the first media's source and
                                // is added only when a first media exists.
                                if (viewPointInfo != null && viewPointInfo.newsBean != null && viewPointInfo.newsBean.medias != null && viewPointInfo.newsBean.medias.size() > 0 && viewPointInfo.newsBean.medias.get(0) != null) {
                                    getChildFragmentManager().beginTransaction()
                                            .add(com.soltetec.newstar.R.id.fl_recommend_container, VideoRecommendFragment.newInstance(viewPointInfo.newsBean.medias.get(0).source)).commit();
                                }
                                playViewPointVideo();
                            }
                            // These updates run in both modes, so the article path also shows the
                            // viewpoint's comment count and like state.
                            commentCountText.setText(NumberFormatter.formatCount(result.data.reviewCount));
                            if (result.data.newsBean != null) {
                                liked = result.data.newsBean.isSupport != 0;
                                supportCount = result.data.supportCount;
                                bindLikeStatus(liked);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * With recommendInfo set, it shows title and time, and for an author of status 1 it shows the
     * author row. The row shows the first column when isShowColumn is 1 and columns exist,
     * otherwise the author. Follow requests pass source "1" for a column and "0" for an author.
     * Without recommendInfo, the row is hidden and the viewpoint's first media title and
     * createTime are shown.
     */
    private void bindHeaderInfo() {
        if(recommendInfo != null) {
            RecommendAuthor author = recommendInfo.author;
            courseTitle.setText(recommendInfo.title);
            tvTime.setText(DateFormatter.formatTime(recommendInfo.showTime));
            if (author != null && author.status == 1) {
                rlAuthorLayout.setVisibility(View.VISIBLE);
                String name = "";
                String image = "";
                if(recommendInfo.isShowColumn == 1 && recommendInfo.columnBeans != null && recommendInfo.columnBeans.size() > 0){
                    RecommendColumn recommendColumn = recommendInfo.columnBeans.get(0);
                    columnCode = recommendColumn.code;
                    image = recommendColumn.image;
                    name = recommendColumn.name;
                    bindFollowState(recommendColumn.concernCount, recommendColumn.isConcern, recommendColumn.code, "1");
                }else if(recommendInfo.author != null && recommendInfo.author.status == 1){
                    columnCode = author.id;
                    image = author.logo;
                    name = author.name;
                    bindFollowState(author.concernCount, author.isConcern, author.id, "0");
                }else {
                    rlAuthorLayout.setVisibility(View.GONE);
                }

                // Name and avatar are filled only when the row stayed visible after the branch
                // above.
                if(rlAuthorLayout.getVisibility() == View.VISIBLE){
                    tvName.setText(!TextUtils.isEmpty(name) ? name : "--");
                    // The avatar request uses the default avatar image both as placeholder and on
                    // error; the custom target sets whatever drawable arrives on circleImageView.
                    Glide.with(getActivity())
                            .asDrawable()
                            .load(!TextUtils.isEmpty(image) ? image : "")
                            .apply(new com.bumptech.glide.request.RequestOptions()
                                    .placeholder(com.soltetec.newstar.R.mipmap.ic_login_avatar_default)
                                    .error(com.soltetec.newstar.R.mipmap.ic_login_avatar_default))
                            .into(new com.bumptech.glide.request.target.ImageViewTarget<Drawable>(circleImageView) {
                                @Override
                                protected void setResource(Drawable resource) {
                                    showImage(resource);
                                }

                                protected void showImage(Drawable resource) {
                                    circleImageView.setImageDrawable(resource);
                                }
                            });
                }

            } else if (author == null || author.status == 0) {
                rlAuthorLayout.setVisibility(View.GONE);
            }
        }else {
            rlAuthorLayout.setVisibility(View.GONE);
            ViewPointMediaInfo viewPointMediaInfo = null;
            if(viewPointInfo != null && viewPointInfo.newsBean != null && viewPointInfo.newsBean.medias != null && viewPointInfo.newsBean.medias.size() > 0){
                viewPointMediaInfo = viewPointInfo.newsBean.medias.get(0);
            }
            courseTitle.setText(viewPointMediaInfo != null ? viewPointMediaInfo.title : "--");
            tvTime.setText(DateFormatter.formatTime(viewPointInfo.createTime));
        }
    }

    private void showFollowDialog() {
        new FollowDialog(getActivity()).show();
    }

    /**
     * @param concernCount 粉丝
     * @param isConcern    关注
     * @param id           专栏code或作者id
     */
    private void bindFollowState(long concernCount, int isConcern, String id, String source) {
        tvFocusCount.setText(NumberFormatter.formatLargeNumber(concernCount) + "粉丝");
        if (isConcern == 1) {
            tvFocus.setText("已关注");
            tvFocus.setBackgroundResource(com.soltetec.newstar.R.drawable.bg_subject_title_focus);
        } else {
            tvFocus.setText("+ 关注");
            tvFocus.setBackgroundResource(com.soltetec.newstar.R.drawable.bg_subject_title_unfocus);
        }
        // id and source are passed on unchanged to the follow or unfollow request.
        tvFocus.setOnClickListener(view -> onFollowClick(isConcern, id, source, view));
    }

    private void onFollowClick(int isConcern, String id, String source, View view) {
        followAuthor(isConcern, id, source);
    }

    /**
     * A logged-out user gets a toast and the login flow, and nothing is tracked. Otherwise
     * isConcern 0 sends a follow and any other value an unfollow. On success the id is posted over
     * EventBus, and a follow also shows the follow dialog. The tracking event fires right after
     * the request starts, not on its result.
     */
    private void followAuthor(int isConcern, String id, String source) {
        if (!UserHelper.getInstance().isLogin()) {
            ToastUtils2.show("请先登录");
            FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
            return;
        }
        String event;
        if (isConcern == 0) {
            event = "add_follow";
            HttpApiFactory.getNewStockApi().doUserConcern(UserHelper.getInstance().getToken(), String.valueOf(DeviceUtils.getDeviceId()), id, DeviceUtils.getAppVersion(), source)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<RecommendAuthor>>() {
                        @Override
                        public void onNext(Result<RecommendAuthor> result) {
                            if (result.isNewSuccess() && result.data != null) {
                                EventBus.getDefault().post(new TypedValue2(id));
                                showFollowDialog();
                            }
                        }
                    });

        } else {
            event = "cancel_follow";
            HttpApiFactory.getNewStockApi().disUserConcern(UserHelper.getInstance().getToken(), String.valueOf(DeviceUtils.getDeviceId()), id, DeviceUtils.getAppVersion(), source)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<RecommendAuthor>>() {
                        @Override
                        public void onNext(Result<RecommendAuthor> result) {
                            if (result.isNewSuccess() && result.data != null) {
                                EventBus.getDefault().post(new TypedValue2(id));
                            }
                        }
                    });
        }
        SensorsBaseEvent.onEvent(event, "source", "videopage", "type", "publisher");
    }

    /**
     * Marks the URL as loaded on any response, so the next playRecommendVideo passes its fetch
     * gate instead of fetching again. Only a successful reply stores the URL in
     * attribute.articleVideo and calls playRecommendVideo to start it.
     */
    private void loadVideoUrl() {
        HeadlineModel headlineModel = new HeadlineModel();
        headlineModel.fetchVideoUrl(recommendInfo.newsId).subscribe(new ResultSubscriber<Result<RecommendVideoUrl>>() {
            @Override
            public void onNext(Result<RecommendVideoUrl> result) {
                recommendInfo.isLoadedVideoUrl = true;
                if (result != null && result.isNewSuccess() && result.data != null) {
                    recommendInfo.attribute.articleVideo = result.data.url;
                    playRecommendVideo();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Unlike the article path, the loaded flag is set only on success; the media object is changed
     * in place, and set(0, media) writes the same object back.
     */
    private void loadViewPointMediaUrl(String url, String videoType) {
        HttpApiFactory.getNewStockApi().getViewPointMediaUrl(url, videoType).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Result<RecommendVideoUrl>>() {
            @Override
            public void onNext(Result<RecommendVideoUrl> result) {
                if (result != null && result.isNewSuccess() && result.data != null
                        && viewPointInfo != null && viewPointInfo.newsBean != null
                        && viewPointInfo.newsBean.medias != null && viewPointInfo.newsBean.medias.size() > 0
                        && viewPointInfo.newsBean.medias.get(0) != null) {
                    ViewPointMediaInfo media = viewPointInfo.newsBean.medias.get(0);
                    media.isLoadedVideoUrl = true;
                    media.address = result.data.url;
                    viewPointInfo.newsBean.medias.set(0, media);
                    playViewPointVideo();
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Reads viewPointInfo.id, so it runs only after the viewpoint detail has loaded;
     * playViewPointVideo calls it after starting playback.
     */
    private void addViewPointHitCount() {
        HttpApiFactory.getNewStockApi().getViewPointHitCount(viewPointInfo.id, UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : null, DeviceUtils.getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {

                    }
                });
    }

    /**
     * Called after each article playback starts.
     */
    private void recordVisit() {
        HeadlineModel headlineModel = new HeadlineModel();
        headlineModel.trackVisit(getActivity(), recommendInfo.newsId)
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {
                    }
                });
    }

    /**
     * Works in two passes when the address must be fetched. On the first call with videoSource
     * other than "1" and no loaded URL, loadVideoUrl runs and this returns. The fetch reply calls
     * this again, and with the loaded flag now set it plays. With videoSource "1" the articleVideo
     * already in the detail is played directly.
     */
    public void playRecommendVideo() {
        if (recommendInfo == null || recommendInfo.attribute == null) {
            return;
        }
        if (!recommendInfo.isLoadedVideoUrl && !recommendInfo.attribute.videoSource.equals("1")) {
            loadVideoUrl();
            return;
        }
        String url = "";
        if (!TextUtils.isEmpty(recommendInfo.attribute.articleVideo)) {
            url = recommendInfo.attribute.articleVideo;
        }

        // The address is stored before tracking because trackPlayEvent skips while it is null; an
        // empty articleVideo leaves it as "".
        articleVideoUrl = url;
        trackPlayEvent("enter_videopage", false);
        // Attaches ytxPlayerView to the shared player manager with index 1, then sets the address
        // and starts.
        RecyclerPlayerManager.getInstance(getActivity()).bindPlayerView(ytxPlayerView, 1);
        RecyclerPlayerManager.getInstance(getActivity()).setUriParam(url);
        RecyclerPlayerManager.getInstance(getActivity()).start();
        recordVisit();
    }

    /**
     * Sends nothing without recommendInfo, or until an author is known and a play has set
     * articleVideoUrl. Only the exit event adds staytime in seconds since startTime.
     */
    private void trackPlayEvent(String event, boolean isExit) {
        if (recommendInfo == null) {
            return;
        }
        if(recommendInfo.author != null && articleVideoUrl != null){
            SensorsDataHelper.SensorsDataBuilder builder = new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent(event)
                    .withParam("news_id", recommendInfo.newsId)
                    .withParam("title", recommendInfo.title)
                    .withParam("url", articleVideoUrl)
                    .withParam("source", source)
                    .withParam("publisher_id", recommendInfo.author.id)
                    .withParam("publisher_name", recommendInfo.author.name);
            if(isExit){
                builder.withParam("staytime", TimeUtils.getSecondsAgo(startTime));
            }
            builder.track();
        }
    }

    /**
     * Needs a first media entry. The gate is the reverse of the article path: articleSource "1"
     * with no loaded URL triggers loadViewPointMediaUrl with its newsCode and videoType. The reply
     * re-enters here and plays media.address.
     */
    public void playViewPointVideo() {
        if (viewPointInfo == null || viewPointInfo.newsBean == null || viewPointInfo.newsBean.medias == null || viewPointInfo.newsBean.medias.size() == 0 || viewPointInfo.newsBean.medias.get(0) == null) {
            return;
        }
        ViewPointMediaInfo viewPointMediaInfo = viewPointInfo.newsBean.medias.get(0);
        if (!viewPointMediaInfo.isLoadedVideoUrl && viewPointMediaInfo.articleSource.equals("1")) {
            loadViewPointMediaUrl(viewPointMediaInfo.newsCode, viewPointMediaInfo.videoType);
            return;
        }

        RecyclerPlayerManager.getInstance(getActivity()).bindPlayerView(ytxPlayerView, 1);
        RecyclerPlayerManager.getInstance(getActivity()).setUriParam(viewPointMediaInfo.address);
        RecyclerPlayerManager.getInstance(getActivity()).start();

        addViewPointHitCount();
    }

    /**
     * Used for both the inline player and each full-screen player view; the cover also becomes the
     * player's bind listener and gets the cover image loaded.
     */
    private void bindCoverView(YtxPlayerView ytxPlayerView, VideoCoverView coverView) {
        coverView.setPlayerView(ytxPlayerView);
        coverView.setVisibility(View.VISIBLE);
        coverView.setControlView(ytxPlayerView.getController());
        ytxPlayerView.setOnBindPlayerListener(coverView);
        loadCoverImage(ytxPlayerView);
    }

    /**
     * The image comes from the article's bgImageUrl when recommendInfo is set, otherwise from the
     * first viewpoint media's headImage. The video placeholder is shown while loading and on
     * error.
     */
    private void loadCoverImage(YtxPlayerView ytxPlayerView) {
        ImageView cover = (ImageView) ytxPlayerView.getCoverView();
        String imageUrl = "";
        if (recommendInfo != null) {
            if (recommendInfo.attribute != null) {
                imageUrl = recommendInfo.attribute.bgImageUrl;
            }
        } else {
            if (viewPointInfo != null && viewPointInfo.newsBean != null && viewPointInfo.newsBean.medias != null && viewPointInfo.newsBean.medias.size() > 0 && viewPointInfo.newsBean.medias.get(0) != null && viewPointInfo.newsBean.medias.get(0).content != null) {
                ViewPointMediaContentInfo viewPointMediaContentInfo = viewPointInfo.newsBean.medias.get(0).content;
                if (viewPointMediaContentInfo.headImage != null) {
                    imageUrl = viewPointMediaContentInfo.headImage;
                }
            }
        }
        Glide.with(getActivity())
                .load(imageUrl)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(com.soltetec.newstar.R.mipmap.placeholder_video_cover)
                        .error(com.soltetec.newstar.R.mipmap.placeholder_video_cover))
                .into(cover);
    }

    /**
     * Builds fresh LinearLayout params for a 16:9 box at full screen width. The 0.1 is added
     * before dividing, so 1080 gives (1080.1 / 16) * 9 = 607.55, cut to 607. setupVideoLayout
     * later overwrites this height.
     */
    private void updateVideoContainerSize() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), (int) ((ScreenUtils.getScreenWidth(getContext()) + 0.1f) / 16f * 9f));
        videoContainer.setLayoutParams(params);
    }

    /**
     * A column header opens the section page. Otherwise an author of status 1 opens the publisher
     * home, but only if the author has a non-empty functions array.
     */
    @OnClick(com.soltetec.kepler.R.id.civ_avatar)
    void onAvatarClick() {
        if(recommendInfo == null) return;
        if(recommendInfo.isShowColumn == 1 && recommendInfo.columnBeans != null && recommendInfo.columnBeans.size() > 0){
            RecommendColumn recommendColumn = recommendInfo.columnBeans.get(0);
            SectionDetailActivity.start(requireContext(), recommendColumn.code, recommendColumn.name, "other");
        }else {
            if (recommendInfo.author != null && recommendInfo.author.status == 1) {
                if (recommendInfo.author.functions != null && recommendInfo.author.functions.length > 0)  openPublisherHome();
            }
        }
    }

    private void openPublisherHome() {
        // Reads recommendInfo.author.id, so both recommendInfo and its author must be loaded.
        PublisherHomeActivity.startWithSource(getActivity(), recommendInfo.author.id, "shipin_page", "videodetail");
    }

    /**
     * Goes straight to the publisher home, without the column or functions checks the avatar tap
     * applies.
     */
    @OnClick(com.soltetec.kepler.R.id.tv_name)
    void onNameClick() {
        openPublisherHome();
    }

    @OnClick(com.soltetec.newstar.R.id.iv_share)
    public void onShareClick(View view) {
        shareVideo();
    }

    /**
     * 分享当前视频
     * */
    private void shareVideo(){
        if (!TextUtils.isEmpty(newsId) && recommendInfo != null) {
            HeadlineShare.share(recommendInfo, getChildFragmentManager());
        } else if (viewPointInfo != null && viewPointInfo.newsBean != null && viewPointInfo.newsBean.medias != null && viewPointInfo.newsBean.medias.size() > 0 && viewPointInfo.newsBean.medias.get(0) != null) {
            ViewPointMediaInfo viewPointMediaInfo = viewPointInfo.newsBean.medias.get(0);
            String headImageUrl = "";
            if (viewPointMediaInfo.content != null && viewPointMediaInfo.content.headImage != null) {
                headImageUrl = viewPointMediaInfo.content.headImage;
            }
            Share share = new Share(viewPointMediaInfo.title, "专业诊股，让投资不再迷茫。");
            share.imageUrl = headImageUrl;
            share.shareMiniProgram = false;
            share.path = HeadlineUrls.miniVideoUrl(viewPointInfo.id);
            share.url = HeadlineUrls.recommendVideoUrl(viewPointInfo.id);
            ShareFragment.show(getChildFragmentManager(), share);
        }
        SensorsBaseEvent.onEvent("click_share",
                "position", "detailpage",
                "type", "video");
    }


    /**
     * Sets this fragment again as the full-screen listener each time it resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        FullScreenPlayerManager.getInstance().setFullScreenListener(this);
    }

    /**
     * Stops playback whenever the page leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        RecyclerPlayerManager.getInstance(getActivity()).stop();
    }

    /**
     * Cancels the six tracked requests and releases the player. It unregisters the EventBus
     * registration from onCreateView and sends the exit event with staytime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unsubscribe(sendCommentCall);
        unsubscribe(likeViewPointCall);
        unsubscribe(unlikeViewPointCall);
        unsubscribe(commentListCall);
        unsubscribe(unlikeCommentCall);
        unsubscribe(likeCommentCall);
        RecyclerPlayerManager.getInstance(getActivity()).release();
        EventBus.getDefault().unregister(this);
        trackPlayEvent("exit_videopage", true);
    }

    /**
     * True between onCreatedFullScreenPlayerView and onAfterExitFullScreen; onDetach skips
     * releasing the player and back events exit full screen while it is set.
     */
    private boolean inFullScreen;

    @Override
    public void onAfterExitFullScreen() {
        inFullScreen = false;
    }

    /**
     * Builds a separate cover for the full-screen container and gives it the article title when
     * present. It reuses bindCoverView, so the same cover image loads, and copies the current play
     * state to the button. Play resumes the full-screen controller, and the full-screen button
     * exits.
     */
    @Override
    public void onCreatedFullScreenPlayerView(FrameLayout container, YtxPlayerView playerView, int index) {
        inFullScreen = true;
        VideoCoverView coverView = new VideoCoverView(getActivity(), true);
        container.addView(coverView);
        if (recommendInfo != null) {
            coverView.setFullScreenTitle(recommendInfo.title);
        }
        bindCoverView(playerView, coverView);
        coverView.setPlayBtnState(RecyclerPlayerManager.getInstance(getActivity()).isPlaying());
        coverView.setCoverPlayListener(new VideoCoverView.CoverPlayListener() {
            @Override
            public void onPlayClick() {
                if (playerView != null && playerView.getController() != null) {
                    playerView.getController().play();
                }
            }

            @Override
            public void onFullScreenClick() {
                exitFullScreenIfNeeded();
            }

            @Override
            public void onPauseClick() {

            }

            @Override
            public void onVisibilityChanged(boolean visible) {

            }
        });
    }

    /**
     * Exiting needs the activity, so it does nothing once detached.
     */
    private void exitFullScreenIfNeeded() {
        if (getActivity() == null) return;
        FullScreenPlayerManager.getInstance().exitFullScreen(getActivity());
    }

    /**
     * Skips the release while in full screen.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (inFullScreen) {
            return;
        }
        RecyclerPlayerManager.getInstance(getActivity()).release();
    }

    /**
     * A back event exits full screen only while it is active.
     */
    @Subscribe
    public void onExitBackEvent(ExitBackEvent event) {
        if (inFullScreen) {
            exitFullScreenIfNeeded();
        }
    }

    /**
     * Jumps down by one viewport height or back to the top and flips the flag. Starting with
     * commentsAtBottom true, it scrolls to the viewport height, sets comment mode on and leaves
     * the flag false, so the next tap returns to 0.
     */
    private void toggleComment() {
        if (commentsAtBottom) {
            scrollView.scrollTo(0, scrollView.getMeasuredHeight());
        } else {
            scrollView.scrollTo(0, 0);
        }
        commentStatusView.setCommentMode(commentsAtBottom);
        commentsAtBottom = !commentsAtBottom;
    }

    /**
     * Cancels the previous list request so only the latest reply updates the list. The reply reads
     * the field commentPage, not the page argument, so callers set the field first, as all callers
     * here do. For example, page 1 with 20 rows replaces the list and sets hasMoreComments true.
     * Page 2 with 7 rows appends them for 27 in total and sets it false. An empty reply leaves the
     * list and hasMoreComments unchanged.
     */
    private void loadCommentList(String newsId, String token, String sortType, int page, int size) {
        unsubscribe(commentListCall);
        commentListCall = HttpApiFactory.getNewStockApi().getViewPointDetailCommentList(newsId, token, sortType, page, size)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<ViewPointReviewsInfo>>>() {
                    @Override
                    public void onNext(Result<List<ViewPointReviewsInfo>> result) {
                        // Content is shown first; an empty reply then switches to the empty state
                        // only when no comments are loaded yet.
                        progressContent.showContent();
                        if (result == null)
                            return;
                        if (result.data == null || result.data.size() == 0) {
                            if (comments.size() == 0) {
                                progressContent.showEmpty();
                            }
                        } else {
                            if (commentPage == 1) {
                                comments = result.data;
                                hasMoreComments = result.data.size() == 20;
                            } else {
                                if (result.data.size() < 20) {
                                    hasMoreComments = false;
                                } else {
                                    hasMoreComments = true;
                                }
                                comments.addAll(result.data);
                            }
                            commentAdapter.setReviews(comments, hasMoreComments);
                        }
                        // Posted so the scroll runs after the list has laid out the new rows.
                        if (fromComment) {
                            commentRecyclerView.post(this::scrollToCommentArea);
                        }

                    }

                    private void scrollToCommentArea() {
                        scrollToBottom();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // The error state offers the retry set up in bindListeners.
                        progressContent.showError();
                    }
                });
    }

    /**
     * Wires the keyboard's send button to posting a comment on the viewpoint. Empty text is
     * ignored. Over 200 characters shows the word-limit toast without sending. Otherwise any
     * pending send is cancelled and a new one starts.
     */
    private void initKeyboard() {
        KeyboardUtil.initEmoticonsEditText(getActivity(), keyBoard, new KeyboardUtil.OnSendBtnClick() {
            @Override
            public void onSendBtnClick(String message) {
                if (!TextUtils.isEmpty(message)) {
                    // The send is tracked before the length check, so over-long text is tracked
                    // too.
                    SensorsBaseEvent.onEvent("send_comment", "type", "video");
                    if (message.length() > 200) {
                        ToastUtils2.show(getResources().getString(com.soltetec.newstar.R.string.word_limit));
                    } else {
                        Subscription subscription = sendCommentCall;
                        unsubscribe(subscription);
                        sendCommentCall = HttpApiFactory.getNewStockApi().publisherComment(UserHelper.getInstance().getToken(), viewPointNewsId, message)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultSubscriber<Result>() {
                                    @Override
                                    public void onNext(Result result) {
                                        // The comment-limit and muted replies only show their
                                        // toasts. Any other reply shows the server message, or
                                        // system_updating when it is empty, and reloads page 1
                                        // sorted by createTime.
                                        if (result.isCommentLimit()) {
                                            ToastUtils2.show(getResources().getString(com.soltetec.newstar.R.string.comment_limit_remind));
                                        } else if (result.isMuted()) {
                                            ToastUtils2.show(getResources().getString(com.soltetec.newstar.R.string.comment_is_muted));
                                        } else {
                                            ToastUtils2.show(TextUtils.isEmpty(result.message) ? getResources().getString(com.soltetec.newstar.R.string.system_updating) : result.message);
                                            commentPage = 1;
                                            loadCommentList(viewPointNewsId, UserHelper.getInstance().getToken(), "createTime", commentPage, 20);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiException e) {
                                        super.onError(e);
                                    }
                                });
                    }
                }
            }
        });


    }

    /**
     * Shows the field supportCount together with the given state.
     */
    private void bindLikeStatus(boolean liked) {
        likeStatusView.setLikeStatus(supportCount, liked);
    }

    /**
     * Chooses like or unlike from the current field. On success the count moves by one and the
     * state flips. For example, 5 and not liked becomes 6 and liked. The view is rebound and a
     * LabelFlagBean is posted. A refused call rebinds the unchanged state.
     */
    private void toggleLike() {
        if (!this.liked) {
            unsubscribe(likeViewPointCall);
            likeViewPointCall = HttpApiFactory.getNewStockApi().likeViewPoint(UserHelper.getInstance().getToken(), viewPointNewsId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {
                            if (result == null || !result.isNewSuccess()) {
                                // The view flipped itself on the tap; a refused call puts it back.
                                bindLikeStatus(liked);
                                return;
                            }
                            supportCount++;
                            liked = !liked;
                            bindLikeStatus(liked);
                            EventBus.getDefault().post(new LabelFlagBean(viewPointNewsId, liked));
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        } else {
            unsubscribe(unlikeViewPointCall);
            unlikeViewPointCall = HttpApiFactory.getNewStockApi().unlikeViewPoint(UserHelper.getInstance().getToken(), viewPointNewsId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {
                            if (result == null || !result.isNewSuccess()) {
                                // The view flipped itself on the tap; a refused call puts it back.
                                bindLikeStatus(liked);
                                return;
                            }
                            supportCount--;
                            liked = !liked;
                            bindLikeStatus(liked);
                            EventBus.getDefault().post(new LabelFlagBean(viewPointNewsId, liked));
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Dispatches on view id; the comment input and the like button require login and start the
     * login flow otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.soltetec.kepler.R.id.edit:
                if (!UserHelper.getInstance().isLogin()) {
                    FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
                } else {
                    keyBoard.showKeyboard();
                }
                break;
            case com.soltetec.kepler.R.id.image_comment:
                SensorsBaseEvent.onEvent("click_comment", "position", "detailpage", "type", "video");
                toggleComment();
                break;
            case com.soltetec.kepler.R.id.tv_like_count:
                SensorsBaseEvent.onEvent("click_dianzan", "position", "detailpage", "type", "video");
                if (!UserHelper.getInstance().isLogin()) {
                    FreeLoginManager.getInstance().loginWithSource(getActivity(), "other");
                } else {
                    toggleLike();
                }
                break;
            case com.soltetec.kepler.R.id.tv_share:
                shareVideo();
                break;
            case com.soltetec.newstar.R.id.bg_translate:
                // Closes the soft keyboard and hides the overlay right away.
                EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
                bgTranslateView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Null-safe and skips subscriptions that have already ended, so callers may pass any stored
     * field.
     */
    private void unsubscribe(Subscription requestCall) {
        if (requestCall != null && !requestCall.isUnsubscribed()) {
            requestCall.unsubscribe();
        }
    }

    /**
     * Any login-state event reloads the article in refresh mode, which only rebinds the header.
     */
    @Subscribe
    public void onLoginStatusChangedEvent(FlagState state) {
        loadRecommendDetail(true);
    }

    /**
     * Reloads the header only when the posted label matches the followed target shown here; the
     * label must be non-null for equals.
     */
    @Subscribe
    public void onConcernChangedEvent(TypedValue2 event) {
        String label = event.getLabel();
        if(label.equals(columnCode)){
            loadRecommendDetail(true);
        }
    }
}
