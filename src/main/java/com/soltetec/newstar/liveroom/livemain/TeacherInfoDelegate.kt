/*
 * Shows a teacher header for a live room: name, avatar, a follow button and an online count, a
 * view count or a fan count. initViews must run first, because it fills the lateinit view fields.
 * bindData then fills the views and sets the click handlers, and updateStatus and
 * updateConcernVisibility refresh parts of the header later. In portrait, when the author is not
 * followed, a 60-second timer calls authorInfoCallback.setConcern(author, false). That call is
 * skipped when the SpUtils "mmkv_live_file" store already records a call for this room today.
 */
package com.soltetec.newstar.liveroom.livemain

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.liveroom.LiveRoomTheme
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import de.hdodenhof.circleimageview.CircleImageView

/**
 * concernListener receives follow-button clicks; authorInfoCallback receives avatar and name
 * clicks with true and the timer's call with false.
 */
class TeacherInfoDelegate(
    private val activity: FragmentActivity,
    private val concernListener: TeacherInfoListener,
    val authorInfoCallback: AuthorInfoCallback
) : ViewDelegate<TeacherInfoPresenter>(), TeacherInfoView {

    interface AuthorInfoCallback {
        fun setConcern(author: RecommendAuthor, isConcern: Boolean)
    }

    lateinit var ivAvatar: CircleImageView
    lateinit var tvTeacher: TextView
    lateinit var tvConcern: TextView
    lateinit var cvLiving: AppCompatImageView
    lateinit var tvOnlineCount: TextView
    lateinit var llLivingLayout: RelativeLayout
    lateinit var tvReviewCount: TextView
    lateinit var llReviewLayout: LinearLayout
    lateinit var tvReview: TextView

    /**
     * Nullable, so calling updateBackground before initViews leaves the background untouched.
     */
    private var teacherBg: ConstraintLayout? = null

    /**
     * Holds only the latest timer; bindData cancels it before it may start a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Both keys live in the "mmkv_live_file" store: one holds the time in millis of the last timer
     * call, the other its roomId.
     */
    private val videoFileNameKey = "live_room_video_file_name_key"
    private val videoFileNameRoomNoKey = "live_room_video_file_name_room_no_key"

    override fun createPresenter(): TeacherInfoPresenter {
        return TeacherInfoPresenter(this)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_room_delegate_teacher_info, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // updateBackground reads teacherBg, so it runs right after the lookup.
        teacherBg = findViewById(R.id.teacher_bg) as ConstraintLayout
        updateBackground()
        tvReview = findViewById(R.id.tv_review) as TextView
        tvReviewCount = findViewById(R.id.tv_review_count) as TextView
        tvTeacher = findViewById(R.id.tv_teacher) as TextView
        tvConcern = findViewById(R.id.tv_concern) as TextView
        tvOnlineCount = findViewById(R.id.tv_online_count) as TextView
        ivAvatar = findViewById(R.id.civ_avatar) as CircleImageView
        cvLiving = findViewById(R.id.cv_living) as AppCompatImageView
        llLivingLayout = findViewById(R.id.ll_living_layout) as RelativeLayout
        llReviewLayout = findViewById(R.id.ll_review_layout) as LinearLayout
    }

    fun updateStatus(online: Int, roomType: Int?) {
        showRoomStatus(online, roomType)
    }

    @SuppressLint("SetTextI18n")
    private fun showRoomStatus(online: Int, roomType: Int?) {
        // roomType 1 shows the living layout, e.g. the count plus "人在线"; 2 shows the review layout
        // with the count plus "次观看"; null or any other value changes nothing.
        when (roomType) {
            1 -> {
                llLivingLayout.visibility = View.VISIBLE
                llReviewLayout.visibility = View.GONE
                tvOnlineCount.text = NumberFormatter.format(online) + "人在线"
            }
            2 -> {
                llLivingLayout.visibility = View.GONE
                llReviewLayout.visibility = View.VISIBLE
                tvReviewCount.text = NumberFormatter.format(online) + "次观看"
            }
        }
    }

    fun bindData(author: RecommendAuthor, room: NewLiveRoom) {
        // Type 0 reuses the review layout, hides the count and shows fans, e.g. concernCount 35
        // gives "35粉丝"; other types leave the layouts to updateStatus.
        if (room.roomType == 0) {
            llLivingLayout.visibility = View.GONE
            llReviewLayout.visibility = View.VISIBLE
            tvReviewCount.visibility = View.GONE
            tvReview.visibility = View.VISIBLE
            tvReview.text = "${author.concernCount}粉丝"
        }
        tvTeacher.text = author.name
        tvConcern.visibility = if (author.concern()) View.GONE else View.VISIBLE
        Glide.with(activity).load(author.logo).placeholder(R.mipmap.ic_default_circle_avatar).error(R.mipmap.ic_default_circle_avatar).into(ivAvatar)
        // Plays the bundled GIF into cvLiving at a fixed 24x21 size.
        Glide.with(activity).asGif().format(DecodeFormat.PREFER_ARGB_8888).load(R.mipmap.ic_live_room_living)
            .override(24, 21).into(cvLiving)
        // Listeners are replaced on each bind, so they capture the latest author and room.
        tvConcern.setOnClickListener {
            trackFollow(author)
        }
        tvTeacher.setOnClickListener {
            trackAvatarClick(author, room)
        }
        ivAvatar.setOnClickListener {
            trackAvatarClick(author, room)
        }

        // Cancelling first keeps a timer from an earlier bind from firing for stale data; in
        // landscape no new timer starts.
        cancelTimer()
        if (author.isConcern != 1 && isPortrait(context)) {
            //0是未关注
            startConcernTimer(author, room)
        }
    }

    private fun startConcernTimer(author: RecommendAuthor, room: NewLiveRoom) {
        // 60000 ms total with 1000 ms ticks that are ignored; only onFinish acts.
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // The room defaults to the current roomId and the time to 0L, so with nothing
                // stored the room matches but the zero time fails the check and the flow goes on.
                val localVideoFileRoomNo = SpUtils.getString("mmkv_live_file", videoFileNameRoomNoKey, room.roomId)
                val localVideoFileName = SpUtils.getLong("mmkv_live_file", videoFileNameKey, 0L)
                // Returns early only when the stored room is this room, a time is stored, and that
                // time is today.
                if (localVideoFileRoomNo == room.roomId && localVideoFileName != 0L && DateFormatUtils.isSameDay(
                        localVideoFileName,
                        System.currentTimeMillis()
                    ) && localVideoFileRoomNo == room.roomId
                ) {
                    //一天只提示一次逻辑
                    return
                }
                // Only isConcern 0 acts; other values that are not 1 let the timer expire with no
                // effect. Storing the time and room afterwards blocks a repeat for this room
                // today.
                if (author.isConcern == 0) {
                    authorInfoCallback.setConcern(author, false)
                    SpUtils.putLong("mmkv_live_file", videoFileNameKey, System.currentTimeMillis())
                    SpUtils.putString("mmkv_live_file", videoFileNameRoomNoKey, room.roomId)
                }
            }
        }
        countDownTimer?.start()
    }

    private fun isPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Does nothing when no timer was started.
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * Avatar and name clicks both pass true to setConcern, then log the publisher id and room id.
     */
    private fun trackAvatarClick(author: RecommendAuthor, room: NewLiveRoom) {
        authorInfoCallback.setConcern(author, true)
        SensorsBaseEvent.onEvent(
            "click_broadcast_video_touxiang",
            "publisher_id",
            author.id,
            "room_id",
            room.roomId
        )
    }

    /**
     * The follow action itself is left to concernListener; the event carries fixed source and type
     * values.
     */
    private fun trackFollow(author: RecommendAuthor) {
        concernListener.onConcernClick(author)

        SensorsBaseEvent.onEvent(
            "add_follow",
            "source",
            "broadcast_video",
            "type",
            "publisher"
        )
    }

    /**
     * A null author leaves the button as it is.
     */
    fun updateConcernVisibility(author: RecommendAuthor?) {
        author?.let {
            tvConcern.visibility =
                if (it.concern()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    fun updateBackground() {
        // Reads bgResId on each call, so calling again after LiveRoomTheme changes refreshes the
        // background.
        teacherBg?.background = ContextCompat.getDrawable(context, LiveRoomTheme.instance.bgResId)
    }
}
