/*
 * Shows one live room: a player on top plays either the room's current video or a chosen past
 * episode, and a tab strip below pages through child fragments from LiveRoomPagerAdapter.
 * newInstance packs the room, author, source and past-episode choice into the arguments, and
 * onViewCreated reads them back, fills the header and tabs, and calls loadPlayUrl. loadPlayUrl
 * asks LiveRoomRepository for a play address and hands it to play, which binds the shared
 * RecyclerPlayerManager to the player view. At most one address request is kept, in
 * playUrlSubscription. onDestroyView cancels that request and releases the player before unbinding
 * the views.
 */
package com.soltetec.newstar.module.newlive.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.TouchLocationLinearLayout;
import com.soltetec.newstar.module.newlive.BaseLiveFragment;
import com.soltetec.newstar.module.newlive.LiveRoomRepository;
import com.soltetec.newstar.support.widget.CustomScrollHorizontalViewPager;
import com.soltetec.newstar.support.widget.VideoCoverView;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.NewRoomVideo;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager;
import com.sina.ggt.ytxplayer.player.YtxPlayerView;

import rx.Subscriber;
import rx.Subscription;

/**
 * 直播间页面：上方播放直播（或往期）视频，下方是"互动""往期"两个标签页。
 */
public class LiveRoomFragment extends BaseLiveFragment {

    private static final String KEY_ROOM = "live_room";
    private static final String KEY_AUTHOR = "author";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_FROM_PREVIOUS = "from_previous_video";
    private static final String KEY_PREVIOUS_VIDEO = "previous_video";

    /**
     * ButterKnife fills these view fields in onCreateView and unbind clears them in onDestroyView.
     * Several are null-checked before use.
     */
    YtxPlayerView ytxPlayerView;
    TextView videoStateView;
    RelativeLayout videoContainer;
    LinearLayout title_container;
    TextView tvTitle;
    ImageView back;
    SlidingTabLayout slidingTabLayout;
    CustomScrollHorizontalViewPager viewPager;
    ImageView topShadow;
    TouchLocationLinearLayout root;
    View view_status_bar;
    VideoCoverView coverView;
    RelativeLayout rlGoToLive;
    ImageView ivFingerUp;
    TextView tvSwitchNote;
    ImageView ivTeacher;

    private Unbinder unbinder;
    private NewLiveRoom liveRoom;
    private RecommendAuthor author;
    private String source = "";
    /**
     * When true, loadPlayUrl plays previousVideo instead of the room's own video. Tapping the
     * back-to-live entry sets it to false.
     */
    private boolean fromPreviousVideo;
    private NewPreviousVideo previousVideo;
    /**
     * Holds the current play-address request; each loadPlayUrl replaces it and unsubscribe cancels
     * it.
     */
    private Subscription playUrlSubscription;
    private final LiveRoomRepository repository = new LiveRoomRepository();

    /**
     * Opens the room on its own video, with no past episode.
     */
    public static LiveRoomFragment newInstance(NewLiveRoom liveRoom, RecommendAuthor author, String source) {
        return newInstance(liveRoom, author, source, false, null);
    }

    /**
     * previousVideo may be null. In that case loadPlayUrl falls back to the room's video even when
     * fromPreviousVideo is true.
     */
    public static LiveRoomFragment newInstance(NewLiveRoom liveRoom, RecommendAuthor author, String source,
                                               boolean fromPreviousVideo, NewPreviousVideo previousVideo) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ROOM, liveRoom);
        args.putParcelable(KEY_AUTHOR, author);
        args.putString(KEY_SOURCE, source);
        args.putBoolean(KEY_FROM_PREVIOUS, fromPreviousVideo);
        args.putParcelable(KEY_PREVIOUS_VIDEO, previousVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_room, container, false);
        // Binding here fills the view fields before onViewCreated uses them. The Unbinder is kept
        // so that onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read each time the view is created, so the fields are set again
        // whenever the view is rebuilt.
        Bundle args = getArguments();
        if (args != null) {
            liveRoom = args.getParcelable(KEY_ROOM);
            author = args.getParcelable(KEY_AUTHOR);
            source = args.getString(KEY_SOURCE, "");
            fromPreviousVideo = args.getBoolean(KEY_FROM_PREVIOUS, false);
            previousVideo = args.getParcelable(KEY_PREVIOUS_VIDEO);
        }
        if (back != null) {
            back.setOnClickListener(v -> requireActivity().onBackPressed());
        }
        // Without a room only the back button works; the title, tabs and playback stay unset.
        if (liveRoom == null) {
            return;
        }
        tvTitle.setText(liveRoom.getPeriodBean() != null ? liveRoom.getPeriodBean().getTitle() : "");
        if (videoStateView != null) {
            // The state label reads 直播中 while the room is living and 回放 otherwise.
            videoStateView.setText(liveRoom.isLiving() ? "直播中" : "回放");
        }
        if (ivTeacher != null && author != null) {
            Glide.with(this).load(author.logo).into(ivTeacher);
        }
        // 往期视频入口回到直播
        rlGoToLive.setVisibility(fromPreviousVideo && liveRoom.isLiving() ? View.VISIBLE : View.GONE);
        // The entry shows only while a past episode plays and the room is live. A tap clears
        // fromPreviousVideo before reloading, so loadPlayUrl then picks liveRoom's video.
        rlGoToLive.setOnClickListener(v -> {
            fromPreviousVideo = false;
            rlGoToLive.setVisibility(View.GONE);
            loadPlayUrl();
        });

        // The child fragment manager ties the tab pages to this fragment's lifecycle rather than
        // the activity's.
        LiveRoomPagerAdapter adapter = new LiveRoomPagerAdapter(getChildFragmentManager());
        adapter.setData(author, liveRoom, source);
        viewPager.setAdapter(adapter);
        // The tab strip takes its titles from the pager's adapter, so the adapter is set first.
        slidingTabLayout.setViewPager(viewPager);

        if (ytxPlayerView != null) {
            // The cover view drives the player and its controller. It is wired only when a player
            // view was bound.
            coverView.setPlayerView(ytxPlayerView);
            coverView.setControlView(ytxPlayerView.getController());
        }
        loadPlayUrl();
    }

    /**
     * 往期视频播放那一期的视频，否则播放直播间当前的视频，按线路取播放地址

     */
    private void loadPlayUrl() {
        // Without a player view there is nothing to play into, so no request is made.
        if (ytxPlayerView == null) {
            return;
        }
        // If fromPreviousVideo is true and previousVideo exists, that episode's video plays. If
        // previousVideo is null, or the flag is false, liveRoom's video plays. A missing video
        // ends the call quietly.
        NewRoomVideo roomVideo = fromPreviousVideo && previousVideo != null
                ? previousVideo.getRoomVideo() : liveRoom.getRoomVideo();
        if (roomVideo == null) {
            return;
        }
        // The earlier request is cancelled first, so a slow earlier answer cannot start the wrong
        // video after a switch back to live.
        unsubscribe();
        playUrlSubscription = repository.getPlayUrl(roomVideo)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the cover is set to its not-playing state; nothing retries
                        // the request.
                        coverView.setPlayBtnState(false);
                    }

                    @Override
                    public void onNext(String url) {
                        // Each emitted address goes to play, which ignores empty ones.
                        play(url);
                    }
                });
    }

    private void play(String url) {
        // An empty address, or a fragment with no context, is ignored and leaves the cover state
        // unchanged.
        if (url == null || url.isEmpty() || getContext() == null) {
            return;
        }
        // Bind, set the address and then start, in that order: the manager must point at this
        // fragment's player view before it gets the address and begins playback.
        RecyclerPlayerManager manager = RecyclerPlayerManager.getInstance(getContext());
        manager.bindPlayerView(ytxPlayerView, 0);
        manager.setUriParam(url);
        manager.start();
        coverView.setPlayBtnState(true);
    }

    private void unsubscribe() {
        if (playUrlSubscription != null && !playUrlSubscription.isUnsubscribed()) {
            playUrlSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // The pending request is cancelled first, so its callback cannot reach the player or the
        // views after they are released and unbound.
        unsubscribe();
        if (getContext() != null) {
            RecyclerPlayerManager.getInstance(getContext()).release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
