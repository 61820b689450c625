/*
 * Shows one viewpoint article with its comment list, and lets the user like it, comment on it and
 * play its video or audio. It starts with two requests in onCreate, one for the detail and one for
 * the first comment page. The ViewPointDetailAdapter draws both results, because each response
 * handler passes the current viewPointInfo and reviews to setData. Shared fields tie the parts
 * together: pageNum and commentType choose which comments come next, and detailLoaded,
 * commentsLoaded, fromComment and likeClicked decide the one-time jump to the comment section.
 * Each network call is kept in its own Subscription field, is cancelled before it is reissued, and
 * is cancelled again in onDestroy.
 */
package com.soltetec.newstar.module.headline.viewpoint.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.DensityUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.provider.bean.TextFlagBean;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.support.utils.DeviceUtils;
import com.soltetec.newstar.support.utils.KeyboardUtil;
import com.soltetec.newstar.support.utils.MusicUtils;
import com.soltetec.newstar.support.widget.CommentStatusTextView;
import com.soltetec.newstar.support.widget.DefKeyBoard;
import com.soltetec.newstar.support.widget.LikeBottomStatusView;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo;
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

public class ViewPointDetailActivity extends NBBaseActivity implements View.OnClickListener, OnPlayerEventListener,
        DefKeyBoard.OnKeyBoardStatusChangeListener {
    /**
     * Shared by the scroll listener, the comment toggle and tryScrollToComments, which read or
     * move positions through it, so it must be assigned before any of them runs.
     */
    LinearLayoutManager layoutManager;
    /**
     * The comment page number starts at 1. The loadComments handler reads this field rather than
     * its argument: at 1 the list is replaced, and above 1 the page is appended.
     */
    private int pageNum = 1;
    /**
     * Set once the detail and the comments have each arrived. Both must be true before
     * tryScrollToComments will scroll, and the load-more path clears both.
     */
    private boolean detailLoaded;
    private boolean commentsLoaded;
    private CommentStatusTextView commentStatusView;
    private LikeBottomStatusView likeStatusView;
    private Subscription detailSubscription;
    private Subscription commentListSubscription;
    private Subscription unlikeCommentSubscription;
    private Subscription likeCommentSubscription;
    private Subscription hitCountSubscription;
    private Subscription videoUrlSubscription;
    private Subscription publishCommentSubscription;
    private Subscription likeViewPointSubscription;
    private Subscription unlikeViewPointSubscription;
    private TextView editView;
    private ViewPointDetailAdapter adapter;
    private RecyclerView recyclerView;
    private List<ViewPointReviewsInfo> reviews = new ArrayList<>();
    /**
     * True while the list is at the top, so the next tap on the comment icon jumps down to the
     * comments. False after that jump, so the next tap returns to the top.
     */
    boolean showingCommentsTop = true;
    private boolean fromComment;
    private ViewPointInfo viewPointInfo;
    private DefKeyBoard keyBoard;
    private FrameLayout bottomContainer;
    private View backView;
    private String newsId;
    private Subscription playSubscription;
    private ProgressContent progressContent;
    /**
     * The item index where comments begin, used to switch the comment icon. It is 2 when the
     * article has a non-empty supports list and 1 otherwise. It stays 0 until a detail with a
     * newsBean loads, so every position counts as the comment area until then.
     */
    private int supportMode = 0;
    /**
     * Set on the first tap of the like control, even when that tap only opens login. From then on,
     * the detail reload that follows a like never jumps to the comments again.
     */
    private boolean likeClicked = false;
    /**
     * The sort key sent with comment requests, either "createTime" or "supportCount". Load-more
     * reuses it, so later pages keep the order the user chose.
     */
    private String commentType = "createTime";

    /**
     * The two extra keys must match the ones read in onCreate. fromComment asks for a jump to the
     * comment section once the page has loaded.
     */
    public static void start(Context context, String newsId, boolean fromComment) {
        Intent intent = new Intent(context, ViewPointDetailActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("key_is_from_comment", fromComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_point_detail);
        // The same object given here is given to removePlayerEventListener in onDestroy. Every
        // OnPlayerEventListener callback below only redraws the adapter.
        MusicManager.getInstance().addPlayerEventListener(this);
        // The views and the adapter must exist before initListeners, because it attaches callbacks
        // to the adapter and a scroll listener to the RecyclerView.
        initViews5();
        initListeners();
        initKeyboard();
        // The extras are read after the views are set up but before the first two requests, which
        // need newsId. If there is no intent, both requests go out with a null id.
        if (getIntent() != null) {
            newsId = getIntent().getStringExtra("news_id");
            fromComment = getIntent().getBooleanExtra("key_is_from_comment", false);
        }
        loadDetail(newsId, UserHelper.getInstance().getToken(), 0);
        loadComments(newsId, UserHelper.getInstance().getToken(), "createTime", pageNum, 20);

    }

    /**
     * userId actually receives the login token. Any list request still in flight is cancelled
     * first, so a stale page cannot land after a newer one.
     */
    private void loadComments(String newsId, String userId, String type, int pageNum, int pageSize) {
        cancelSubscription(commentListSubscription);
        commentListSubscription = HttpApiFactory.getNewStockApi().getViewPointDetailCommentList(newsId, userId, type, pageNum, pageSize)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<ViewPointReviewsInfo>>>() {
                    @Override
                    public void onNext(Result<List<ViewPointReviewsInfo>> result) {
                        if (result != null) {
                            commentsLoaded = true;
                            tryScrollToComments();
                            // The field is checked, not the pageNum parameter. Callers keep the
                            // two equal, which is why refreshComments and the publish handler
                            // reset the field to 1 before loading.
                            if (ViewPointDetailActivity.this.pageNum == 1) {
                                reviews = result.data;
                            } else {
                                reviews.addAll(result.data);
                            }
                            // likeClicked is passed along so the adapter can tell that this redraw
                            // follows a like.
                            adapter.setData(viewPointInfo, reviews, likeClicked);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * type is always 0 in the calls shown here. This one request serves the first load, the retry
     * from the error view, and the refresh after every like or unlike.
     */
    private void loadDetail(String newsId, String userId, int type) {
        cancelSubscription(detailSubscription);
        detailSubscription = HttpApiFactory.getNewStockApi().getViewPointDetail(newsId, userId, type)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<ViewPointInfo>>() {
                    @Override
                    public void onNext(Result<ViewPointInfo> result) {
                        // Content is shown before the null check, so a response with null data
                        // still removes the progress view, including the one shown by toggleLike.
                        progressContent.showContent();
                        viewPointInfo = result.data;
                        if (viewPointInfo != null) {
                            //配置评论呈现模式
                            if (viewPointInfo.newsBean != null) {
                                // An example: with three entries in supports, supportMode becomes
                                // 2, and the comment icon turns on once item 2 is the first item
                                // visible.
                                if (viewPointInfo.newsBean.supports != null && viewPointInfo.newsBean.supports.size() != 0) {
                                    supportMode = 2;
                                } else {
                                    supportMode = 1;
                                }
                            }

                            detailLoaded = true;
                            // Whichever of the two responses arrives second triggers the jump. The
                            // order of the detail and comment requests does not matter.
                            tryScrollToComments();
                            updateSupportView();
                            adapter.setData(viewPointInfo, reviews, likeClicked);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        progressContent.showError();
                    }
                });

    }

    //从评论入口进入时，详情与评论都加载完成后滚动到评论区
    private void tryScrollToComments() {
        if (likeClicked) {
            return;
        }
        if (detailLoaded && commentsLoaded) {
            if (fromComment) {
                showingCommentsTop = false;
                commentStatusView.setCommentMode(true);
                // Position 2 is fixed here, as in toggleComments, even though supportMode may be
                // 1.
                layoutManager.scrollToPositionWithOffset(2, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adapter) {
            // The full-screen listener is registered again on every resume, while onPause stops
            // the player. Playback does not resume by itself.
            adapter.registerFullScreenListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.stopPlayer();
        }
    }


    private void initViews5() {
        editView = findViewById(com.soltetec.kepler.R.id.edit);
        commentStatusView = findViewById(com.soltetec.kepler.R.id.image_comment);
        likeStatusView = findViewById(com.soltetec.kepler.R.id.tv_like_count);
        likeStatusView.setOnClickListener(this);
        keyBoard = findViewById(com.soltetec.kepler.R.id.ek_bar);
        progressContent = findViewById(com.soltetec.kepler.R.id.progress_content);
        recyclerView = findViewById(com.soltetec.kepler.R.id.rv_comment_list);
        backView = findViewById(com.soltetec.kepler.R.id.back_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        editView.setOnClickListener(this);
        commentStatusView.setOnClickListener(this);
        bottomContainer = findViewById(com.soltetec.kepler.R.id.bottom_container);
        keyBoard.bindInputViews(keyBoard, editView, bottomContainer);
        keyBoard.setOnKeyBoardStatusChangeListener(this);
        // viewPointInfo is still null here. The adapter gets real data only through setData, once
        // the loads finish.
        adapter = new ViewPointDetailAdapter(this, viewPointInfo);
        recyclerView.setAdapter(adapter);
        progressContent.showProgress();
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // A retry reloads only the detail. The comment request is not repeated.
                progressContent.showProgress();
                loadDetail(newsId, UserHelper.getInstance().getToken(), 0);
            }
        });
    }

    private void initListeners() {
        if (null != adapter) {
            // All five adapter callbacks go to private methods of this activity, so the adapter
            // sends no network calls of its own.
            adapter.setLikeListener((position, operationType) -> onCommentLikeClick(position, operationType));

            adapter.setSortListener(asc -> refreshComments(asc));

            adapter.setVideoListener((playerView, position, videoId, type) -> playVideo(playerView, position, videoId, type));

            adapter.setAudioListener(songInfo -> fetchAudioInfo(songInfo));

            adapter.setCountListener(id -> recordHit(id));
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records only the direction of the latest onScrolled call. A fling that ends upward
            // will not load another page.
            private boolean scrolledDown = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.scrolledDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // An example: with 25 items and item 24 visible at rest after a downward
                    // scroll, page 2 is requested with the current commentType.
                    if (scrolledDown && lastVisibleItem == totalItemCount - 1) {
                        pageNum++;
                        // Clearing both flags means a later comment response cannot trigger the
                        // jump unless the detail loads again.
                        detailLoaded = false;
                        commentsLoaded = false;
                        loadComments(newsId, UserHelper.getInstance().getToken(), commentType, pageNum, 20);
                    }
                }
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Runs on every scroll state change, not only at rest, so the icon follows the
                // list while it moves.
                commentStatusView.setCommentMode(firstVisibleItem >= supportMode);
            }
        });
    }

    private void onCommentLikeClick(int position, int operationType) {
        // Returns when no detail or no reviews are loaded. operationType 0 sends a like and any
        // other value sends an unlike.
        if (viewPointInfo == null || viewPointInfo.reviews == null) {
            return;
        }
        if (operationType == 0) {
            likeComment(position);
        } else {
            unlikeComment(position);
        }
    }

    private void refreshComments(boolean asc) {
        // Going back to page 1 makes the next response replace the list instead of being appended.
        pageNum = 1;
        switchCommentOrder(asc);
    }

    private void playVideo(YtxPlayerView playerView, int position, String videoId, String type) {
        loadVideoUrl(playerView, position, videoId, type);
    }

    private void fetchAudioInfo(SongInfo songInfo) {
        fetchAndPlaySong(songInfo);
    }

    private void recordHit(String id) {
        loadHitCount(id);
    }

    /**
     * 切换评论顺序
     */
    private void switchCommentOrder(boolean isAsc) {
        // Tracks "new" for ascending and "hot" otherwise, then stores the matching sort key so
        // that load-more keeps using it.
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("switch_wgd_zxzr_comment")
                .withParam("type", isAsc ? "new" : "hot")
                .track();
        commentType = isAsc ? "createTime" : "supportCount";
        loadComments(newsId, UserHelper.getInstance().getToken(), commentType, pageNum, 20);
    }

    /**
     * 取消点赞某条评论
     */
    private void unlikeComment(int position) {
        cancelSubscription(unlikeCommentSubscription);
        // position indexes the activity's reviews list directly. The response is ignored and
        // nothing is changed on screen.
        unlikeCommentSubscription = HttpApiFactory.getNewStockApi().unlikeComment(UserHelper.getInstance().getToken(), reviews.get(position).newsId, reviews.get(position).id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 点赞某条评论
     */
    private void likeComment(int position) {
        cancelSubscription(likeCommentSubscription);
        likeCommentSubscription = HttpApiFactory.getNewStockApi().likeComment(UserHelper.getInstance().getToken(), reviews.get(position).newsId, reviews.get(position).id)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 记录浏览量
     */
    private void loadHitCount(String newsId) {
        //记录
        cancelSubscription(hitCountSubscription);
        // The token is sent only when the user is logged in, and null otherwise. The device id is
        // always sent.
        hitCountSubscription = HttpApiFactory.getNewStockApi().getViewPointHitCount(newsId, UserHelper.getInstance().isLogin() ? UserHelper.getInstance().getToken() : null, DeviceUtils.getDeviceId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {

                    }
                });
    }

    /**
     * 获取音频信息后播放
     */
    private void fetchAndPlaySong(SongInfo songInfo) {
        cancelSubscription(playSubscription);
        // MusicUtils makes the request and calls back with a SongInfo. Playback starts by song id,
        // and the player callbacks below then redraw the rows.
        playSubscription = MusicUtils.instance.requestViewPointVideo(this, songInfo, s -> playSong(s));
    }

    private static void playSong(SongInfo songInfo) {
        MusicManager.getInstance().playMusicById(songInfo.getSongId());
    }

    /**
     * 获取当前视频链接
     */
    private void loadVideoUrl(YtxPlayerView view, int position, String videoId, String type) {
        cancelSubscription(videoUrlSubscription);
        videoUrlSubscription = HttpApiFactory.getNewStockApi().getViewPointMediaUrl(videoId, type)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<RecommendVideoUrl>>() {
                    @Override
                    public void onNext(Result<RecommendVideoUrl> homeVideoLocationBeanResult) {
                        // Playback goes back through the adapter, using the same player view and
                        // position that asked for the URL.
                        adapter.playVideo(view, position, homeVideoLocationBeanResult.data.url);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils2.show("视频加载失败，请重试");
                    }
                });
    }

    private void initKeyboard() {
        // The callback runs when the user sends from the emoticon keyboard. It always hides the
        // dim overlay first, even for empty text.
        KeyboardUtil.initEmoticonsEditText(this, keyBoard, sendMessage -> {
            //发送后回复界面状态
            backView.setVisibility(View.GONE);
            //编辑内容不为空
            if (!TextUtils.isEmpty(sendMessage)) {
                SensorsBaseEvent.onEvent("send_comment", "position", "detailpage", "type", "wgd");
                // A text longer than 200 characters only shows the word-limit toast and is not
                // sent. Exactly 200 is accepted.
                if (sendMessage.length() > 200) {
                    ToastUtils2.show(getResources().getString(R.string.word_limit));
                } else {
                    cancelSubscription(publishCommentSubscription);
                    publishCommentSubscription = HttpApiFactory.getNewStockApi().publisherComment(UserHelper.getInstance().getToken(), newsId, sendMessage)
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ResultSubscriber<Result>() {

                                @Override
                                public void onNext(Result result) {
                                    // A comment limit or a mute only shows a toast. On success,
                                    // page 1 is reloaded sorted by "createTime".
                                    if (result.isCommentLimit()) {
                                        ToastUtils2.show(getResources().getString(R.string.comment_limit_remind));
                                    } else if (result.isMuted()) {
                                        ToastUtils2.show(getResources().getString(R.string.comment_is_muted));
                                    } else {
                                        pageNum = 1;
                                        commentType = "createTime";
                                        loadComments(newsId, UserHelper.getInstance().getToken(), "createTime", pageNum, 20);
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                }
                            });
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // All three click ids come from the com.soltetec.kepler resources, not from this app's R.
        int id = v.getId();
        if (id == com.soltetec.kepler.R.id.image_comment) {
            toggleComments();
        } else if (id == com.soltetec.kepler.R.id.edit) {
            //跟踪
            new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_wgd_Input_box")
                    .track();
            // When logged out, the login flow opens instead of the keyboard. The user must tap the
            // input again after logging in.
            if (!UserHelper.getInstance().isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(this, "other");
            } else {
                keyBoard.showKeyBoard();
                backView.setVisibility(View.VISIBLE);
            }
        } else if (id == com.soltetec.kepler.R.id.tv_like_count) {
            // likeClicked is set before the login check, so a logged-out tap also turns off the
            // later jump to the comments.
            likeClicked = true;
            SensorsBaseEvent.onEvent("click_dianzan", "position", "detailpage", "type", "wgd");
            if (!UserHelper.getInstance().isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(this, "other");
                return;
            }
            toggleLike();
        }
    }

    private void toggleComments() {
        //切换
        if (showingCommentsTop) {
            commentStatusView.setCommentMode(true);
            layoutManager.scrollToPositionWithOffset(2, 0);
        } else {
            commentStatusView.setCommentMode(false);
            layoutManager.scrollToPositionWithOffset(0, 0);
            SensorsBaseEvent.onEvent("click_comment", "position", "detailpage", "type", "wgd");
        }
        showingCommentsTop = !showingCommentsTop;
    }

    private void updateSupportView() {
        long likeCount = viewPointInfo.supportCount;
        // Any nonzero isSupport counts as liked. With no newsBean, the article shows as not liked,
        // with the supportCount from the detail.
        boolean isLike = viewPointInfo.newsBean != null && (viewPointInfo.newsBean.isSupport == 0 ? false : true);
        likeStatusView.setLikeStatus(likeCount, isLike);
    }

    /**
     * 点赞或取消点赞
     */
    private void toggleLike() {
        // Without a detail, the tap does nothing and no progress view is shown. Otherwise the
        // progress view stays up until the reload or the error handler calls showContent.
        if (viewPointInfo == null || viewPointInfo.newsBean == null) {
            return;
        }
        progressContent.showProgress();
        // The server's isSupport flag decides the direction: 0 sends a like, anything else sends
        // an unlike.
        if (viewPointInfo.newsBean.isSupport == 0) {
            likeViewPoint();
        } else {
            unlikeViewPoint();
        }
    }

    /**
     * 取消点赞
     */
    private void unlikeViewPoint() {
        cancelSubscription(unlikeViewPointSubscription);
        unlikeViewPointSubscription = HttpApiFactory.getNewStockApi()
                .unlikeViewPoint(UserHelper.getInstance().getToken(), newsId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {
                        //通知这些需要更新数据
                        EventBus.getDefault().post(new TextFlagBean(viewPointInfo.id, false));
                        loadDetail(newsId, UserHelper.getInstance().getToken(), 0);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        progressContent.showContent();
                    }
                });

    }

    /**
     * 点赞
     */
    private void likeViewPoint() {
        cancelSubscription(likeViewPointSubscription);
        likeViewPointSubscription = HttpApiFactory.getNewStockApi()
                .likeViewPoint(UserHelper.getInstance().getToken(), newsId)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result>() {
                    @Override
                    public void onNext(Result result) {
                        //通知这些需要更新数据
                        EventBus.getDefault().post(new TextFlagBean(viewPointInfo.id, true));
                        loadDetail(newsId, UserHelper.getInstance().getToken(), 0);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        progressContent.showContent();
                    }
                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. When KeyboardUtil reports a tap outside
        // the focused view, the keyboard and the overlay are hidden. The event always goes on to
        // super, so taps still reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtil.isShouldHideKeyboard(v, ev)) {
                KeyboardUtil.hideKeyboard(v.getWindowToken(), keyBoard);
                backView.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Cancels all ten subscription fields, releases the adapter's player, and removes the
        // listener added in onCreate.
        super.onDestroy();
        cancelSubscription(playSubscription);
        cancelSubscription(videoUrlSubscription);
        cancelSubscription(likeCommentSubscription);
        cancelSubscription(unlikeCommentSubscription);
        cancelSubscription(publishCommentSubscription);
        cancelSubscription(detailSubscription);
        cancelSubscription(unlikeViewPointSubscription);
        cancelSubscription(likeViewPointSubscription);
        cancelSubscription(hitCountSubscription);
        cancelSubscription(commentListSubscription);
        if (adapter != null) {
            adapter.releasePlayer();

        }
        MusicManager.getInstance().removePlayerEventListener(this);
    }


    @Override
    public void onMusicSwitch(SongInfo songInfo) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerPause() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerStop() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBuffering() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String songId) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消Subscription订阅
     */
    private void cancelSubscription(Subscription subscription) {
        // A null field, meaning its request was never started, or an already finished subscription
        // is skipped, so this can be called at any time.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, the adapter handles Back and the activity does not finish. In any other
        // orientation, the default behaviour applies.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (adapter != null) {
                adapter.handleBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onKeyBoardShow() {
        // The bottom padding is removed while the keyboard is open.
        recyclerView.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onKeyBoardHide() {
        backView.setVisibility(View.GONE);
        // The 50dp bottom padding comes back and the dim overlay is hidden whenever the keyboard
        // closes, whatever closed it.
        recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(this, 50.0f));
    }
}
