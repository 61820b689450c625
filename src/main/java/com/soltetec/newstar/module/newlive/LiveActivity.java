/*
 * Opens a live video room: it works out the room and period to show, fetches the room and hosts a
 * LiveRoomFragment for it. Values come from intent extras on first launch, and from the Bundle
 * written by onSaveInstanceState, under the same keys, after recreation. When fromPreviousVideo is
 * set, room and period numbers are read from the NewPreviousVideo instead of the plain string
 * keys. The room is fetched on the IO scheduler and handled on the main thread, where it either
 * replaces the progress view or shows an error. onDestroy cancels the request.
 */
package com.soltetec.newstar.module.newlive;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.BaseActivity;
import com.nortevio.support.core.utils.ToastUtils;
import com.soltetec.kepler.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.newlive.video.LiveRoomFragment;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.NewPreviousVideo;
import com.sina.ggt.httpprovider.data.RecommendAuthor;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.live.LiveApiFactory;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class LiveActivity extends BaseActivity implements ProgressContent.ProgressItemClickListener {

    /**
     * 是否是上一期的视频源
     */
    private boolean fromPreviousVideo;
    /**
     * Only meaningful when fromPreviousVideo is true; it is saved and restored only in that case.
     */
    private NewPreviousVideo previousVideo;

    private String roomNo;
    private String periodNo;
    /**
     * Defaults to empty so that, when the intent lacks this extra, the equals check and tracking
     * get a non-null value.
     */
    private String source = "";

    private String periodSource = "";

    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    private Subscription roomSubscription;
    private NewLiveRoom liveRoom;
    private long startTime = 0;
    private RecommendAuthor author;
    /**
     * Stays zero when no company_id extra was passed or restored.
     */
    private int companyId;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("key_live_room", roomNo);
        outState.putString("key_live_room_no", periodNo);
        outState.putString("source", source);
        outState.putString("key_live_period_source", periodSource);
        outState.putInt("company_id", companyId);
        outState.putParcelable("auther", author);
        // The previous-video entries are written only when the flag is set, so the containsKey
        // check in initData leaves fromPreviousVideo false for ordinary rooms.
        if (fromPreviousVideo) {
            outState.putBoolean("from_previous_video", fromPreviousVideo);
            outState.putParcelable("previous_video", previousVideo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.soltetec.newstar.R.layout.activity_live_app);
        ButterKnife.bind(this);

        progressContent.setProgressItemClickListener(this);
        // initData must run after ButterKnife.bind, because it shows the progress view through the
        // bound progressContent.
        initData(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Tracking runs after initData, so source and roomNo are already filled in.
        trackEnterBroadcast();
        //记录进入时间
        startTime = System.currentTimeMillis();
    }

    /**
     * 埋点 进入直播视频直播间
     */
    private void trackEnterBroadcast() {
        new SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_broadcast_video")
                .withParam("source", source)
                .withParam("room_id", roomNo)
                .track();
    }

    private void initData(Bundle savedInstanceState) {
        progressContent.showProgress();

        // A non-null Bundle means the activity is being recreated, so the saved state wins over
        // the intent that first launched it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("from_previous_video")) {
                fromPreviousVideo = savedInstanceState.getBoolean("from_previous_video");
            }
            if (fromPreviousVideo) {
                previousVideo = savedInstanceState.getParcelable("previous_video");
                // If the parcelable is missing, roomNo and periodNo stay null and loadRoom is
                // called with a null room number.
                if (previousVideo != null) {
                    roomNo = previousVideo.getRoomNo();
                    periodNo = previousVideo.getPeriodNo();
                }
            } else {
                roomNo = savedInstanceState.getString("key_live_room");
                periodNo = savedInstanceState.getString("key_live_room_no");
            }
            periodSource = savedInstanceState.getString("key_live_period_source");
            source = savedInstanceState.getString("source");
            author = savedInstanceState.getParcelable("auther");
            companyId = savedInstanceState.getInt("company_id", 0);
        } else {
            if (getIntent() != null) {
                if (getIntent().hasExtra("from_previous_video")) {
                    fromPreviousVideo = getIntent().getBooleanExtra("from_previous_video", false);
                }
                if (fromPreviousVideo) {
                    previousVideo = getIntent().getParcelableExtra("previous_video");
                    if (previousVideo != null) {
                        roomNo = previousVideo.getRoomNo();
                        periodNo = previousVideo.getPeriodNo();
                    }
                } else {
                    // Unlike the other extras, this one is read without a hasExtra check, so it
                    // becomes null when absent.
                    roomNo = getIntent().getStringExtra("key_live_room");
                    if (getIntent().hasExtra("key_live_room_no")) {
                        periodNo = getIntent().getStringExtra("key_live_room_no");
                    }
                }
                if (getIntent().hasExtra("source")) {
                    source = getIntent().getStringExtra("source");
                }
                if (getIntent().hasExtra("key_live_period_source")) {
                    periodSource = getIntent().getStringExtra("key_live_period_source");
                }
                if (getIntent().hasExtra("auther")) {
                    author = getIntent().getParcelableExtra("auther");
                }
                if (getIntent().hasExtra("company_id")) {
                    companyId = getIntent().getIntExtra("company_id", 0);
                }
            }
        }

        loadRoom(roomNo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //获取当前屏幕方向。及横竖屏状态
        getRequestedOrientation();
    }


    /**
     * Fetches the room on the IO scheduler and hands result.data to showLiveRoom on the main
     * thread; a failure replaces the progress view with the error state.
     */
    private void loadRoom(String roomId) {
        if (roomSubscription != null && roomSubscription.isUnsubscribed()) {
            roomSubscription.unsubscribe();
        }

        roomSubscription = LiveApiFactory.getNewLiveApi()
                .getRoomByRoomNo(roomId, 100, "")
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<NewLiveRoom>>() {
                    @Override
                    public void onNext(Result<NewLiveRoom> result) {
                        showLiveRoom(result.data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        progressContent.showError();
                    }
                });
    }

    private void showLiveRoom(NewLiveRoom liveRoom) {
        // A response without room data is treated as no video: a toast is shown and the activity
        // closes instead of showing an empty room.
        if (liveRoom == null) {
            ToastUtils.showToast(this, "暂无视频信息");
            finish();
        } else {
            progressContent.showContent();
            this.liveRoom = liveRoom;

            LiveRoomFragment fragment;
            //根据直播来源,生成相应参数的fragment
            if ("key_live_period_source".equals(periodSource)) {
                fragment = LiveRoomFragment.newInstance(liveRoom, author, "key_live_period_source");
            } else if (fromPreviousVideo) {
                fragment = LiveRoomFragment.newInstance(liveRoom, author, "", true, previousVideo);
            } else {
                fragment = LiveRoomFragment.newInstance(liveRoom, author, "");
            }
            replaceFragment(fragment, false);
        }
    }

    /**
     * In landscape the first back press only switches to portrait and is consumed; a second press,
     * now in portrait, goes to the default handling.
     */
    @Override
    public boolean onHandleBack() {

        //判断是否横屏
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //返回之前先转为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onHandleBack();
        }

    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending room request so its callbacks cannot touch progressContent or start a
        // fragment after the activity is gone.
        if (roomSubscription != null && !roomSubscription.isUnsubscribed()) {
            roomSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
