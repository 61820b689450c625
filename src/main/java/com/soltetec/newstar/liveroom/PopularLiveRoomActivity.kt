/*
 * Hosts a live room screen. It takes the room id, period number and source from saved state or
 * from the launching intent, asks the presenter to load the room, and adds a fragment that fits
 * the room's state when the presenter calls back. Reserved, ended or text rooms first need a
 * recommended author, so showLiveRoom requests one and showRecommendAuthor adds the reserve or
 * complete fragment. Other rooms get the main fragment at once. showFinishedRoom and showVideoRoom
 * flip two flags so that repeated notices of one kind for the current period trigger one request
 * until a notice of the other kind arrives. Entering and leaving are tracked as analytics events.
 */
package com.soltetec.newstar.liveroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.nortevio.appframework.WindowHelper
import com.nortevio.ytxemotionkeyboard.KeyboardTheme
import com.soltetec.newstar.base.provider.event.EmptyStub
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity
import com.soltetec.newstar.base.support.util.StatusBarHelper
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.base.theme.Theme
import com.soltetec.newstar.liveroom.event.LiveRoomPausedEvent
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainFragment
import com.soltetec.newstar.liveroom.support.widget.FloatVideoManager
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 热门直播间界面
 */
class PopularLiveRoomActivity : CommonBaseActivity<LiveRoomPresenter>(), LiveRoomView {

    private var roomId : String? = null
    private var periodNo : String? = null
    private var newLiveRoom: NewLiveRoom? = null
    private var author: RecommendAuthor? = null
    private var mainFragment: LiveRoomMainFragment? = null
    private var roomRequested: Boolean = false
    private var roomHandled : Boolean = false
    private var startTime: Long = 0
    private var source: String? = "other"

    override fun onResumeHook() {
        LiveRoomRouter.onResume(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the theme before super.onCreate means the window is created with it.
        setTheme(R.style.LivingVideo) //切换Activity窗口主题
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular_live_room)
        // Pairs with unregister in onDestroy; while registered, an EmptyStub post reloads the
        // room.
        EventBus.getDefault().register(this)
        LiveRoomRouter.onCreate()
        StatusBarHelper.getInstance().register(this)
        WindowHelper(this, true)
        // The progress view stays until showLiveRoom, showRecommendAuthor or showLoadError
        // replaces it.
        showLoading()
        if (savedInstanceState != null) {
            // Saved state takes priority, so a recreated activity reopens the same room and
            // period. Missing keys fall back to "" for the ids and "other" for source.
            periodNo = savedInstanceState.getString("period_no", "")
            roomId = savedInstanceState.getString("room_id", "")
            source = savedInstanceState.getString("source", "other")
            supportFragmentManager.fragments.clear()
        } else {
            val intent = intent
            periodNo = intent.getStringExtra("period_no")
            roomId = intent.getStringExtra("room_id")
            // Missing extras stay null here. A null source means showLiveRoom never adds the main
            // fragment.
            source = intent.getStringExtra("source")
        }
        startTime = System.currentTimeMillis()
        // A null or empty room id never reaches the presenter from here; the error view is shown
        // instead.
        if (TextUtils.isEmpty(roomId)) {
            showLoadError()
        } else {
            presenter.loadNewLiveRoom(roomId!!, periodNo)
        }
    }

    override fun showLoading() {
        findViewById<ProgressContent>(R.id.pc_content).showProgress()
    }

    override fun createPresenter(): LiveRoomPresenter {
        return LiveRoomPresenter(this)
    }

    override fun showLiveRoom(newLiveRoom: NewLiveRoom) {
        this.newLiveRoom = newLiveRoom
        // The room is subscribed only when its period number is known; a room without periodBean
        // or periodNo is not subscribed.
        newLiveRoom.periodBean?.periodNo?.let { presenter.subscribeLiveRoom(newLiveRoom.roomId, it) }
        // For these states no fragment is added yet, and the progress view stays until
        // showRecommendAuthor runs.
        if (newLiveRoom.isOrder || newLiveRoom.isLivingEnd || newLiveRoom.isText) {
            presenter.loadRecommendAuthor(newLiveRoom.roomId)
        } else {
            newLiveRoom.roomVideo?.config?.let {
                // A video config with isLand switches both the live room theme and the keyboard
                // theme to DARK, and otherwise to NORMAL. A room without a video config keeps the
                // current theme.
                applyTheme(if (it.isLand) Theme.ThemeMode.DARK else Theme.ThemeMode.NORMAL)
            }
            findViewById<ProgressContent>(R.id.pc_content).showContent()
            source?.let {
                mainFragment = LiveRoomMainFragment.newInstance(it, newLiveRoom)
                // mainFragment is kept so that dispatchTouchEvent can ask it about closing the
                // keyboard.
                addFragment(mainFragment!!, false)
            }
        }
        // Runs on every showLiveRoom call, so each reload from showVideoRoom or from an EmptyStub
        // event logs another enter event.
        trackEnter()
    }

    private fun trackEnter() {
        SensorsBaseEvent.onEvent("enter_broadcast_video", "source", source,
                "room_id", roomId, "code", periodNo, "status", status)
    }

    /**
     * The flags are checked in the order isLiving, isOrder, isPeriod, isLivingEnd, and the first
     * true flag wins. For example, a room that is both living and order gives "zhibo". A null
     * room, or a room with no true flag, gives "other".
     */
    val status: String
        get() {
            newLiveRoom?.let {
                if (it.isLiving) {
                    return "zhibo"
                } else if (it.isOrder) {
                    return "yuyue"
                } else if (it.isPeriod) {
                    return "huikan"
                } else if (it.isLivingEnd) {
                    return "jieshu"
                }
            }
            return "other"
        }

    override fun showRecommendAuthor(recommendAuthor: RecommendAuthor) {
        author = recommendAuthor
        findViewById<ProgressContent>(R.id.pc_content).showContent()
        newLiveRoom?.let {
            // If the room now matches neither branch, the content view is shown with no fragment
            // added.
            if (it.isOrder) {
                addFragment(LiveRoomReserveFragment.newInstance(it, recommendAuthor), false)
            } else if (it.isLivingEnd || it.isText) {
                addFragment(LiveRoomCompleteFragment.newInstance(it, recommendAuthor), false)
            }
        }
    }

    fun applyTheme(theme: Theme.ThemeMode) {
        LiveRoomTheme.instance.applyTheme(theme)
        KeyboardTheme.getInstance().applyTheme(theme)
    }

    override fun showLoadError() {
        findViewById<ProgressContent>(R.id.pc_content).showError()
        // Retry reloads with the current roomId and periodNo, and the close icon finishes the
        // activity.
        findViewById<RelativeLayout>(R.id.error_view).setOnClickListener {
            roomId?.let { presenter.loadNewLiveRoom(it, periodNo) }
        }
        findViewById<AppCompatImageView>(R.id.aiv_close).setOnClickListener { finish() }
    }

    override fun showFinishedRoom(liveRoom: NewLiveRoom) {
        // The flag changes and presenter calls run on the main thread, whichever thread calls this
        // method.
        runOnUiThread {
            // Only a notice for the period currently shown counts. roomRequested blocks repeated
            // finished notices from requesting the author again until showVideoRoom resets it.
            if (newLiveRoom?.periodNo == liveRoom.periodNo) {
                newLiveRoom = liveRoom
                if (!roomRequested) {
                    presenter.loadRecommendAuthor(liveRoom.roomId)
                    roomRequested = true
                    roomHandled = false
                }
            }
        }
    }

    override fun showVideoRoom(liveRoom: NewLiveRoom) {
        runOnUiThread {
            // roomHandled blocks repeated video notices for this period until showFinishedRoom
            // clears it. The reload goes back through showLiveRoom using the notice's period
            // number.
            if (newLiveRoom?.periodNo == liveRoom.periodNo && !roomHandled) {
                showLoading()
                periodNo = liveRoom.periodNo
                presenter.loadNewLiveRoom(liveRoom.roomId, periodNo)
                roomHandled = true
                roomRequested = false
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On a finger lift, if the main fragment reports that it closed the keyboard for this raw
        // y position, the event is not dispatched to the views.
        if (ev.action == MotionEvent.ACTION_UP && mainFragment != null
                && mainFragment!!.dismissKeyboardOnTouch(ev.rawY)) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onStart() {
        super.onStart()
        val manager = FloatVideoManager.getInstance()
        // A floating video window that is still showing is closed when this screen starts.
        if (manager != null && manager.isShowing()) {
            FloatVideoManager.getInstance()?.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // When the screen is off, a pause is not treated as leaving the room, so no event is
        // posted.
        if (!powerManager.isScreenOn) {
            return
        }
        // LiveRoomPausedEvent is posted only while the loaded room is live.
        newLiveRoom?.let { if (it.isLiving) EventBus.getDefault().post(LiveRoomPausedEvent()) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Sent only if a room was loaded. staytime is whole seconds since onCreate, so for example
        // 95,400 ms gives 95.
        newLiveRoom?.let {
            SensorsDataHelper.SensorsDataBuilder()
                    .withElementContent("exit_broadcast_video")
                    .withParam("staytime", (System.currentTimeMillis() - startTime) / 1000)
                    .withParam("room_id", it.roomId)
                    .withParam("code", it.periodNo)
                    .track()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys match the ones read back in onCreate.
        super.onSaveInstanceState(outState)
        outState.putString("room_id", roomId)
        outState.putString("period_no", periodNo)
        outState.putString("source", source)
    }

    @Subscribe
    fun onLiveRoomStatusEvent(emptyStub: EmptyStub) {
        roomId?.let { presenter.loadNewLiveRoom(it, periodNo) }
    }

    companion object {
        /**
         * The extra keys match the ones onCreate reads. LiveRoomReviewDialogFragment calls this
         * with source "other".
         */
        fun newIntent(context: Context, source: String, roomId: String, periodNo: String?): Intent {
            val intent = Intent(context, PopularLiveRoomActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("room_id", roomId)
            intent.putExtra("period_no", periodNo)
            return intent
        }
    }
}
