/*
 * Shows a live room's comment feed in a list, together with like (zan) bursts, gift effect
 * playback, an emotion keyboard for posting and an optional top ad. onViewCreated reads the room
 * from the arguments, binds the list and asks CommentsPresenter for the first page; the presenter
 * answers through the CommentsView callbacks (showComments, addComment, showNewCommentTip,
 * showEffectGiftAnimation and others). Likes never call the presenter directly: sendZanAction and
 * showSpecialComment push codes into pendingActions, and a one-second poll drains one code per
 * tick. EventBus and the Rx subscriptions are started in onViewCreated and released in
 * onDestroyView, so their lifetime follows the view.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.BasePresenter;
import com.nortevio.logutil.Logger;
import com.nortevio.ytxemotionkeyboard.BottomBarListener;
import com.nortevio.ytxemotionkeyboard.CommentInputListener;
import com.nortevio.ytxemotionkeyboard.EmotionTextInputCommentsFragment;
import com.nortevio.ytxemotionkeyboard.EmotionTextInputController;
import com.nortevio.ytxemotionkeyboard.StockSelectEvent;
import com.nortevio.ytxemotionkeyboard.keyboardevent.InputClickEvent;
import com.nortevio.ytxemotionkeyboard.utils.KeyboardHeightListener;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.nortevio.ytxemotionkeyboard.utils.ViewHeightListener;
import com.opensource.svgaplayer.SVGACallback;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.banner.BannerConfig;
import com.soltetec.newstar.base.dialog.ClockInDialog;
import com.soltetec.newstar.base.provider.event.FlagState;
import com.soltetec.newstar.base.provider.event.LiveCommentWrapper;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.DateFormatUtils;
import com.soltetec.newstar.base.support.util.DeviceUtils;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.base.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.base.support.widget.like.MagicFlyLinearLayout;
import com.soltetec.newstar.liveroom.event.ShowGiftDialogEvent;
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainGiftPackageFragment;
import com.soltetec.newstar.liveroom.support.widget.LivingRoomSVGAImageView;
import com.soltetec.newstar.liveroom.support.widget.gift.GiftTrackLivingTextView;
import com.soltetec.newstar.liveroom.util.ScreenshotHelper;
import com.soltetec.newstar.module.me.LoginGuard;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.newlive.BaseLiveFragment;
import com.soltetec.newstar.module.newlive.LiveRoomRepository;
import com.soltetec.newstar.module.newlive.event.CheckStockEvent;
import com.soltetec.newstar.module.newlive.event.GoSearchEvent;
import com.soltetec.newstar.module.newlive.event.ImageLoadedEvent;
import com.soltetec.newstar.module.newlive.event.LandscapeMessageEvent;
import com.soltetec.newstar.module.newlive.event.MainTeacherEvent;
import com.soltetec.newstar.module.newlive.event.TouchVideoEvent;
import com.soltetec.newstar.module.newlive.support.MultiPictureDialog;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.module.webview.data.Share;
import com.soltetec.newstar.provider.finder.FinderPointManager;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.utils.BannerHandler;
import com.soltetec.newstar.support.utils.PermissionUtils;
import com.soltetec.newstar.support.widget.CommentPopupWindow;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.BannerDataResult;
import com.sina.ggt.httpprovider.data.FansInfo;
import com.sina.ggt.httpprovider.data.GiftInfo;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.gift.Gift;
import com.sina.ggt.sensorsdata.SensorsBaseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用于显示直播间评论区
 */
public class CommentsFragment extends BaseLiveFragment implements CommentInputListener, BottomBarListener, LiveRoomMainGiftPackageFragment.SendGiftListener, CommentAdapter.CommentActionListener, CommentsView, CommentPopupWindow.PopupListener{

    // 队列中表示自己点赞的标记，其余标记只播放飞心动画
    private static final Integer ZAN_CODE = 2;
    /**
     * Source tag from the arguments; only the value "publisher_home" turns on the top ad and
     * selects ViewHeightListener instead of KeyboardHeightListener.
     */
    private String fromSource;
    /**
     * Read from the arguments in initData; almost every presenter call dereferences it, so the
     * fragment must be built through newInstance before onViewCreated runs.
     */
    private NewLiveRoom room;
    /**
     * Tracks the full-screen state so that hideZanLayout and showZanLayout each act only once per
     * transition.
     */
    private boolean zanHidden = false;
    private ClockInDialog fanValueDialog;
    /**
     * Allows one delayed scroll on the first ImageLoadedEvent; it is also cleared four seconds
     * after each showComments call.
     */
    private boolean autoScrollPending = true;
    private String loadDirection = "down";
    /**
     * Replaced wholesale by showGiftList and merged into by onGiftReceived; this is the list
     * handed to the gift package dialog.
     */
    private List<Gift> giftList = new ArrayList<>();
    private RecommendAuthor recommendAuthor;
    /**
     * Holds action codes: ZAN_CODE for the user's own likes and 1 for likes seen from other users;
     * startActionPolling removes at most one code per second.
     */
    private ConcurrentLinkedQueue<Integer> pendingActions = new ConcurrentLinkedQueue<>();
    private Subscription pollSubscription = null;
    /**
     * When true, live comments that are not teacher comments are dropped, and landscape messages
     * are ignored entirely.
     */
    private boolean teacherOnly = false;
    /**
     * First banner from the last ad response; onAdClick does nothing while it is null.
     */
    private BannerData bannerData;
    private CommentAdapter commentAdapter;
    private Subscription bannerSubscription;
    /**
     * Returned by isRefreshing and set to false once a non-empty page arrives in showComments.
     */
    private boolean listEmpty;
    /**
     * Created lazily by showCommentPopup and set to null in onDestroyView, so a rebuilt view gets
     * a fresh popup.
     */
    private CommentPopupWindow commentPopup;
    /**
     * Built in setupKeyboard, which runs after initData; callers that can fire earlier check it
     * for null first.
     */
    private EmotionTextInputController emotionKeyboard;

    @BindView(R.id.rv_comments)
    RecyclerView comments;
    @BindView(com.soltetec.kepler.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fly_layout)
    MagicFlyLinearLayout flyLayout;
    @BindView(R.id.zan)
    ImageView zan;
    @BindView(R.id.rl_advertisement_layout)
    RelativeLayout adLayout;
    @BindView(R.id.tv_ad_label)
    TextView tvAdLabel;
    @BindView(R.id.tv_advertisement)
    TextView tvAdvertisement;
    @BindView(R.id.fl_live_keyboard_container)
    FrameLayout liveKeyboardContainer;
    @BindView(R.id.svg_gift_text)
    LivingRoomSVGAImageView svgGift;
    @BindView(R.id.gift_chat_text_track)
    GiftTrackLivingTextView giftChatTextTrack;
    /**
     * Passed to the height listeners in onViewCreated so the layout can follow keyboard or view
     * height changes.
     */
    @BindView(R.id.ll_root_container)
    TouchLocationLinearLayout root;
    @BindView(R.id.fl_zan)
    RelativeLayout flZan;
    @BindView(R.id.check_swich)
    CheckBox teacherSwitch;
    /**
     * Shows loading, empty and content states, and also serves as the keyboard's placeholder view.
     */
    @BindView(com.soltetec.kepler.R.id.progress_content)
    ProgressContent progressContent;

    /**
     * Delegates to newPresenter; the rest of the class casts presenter back to CommentsPresenter.
     */
    @Override
    public CommentsPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Packs the room, source tag and author under the keys that initData reads; the keys on both
     * sides must stay identical.
     */
    public static CommentsFragment newInstance(RecommendAuthor recommendAuthor, NewLiveRoom newLiveRoom, String liveFromSource) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable("live_data", newLiveRoom);
        args.putString("live_from_source", liveFromSource);
        args.putParcelable("key_recommend_author", recommendAuthor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_comments, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Order matters: initData must set room before the first loadComments call, and setupComments
     * must create the adapter before showComments can arrive.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setupSvgGift();
        initData();
        setupComments();
        ((CommentsPresenter) presenter).loadComments(room.getRoomId(), Integer.MAX_VALUE, "", loadDirection);
        // The gift text track reads straight from the presenter's gift queue, so gifts queued by
        // the presenter are shown without passing through this class.
        giftChatTextTrack.setLinkedListMessage(((CommentsPresenter) presenter).getGiftQueue());
        ((CommentsPresenter) presenter).fetchFansInfo(room.getRoomId());
        refreshLayout.setRefreshHeader(new HeaderRefreshView(getContext()));
        refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh goes through refreshComments; load-more is disabled because new comments
        // arrive live through addComment.
        refreshLayout.setOnRefreshListener(this::refreshComments);
        setupKeyboard();
        // The retry callback only hides the emotion keyboard, because pauseGiftAnimation does
        // nothing else.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onRetry() {
                pauseGiftAnimation();
            }
        });
        if ("publisher_home".equals(fromSource)) {
            adLayout.setOnClickListener(this::onAdClick);
        }
        // Both listeners are constructed for their side effects on root; their return values are
        // not kept.
        if ("publisher_home".equals(fromSource)) {
            new ViewHeightListener(getActivity(), root);
        } else {
            new KeyboardHeightListener(getActivity(), root);
        }
        flyLayout.init();
    }

    /**
     * Requests comments relative to the first loaded item, using its sequence number and period
     * number; with an empty adapter it repeats the initial request of Integer.MAX_VALUE and "".
     * The results come back through showComments, which prepends them.
     */
    private void refreshComments(RefreshLayout layout) {
        loadDirection = "down";
        if (commentAdapter != null && commentAdapter.getItemCount() > 0) {
            ((CommentsPresenter) presenter).loadComments(room.getRoomId(), commentAdapter.getFirstSequenceNo(), commentAdapter.getComment(0).getPeriodNo(), loadDirection);
        } else {
            ((CommentsPresenter) presenter).loadComments(room.getRoomId(), Integer.MAX_VALUE, "", loadDirection);
        }
        // The spinner is closed after two seconds whether or not the request has answered.
        refreshLayout.postDelayed(this::finishRefresh, 2000);
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Records the click, then lets BannerHandler open the banner with the "broadcast_ad" source.
     */
    private void onAdClick(View view) {
        if (bannerData != null) {
            trackAdClick(bannerData.title, bannerData.link);
            BannerHandler.Companion.openBanner(bannerData, getContext(), "broadcast_ad");
        }
    }

    /**
     * Chains effect gifts: when one SVGA animation finishes, showEffectGiftAnimation pulls the
     * next gift from the presenter, so playback continues until the queue is empty.
     */
    private void setupSvgGift() {
        svgGift.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                Logger.info(("svgGift-end"));
                showEffectGiftAnimation();
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {

            }
        });
    }

    private void trackAdClick(String title, String url) {
        SensorsBaseEvent.onEvent("click_broadcast_ad", "title", title, "url", url, "position", "hudong", "type", "picture");
    }

    /**
     * Subscribes to the room's live stream only on the first visibility, so repeated visibility
     * changes do not subscribe twice.
     */
    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        ((CommentsPresenter) presenter).subscribeRoom(room.getRoomId(), room.getPeriodNo());
    }

    /**
     * Reloads the ad on every visibility change, which lets the same-day check in loadTopAd apply;
     * the muted state is queried only for logged-in users.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        if ("publisher_home".equals(fromSource)) {
            loadTopAd();
        }
        if (UserHelper.getInstance().isLogin()) {
            ((CommentsPresenter) presenter).queryRoomMuted(room.getRoomId());
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        flyLayout.stop();
    }

    /**
     * Adds the input fragment only when no fragment with this tag exists yet, so a recreated view
     * does not stack a second copy; the listener and callback are attached on every call.
     */
    private void setupKeyboard() {
        emotionKeyboard = new EmotionTextInputController.Builder().createFragment().setFlag(true).build();
        emotionKeyboard.setPlaceholderView(progressContent);
        if (getChildFragmentManager().findFragmentByTag(EmotionTextInputCommentsFragment.class.getSimpleName()) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_live_keyboard_container, emotionKeyboard.getFragment(), EmotionTextInputCommentsFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        emotionKeyboard.setListener(this);
        emotionKeyboard.setCallback(this);
    }


    private void startFlyAnimation() {
        flyLayout.fly();
    }

    /**
     * Starts five heart flights, at 0, 200, 400, 600 and 800 ms, for each action taken from the
     * queue.
     */
    private void scheduleFlyAnimations() {
        for (int i = 0; i < 1000; i += 200) {
            flyLayout.postDelayed(this::startFlyAnimation, i);
        }
    }

    /**
     * Reads the arguments first, then wires the like button and teacher switch, then starts the
     * one-second action poll.
     */
    private void initData() {
        if (getArguments() != null) {
            room = getArguments().getParcelable("live_data");
            fromSource = getArguments().getString("live_from_source");
            recommendAuthor = getArguments().getParcelable("key_recommend_author");
        }
        zan.setOnClickListener(this::onZanClick);
        initTeacherSwitch();
        startActionPolling();
    }

    private void onZanClick(View view) {
        sendZanAction();
    }

    /**
     * Queues the like instead of sending it, so rapid taps turn into one likeRoom call per second;
     * the author id is reported as "" when none was given.
     */
    private void sendZanAction() {
        pendingActions.add(ZAN_CODE);
        SensorsBaseEvent.onEvent("click_broadcast_dianzan", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
    }

    /**
     * Skips the request and hides the ad when a stored timestamp is non-zero and falls on today; 0
     * means nothing was stored. Any earlier ad request is cancelled before a new one starts.
     */
    private void loadTopAd() {
        long cacheTime = SpUtils.getLong("comments_ad_file_name", "comments_ad_file_name_key", 0L);
        long nowTime = System.currentTimeMillis();
        if (cacheTime != 0L && DateFormatUtils.isSameDay(cacheTime, nowTime)) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        unsubscribeSafely(bannerSubscription);
        bannerSubscription = HttpApiFactory.getBannerApi().getLiveTopAd(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value, BannerConfig.ActivityType.SPLASH_TYPE.value, BannerConfig.HiddenStatus.HIDDEN_STATUS.value, 0, "", room.getRoomId(), UserHelper.getInstance().getUserInfo().md5Phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<BannerDataResult>() {
                    @Override
                    public void onNext(BannerDataResult bannerDataResult) {
                        // A null result, null data or an empty list hides the ad block.
                        if (bannerDataResult == null || bannerDataResult.data == null || bannerDataResult.data.size() <= 0) {
                            adLayout.setVisibility(View.GONE);
                            return;
                        }
                        adLayout.setVisibility(View.VISIBLE);
                        bannerData = bannerDataResult.data.get(0);
                        if (bannerData != null) {
                            String content = bannerData.title;
                            String subContent = bannerData.shareDescription;
                            // The label shows at most four characters: "ABCDEFG" becomes "ABCD",
                            // while empty or short titles are shown unchanged.
                            if (StringUtils.isEmpty(content) || content.length() <= 4) {
                                tvAdLabel.setText(content);
                            } else {
                                tvAdLabel.setText(content.substring(0, 4));
                            }
                            if (StringUtils.isEmpty(subContent)) {
                                tvAdvertisement.setText("");
                            } else {
                                tvAdvertisement.setText(subContent);
                            }
                        }
                    }

                    // On error the ad is hidden as well, so a failed request never leaves stale
                    // content visible.
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        adLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the adapter and list; after scrolling stops near the bottom, the new-comment popup is
     * dismissed and the unread counter is reset.
     */
    private void setupComments() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commentAdapter = new CommentAdapter();
        commentAdapter.setListener(this);
        comments.setAdapter(commentAdapter);
        comments.setLayoutManager(layoutManager);
        comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (commentAdapter == null || commentAdapter.getItemCount() <= 0) {
                    return;
                }
                // State 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (newState == 0) {
                    if (isChatVisible()) {
                        clearGiftView();
                        ((CommentsPresenter) presenter).resetCommentCount();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        comments.setOnTouchListener(this::onCommentsTouch);
    }

    /**
     * Action 0 is MotionEvent.ACTION_DOWN; returning false leaves the event to the list, so
     * scrolling still works while the keyboard closes.
     */
    private boolean onCommentsTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {
            pauseGiftAnimation();
        }
        return false;
    }

    public CommentsPresenter newPresenter() {
        return new CommentsPresenter(new LiveRoomRepository(), this);
    }

    /**
     * needScroll is taken before prepending, so only the first page jumps to the bottom; later
     * refresh pages keep the reader's position. The empty view appears only when both the page and
     * the adapter are empty.
     */
    @Override
    public void showComments(List<NewLiveComment> newLiveComments) {
        progressContent.showContent();
        boolean needScroll = commentAdapter.getItemCount() == 0;
        if (newLiveComments != null && !newLiveComments.isEmpty()) {
            commentAdapter.prependComments(newLiveComments);
            listEmpty = false;
            if (needScroll) {
                scrollToBottom();
            }
        } else if (commentAdapter.getItemCount() == 0) {
            progressContent.showEmpty();
        }
        // Each call starts its own four-second timer that ends the image-load auto-scroll window.
        Observable.timer(4L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                autoScrollPending = false;
            }

        });
    }

    @Override
    public boolean isRefreshing() {
        return listEmpty;
    }

    /**
     * May be called off the main thread, so the work is posted to the UI thread; it is dropped
     * when the fragment has no activity.
     */
    @Override
    public void addComment(NewLiveComment newLiveComment) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> appendComment(newLiveComment));
        }
    }

    /**
     * Appends the comment and scrolls only when the reader is already near the bottom or wrote the
     * comment, so reading older comments is not interrupted.
     */
    private void appendComment(NewLiveComment newLiveComment) {
        if (teacherOnly && !newLiveComment.isTeacherViewComment()) {
            return;
        }
        commentAdapter.appendComment(newLiveComment);
        progressContent.showContent();
        if (isNearBottom() || UserHelper.getInstance().getUsername().equals(newLiveComment.getCreateUser())) {
            scrollToBottom();
        }
    }

    /**
     * Posts the comment to the bus for other listeners; the adapter is not changed here.
     */
    @Override
    public void removeComment(NewLiveComment newLiveComment) {
        EventBus.getDefault().post(new LiveCommentWrapper(newLiveComment));
    }

    /**
     * Only type 2 messages are appended, and all of them are skipped in teacher-only mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLandscapeSendMessage(LandscapeMessageEvent event) {
        if (!teacherOnly && commentAdapter != null) {
            if (2 == event.type) {
                commentAdapter.appendComment(event.comment);
            }
        }
    }

    /**
     * Despite its name, this removes the given comment from the adapter.
     */
    @Override
    public void showThumbUp(NewLiveComment newLiveComment) {
        commentAdapter.removeComment(newLiveComment);
    }

    @Override
    public void clearCommentTip() {

    }

    @Override
    public boolean isChatVisible() {
        return isNearBottom();
    }

    /**
     * Scrolls to the latest item, then marks the layout hidden; the like area is hidden only when
     * the requested orientation is 1 (SCREEN_ORIENTATION_PORTRAIT), but zanHidden is set in every
     * case.
     */
    private void hideZanLayout() {
        if (zanHidden) {
            return;
        }
        if (commentAdapter.getItemCount() >= 1) {
            scrollToBottom();
        }
        zanHidden = true;
        if (!(getActivity() == null || getActivity().getRequestedOrientation() != 1)) {
            flZan.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses hideZanLayout only when it had run and an activity exists, showing the like area
     * again in portrait and scrolling to the bottom.
     */
    private void showZanLayout() {
        if (zanHidden && getActivity() != null) {
            zanHidden = false;
            if (getActivity().getRequestedOrientation() == 1) {
                flZan.setVisibility(View.VISIBLE);
            }
            scrollToBottom();
        }
    }

    /**
     * Near the bottom means no item is fully visible (last position -1), or at most two items lie
     * past the last fully visible one: with 50 items, position 48 gives 50 - 48 = 2 and returns
     * true, while position 47 gives 3 and returns false.
     */
    private boolean isNearBottom() {
        if (!(comments.getLayoutManager() == null || ((LinearLayoutManager) comments.getLayoutManager()).findLastCompletelyVisibleItemPosition() != -1) || comments.getAdapter() != null && comments.getAdapter().getItemCount() - ((LinearLayoutManager) comments.getLayoutManager()).findLastCompletelyVisibleItemPosition() <= 2) {
            return true;
        }
        return false;
    }

    /**
     * Opens the media URL in the web view with the video title text; the type and thumbnail are
     * not used.
     */
    @Override
    public void onMediaClick(RecyclerView.ViewHolder viewHolder, String type, String url, String thumb) {
        if (getActivity() != null) {
            getActivity().startActivity(WebViewIntents.urlWithTitleIntent(getActivity(), url, getActivity().getResources().getString(R.string.video_title_bar_text)));
        }
    }

    /**
     * Opens the picture viewer at the tapped image's position.
     */
    @Override
    public void onMediaClickWithList(RecyclerView.ViewHolder viewHolder, String type, String url, String thumb, ArrayList<String> imageList) {
        FragmentActivity activity = getActivity();
        new MultiPictureDialog(activity).show(imageList, indexOfPicture(imageList, url));
    }

    /**
     * Returns the first position whose entry equals url: for [a, b, c] and url b it returns 1. A
     * null list, an empty url or no match all give 0.
     */
    private int indexOfPicture(ArrayList<String> imageList, String url) {
        if (imageList == null) {
            return 0;
        }
        int selectedPosition = 0;
        for (int i = 0; i < imageList.size(); i++) {
            if (!TextUtils.isEmpty(url) && url.equals(imageList.get(i))) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    @Subscribe
    public void onTouchVideoEvent(TouchVideoEvent event) {
        pauseGiftAnimation();
    }

    @Subscribe
    public void onCheckStockEventClicked(CheckStockEvent event) {
        SensorsBaseEvent.onEvent("broadcast_stock_choose", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
    }

    @Subscribe
    public void onStockSeleted(StockSelectEvent event) {
        SensorsBaseEvent.onEvent("broadcast_stock_confirm", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
    }

    @Subscribe
    public void onClickGoSearch(GoSearchEvent event) {
        SensorsBaseEvent.onEvent("click_broadcast_stock_input", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
    }


    @Subscribe
    public void onClickInput(InputClickEvent event) {
        SensorsBaseEvent.onEvent("click_broadcast_input", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
    }

    /**
     * On login, refreshes the fan card and muted state, and loads gifts only while the room is
     * live.
     */
    @Subscribe
    public void onLoginEvent(FlagState state) {
        if (state != null && state.enabled) {
            ((CommentsPresenter) presenter).fetchFansInfo(room.getRoomId());
            ((CommentsPresenter) presenter).queryRoomMuted(room.getRoomId());
            if (room.isLiving()) {
                ((CommentsPresenter) presenter).loadGiftList();
            }
        }
    }

    /**
     * Defers the scroll to a later message on the current thread's looper, so that a pending
     * adapter change is laid out before the list moves.
     */
    private void scrollToBottom() {
        new Handler().post(this::doScrollToBottom);
    }

    /**
     * Returns early when the list is empty; otherwise, once the latest item is shown, the popup
     * and the unread counter are cleared.
     */
    private void doScrollToBottom() {
        int last = commentAdapter.getItemCount() - 1;
        if (last < 0) {
            return;
        }
        comments.scrollToPosition(last);
        clearGiftView();
        ((CommentsPresenter) presenter).resetCommentCount();
    }

    /**
     * The presenter may call this off the main thread, so the popup is shown on the UI thread and
     * only while the fragment is attached.
     */
    @Override
    public void showNewCommentTip() {
        if (getActivity() != null && getContext() != null) {
            getActivity().runOnUiThread(this::showCommentPopup);
        }
    }

    /**
     * The popup is shown only in portrait when it is not already open and the input is closed, but
     * its count is refreshed on every call.
     */
    private void showCommentPopup() {
        if (commentPopup == null) {
            commentPopup = new CommentPopupWindow(getContext());
            commentPopup.setListener(this);
        }
        //提示弹窗未显示、竖屏且输入框未展开时才显示提示弹窗
        if (!commentPopup.isShowing() && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !emotionKeyboard.isInputVisible()) {
            // Offsets the popup horizontally to half the screen width minus 40dp: on a 1080 px
            // screen at density 3, that is 540 - 120 = 420 px. The vertical offset of -92dp lifts
            // it above the keyboard container.
            float x = DeviceUtils.getScreenWidth(getContext()) * 1.0f / 2 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics());
            float y = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getContext().getResources().getDisplayMetrics());
            commentPopup.showAsDropDown(liveKeyboardContainer, (int) x, (int) y);
        }
        int count = ((CommentsPresenter) presenter).getCommentCount();
        commentPopup.setCount(String.valueOf(count));
    }

    /**
     * Only dismisses the new-comment popup, if one exists and is showing.
     */
    @Override
    public void clearGiftView() {
        if (commentPopup == null) {
            return;
        }
        if (commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
    }

    @Override
    public void scrollToLatest() {
        scrollToBottom();
    }

    /**
     * Only hides the emotion keyboard; it is used wherever touches, retries or back presses should
     * close the input.
     */
    @Override
    public void pauseGiftAnimation() {
        if (emotionKeyboard != null) {
            emotionKeyboard.hideKeyboard();
        }
    }

    /**
     * Queues code 1, which triggers hearts only, when the user's room token is non-empty and
     * differs from the comment's token; the user's own likes and a missing token queue nothing.
     */
    @Override
    public void showSpecialComment(NewLiveComment newLiveComment) {
        if (getActivity() == null) {
            return;
        }
        String comment = UserHelper.getInstance().getUserInfo().roomToken;
        if (!StringUtils.isEmpty(comment) && !comment.equals(newLiveComment.getRoomToken())) {
            pendingActions.add(1);
        }
    }

    /**
     * Each tick removes one code: ZAN_CODE also calls likeRoom, and every code triggers a burst of
     * hearts. For example, three quick taps send likes at about 1 s, 2 s and 3 s.
     */
    private void startActionPolling() {
        unsubscribeSafely(pollSubscription);
        pollSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        Integer code = pendingActions.poll();
                        if (code != null) {
                            if (ZAN_CODE.equals(code)) {
                                ((CommentsPresenter) presenter).likeRoom(room);
                            }
                            scheduleFlyAnimations();
                        }
                    }
                });
    }

    /**
     * Reuses a single dialog, shows the fan value gained from result.data, then refreshes the
     * input bar and fetches the fan info again.
     */
    @Override
    public void showClockIn(Result<Integer> result) {
        if (fanValueDialog == null) {
            fanValueDialog = new ClockInDialog(getContext(), R.style.BottomUpDialog);
        }
        fanValueDialog.show();
        fanValueDialog.setFansValue("粉丝值+" + String.valueOf(result.data));
        emotionKeyboard.refresh();
        ((CommentsPresenter) presenter).fetchFansInfo(room.getRoomId());
    }

    /**
     * Every clock-in error shows the same "already checked in today" toast; the error details are
     * not read.
     */
    @Override
    public void showClockInError(Result<Integer> result) {
        ToastUtils2.show("今天已经打卡了哦～");
        emotionKeyboard.refresh();
    }

    @Override
    public void showGiftList(List<Gift> gifts) {
        giftList = gifts;
    }

    @Override
    public void showGiftAnimation() {
        giftChatTextTrack.showNextGift();
    }

    /**
     * Returns early while an animation is playing, because the SVGA onFinished callback will ask
     * for the next gift; otherwise the next gift is started on the view's message queue.
     */
    @Override
    public void showEffectGiftAnimation() {
        if (svgGift.isPlaying()) {
            return;
        }
        svgGift.post(this::showNextGift);
    }

    /**
     * Does nothing when the presenter's effect queue is empty, which ends the chain started in
     * setupSvgGift.
     */
    private void showNextGift() {
        Gift gift = ((CommentsPresenter) presenter).pollEffectGift();
        if (gift != null) {
            svgGift.playGiftEffect(gift);
        }
    }

    /**
     * A true result refreshes the input bar, and the same value sets the input fragment's
     * visibility.
     */
    @Override
    public void showMuteResult(Result<Boolean> result) {
        if (result.data) {
            emotionKeyboard.refresh();
        }
        emotionKeyboard.setFragmentVisible(result.data);
    }

    /**
     * Stores a non-empty fan card in the shared user info, where sendQuestion reads it when
     * posting a comment.
     */
    @Override
    public void showFansInfo(FansInfo fansInfo) {
        if (fansInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(fansInfo.getFanCard())) {
            UserHelper.getInstance().getUserInfo().fanCard = fansInfo.getFanCard();
        }
    }

    /**
     * The first back press only closes an open input; the back action is passed on only when no
     * input is showing.
     */
    @Override
    public boolean onHandleBack() {
        if (emotionKeyboard.isInputVisible()) {
            pauseGiftAnimation();
            return true;
        }
        return super.onHandleBack();
    }

    @Override
    public void onAskQuestion(String inputText) {
        LoginGuard.Companion.requireLogin(getActivity(), "publisher_hudong", () -> sendQuestion(inputText));
    }

    /**
     * Returns null to satisfy the Kotlin Unit lambda of requireLogin; the cached draft is cleared
     * after the comment is handed to the presenter.
     */
    private Unit sendQuestion(String inputText) {
        ((CommentsPresenter) presenter).sendComment(getContext(), room.getRoomId(), inputText, room.getPeriodNo(), UserHelper.getInstance().getUserInfo().fanCard);
        reportQuestion(inputText);
        pauseGiftAnimation();
        CommentInputCache.getInstance().clearInput();
        return null;
    }

    @Override
    public void onGiftSelected(Gift gift) {
        ((CommentsPresenter) presenter).addGift(gift);
    }

    @Override
    public void onGiftSent(Gift gift) {
    }

    /**
     * Tracking failures are logged and swallowed, so analytics problems cannot break sending a
     * question; a room without period data simply omits live_title.
     */
    private void reportQuestion(String content) {
        if (room != null) {
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("question_time", String.valueOf(System.currentTimeMillis()));
            eventMap.put("liveroom_name", room.getTitle());
            eventMap.put("question_content", content);
            if (room.getPeriodBean() != null) {
                eventMap.put("live_title", room.getPeriodBean().getTitle());
            }
            try {
                FinderPointManager.getInstance().trackEvent("liveroom_question", eventMap);
            } catch (Exception e) {
                Logger.error("CommentsFragment", e);
            }
        }
    }

    private void showGiftPackage(String source) {
        if (getFragmentManager() != null) {
            LiveRoomMainGiftPackageFragment.Companion.showGiftPackage(getFragmentManager(), giftList, room, this, getAuthorId(), source);
        }
    }

    private String getAuthorId() {
        if (recommendAuthor == null) {
            return "";
        }
        return recommendAuthor.id;
    }

    /**
     * Builds a list entry owned by the current user, using its username and room token, with fixed
     * defaults for the other fields.
     */
    private void addGift(GiftInfo giftInfo) {
        Gift gift = new Gift(giftInfo.getGiftIcon(),
                UserHelper.getInstance().getUserInfo().username,
                giftInfo.getGiftName(),
                giftInfo.getGiftCode(),
                giftInfo.getGiftNumber(),
                giftInfo.getGiftEffect(), "", "", false, false, 0,
                UserHelper.getInstance().getUserInfo().roomToken);
        giftList.add(gift);
    }

    /**
     * Opens the gift package when asked; otherwise the gift's count is merged into every entry
     * with the same code (an existing count of 3 plus 2 received gives 5), and the gift is added
     * as a new entry only when no code matches.
     */
    public void onGiftReceived(GiftInfo giftInfo, Boolean openDialog) {
        if (openDialog) {
            showGiftPackage("tc_gift");
        } else {
            if (giftList.size() == 0) {
                addGift(giftInfo);
            } else {
                boolean isNewGift = true;
                for (int i = 0; i < giftList.size(); i++) {
                    Gift gift = giftList.get(i);
                    if (giftInfo.getGiftCode().equals(gift.getGiftCode())) {
                        gift.setGiftNumber(gift.getGiftNumber() + giftInfo.getGiftNumber());
                        isNewGift = false;
                    }
                }
                if (isNewGift) {
                    addGift(giftInfo);
                }
            }
        }
    }

    @Subscribe
    public void showGiftDialogEvent(ShowGiftDialogEvent event) {
        onGiftReceived(event.getGiftInfo(), event.getShowDialog());
    }

    /**
     * Sharing saves or loads an image, so storage permission is checked first; without it, only
     * the permission request is made.
     */
    @Override
    public void onShareRequested() {
        if (PermissionUtils.INSTANCE.hasStoragePermission(getActivity())) {
            showShareDialog();
        } else {
            PermissionUtils.INSTANCE.requestStoragePermission(getActivity());
        }
    }

    @Override
    public void onZanRequested() {
        sendZanAction();
    }

    /**
     * The check-in runs only after login, but the click is tracked at once whether or not the user
     * logs in.
     */
    @Override
    public void onCheckInRequested() {
        LoginGuard.Companion.requireLogin(getActivity(), "publisher_hudong", () -> submitCheckIn());
        SensorsBaseEvent.onEvent("click_broadcast_daka", "source", "tab_hudong", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
    }

    private Unit submitCheckIn() {
        ((CommentsPresenter) presenter).clockIn(room.getRoomId(), "0");
        return null;
    }

    @Override
    public void onGiftTabRequested() {
        LoginGuard.Companion.requireLogin(getActivity(), "publisher_hudong", () -> openGiftTab());
    }

    private Unit openGiftTab() {
        showGiftPackage("tab_hudong");
        return null;
    }

    /**
     * Uses the period's share image URL when present; otherwise a screenshot with the default live
     * image is saved and shared from a local path.
     */
    private void showShareDialog() {
        Share share = new Share("", "");
        if (StringUtils.isEmpty(room.getPeriodBean().getShareImg())) {
            share.imagePath = ScreenshotHelper.Companion.saveScreenshot(getContext(), R.mipmap.ic_live_room_share_living_default);
        } else {
            share.imageUrl = room.getPeriodBean().getShareImg();
        }
        share.url = "";
        share.shareMiniProgram = false;
        ShareFragment.show(getChildFragmentManager(), share);
    }

    /**
     * Returns false and starts the app's login flow when the user is not logged in.
     */
    @Override
    public boolean checkLogin() {
        if (UserHelper.getInstance().isLogin()) {
            return true;
        }
        freeLogin();
        return false;
    }

    @Override
    public void cacheInput(String inputText) {
        CommentInputCache.getInstance().saveInput(inputText);
    }

    /**
     * Switching to landscape closes the input and the popup; any other requested orientation
     * restores the cached draft into the input field.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            pauseGiftAnimation();
            clearGiftView();
        } else {
            if (emotionKeyboard != null) {
                emotionKeyboard.getFragment().setInputText(CommentInputCache.getInstance().getInput());
            }
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            hideZanLayout();
        } else {
            showZanLayout();
        }
    }

    /**
     * Releases everything started in onViewCreated and initData, so no bus event, poll tick or ad
     * response reaches the destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        pendingActions.clear();
        unsubscribeSafely(pollSubscription);
        unsubscribeSafely(bannerSubscription);
        clearGiftView();
        commentPopup = null;
    }

    /**
     * Scrolls once, 600 ms after an image loads, so that image height changes do not leave the
     * first page short of the bottom.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageLoaded(ImageLoadedEvent event) {
        if (commentAdapter != null && commentAdapter.getItemCount() - 1 >= 0 && autoScrollPending) {
            autoScrollPending = false;
            new Handler().postDelayed(this::scrollToLatestDelayed, 600);
        }
    }

    private void scrollToLatestDelayed() {
        comments.scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    private void initTeacherSwitch() {
        teacherSwitch.setChecked(teacherOnly);
        teacherSwitch.setOnCheckedChangeListener(this::onTeacherSwitchChanged);
    }

    /**
     * Flips teacherOnly instead of reading isChecked, clears the list and shows loading; the
     * presenter then reloads the list in the new mode.
     */
    private void onTeacherSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsBaseEvent.onEvent("click_broadcast_hudong_botton", "publisher_id", (recommendAuthor == null) ? "" : recommendAuthor.id, "room_id", room.getRoomId());
        progressContent.showLoading();
        commentAdapter.clearComments();
        teacherOnly = !teacherOnly;
        ((CommentsPresenter) presenter).setDescending(room.getRoomId(), teacherOnly, room.getPeriodNo());
    }

    /**
     * Unsubscribes only when the subscription exists and is still active, so passing null or an
     * already-finished subscription is harmless.
     */
    private void unsubscribeSafely(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Subscribe
    public void onMainTeacher(MainTeacherEvent event) {
    }
}
