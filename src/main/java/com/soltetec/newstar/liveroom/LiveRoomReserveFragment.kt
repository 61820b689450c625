/*
 * Shows a reservation screen for an upcoming live-room period, built from a NewLiveRoom and a
 * RecommendAuthor passed in the fragment arguments. onViewCreated reads those arguments, fills in
 * the title, start time, blurred background and reminder button, and fetches the reservation
 * status. onResume fetches the status again, reloads the recommended author, attaches the
 * teacher-info delegate and starts a countdown to the period's start. Tapping the reminder asks
 * for login first, then either sends a reserve request or opens a notification dialog. Follow
 * clicks go through the presenter and come back through showAuthor, which updates the delegate and
 * the teacher info dialog.
 */
package com.soltetec.newstar.liveroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.base.provider.event.EmptyStub
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NotificationHelper
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.liveroom.livemain.AuthorPresenter
import com.soltetec.newstar.liveroom.livemain.AuthorView
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainTeacherInfoDialogFragment
import com.soltetec.newstar.liveroom.livemain.TeacherInfoDelegate
import com.soltetec.newstar.liveroom.livemain.TeacherInfoListener
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.soltetec.newstar.liveroom.support.widget.BlurTransformation
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.ReservationInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LiveRoomReserveFragment : BaseLiveRoomFragment<AuthorPresenter>(), TeacherInfoListener, AuthorView, TeacherInfoDelegate.AuthorInfoCallback {

    private var liveRoom: NewLiveRoom? = null
    private var recommendAuthor: RecommendAuthor? = null
    /**
     * mSubscription holds the status request and reserveSubscription holds the reserve request;
     * each is cancelled before it is replaced, and again in onPause.
     */
    private var mSubscription: Subscription? = null
    private var reserveSubscription: Subscription? = null
    /**
     * Created on first access through teacherInfoPresenter, so activity!! is only evaluated once
     * the fragment is attached.
     */
    private val teacherInfoPresenterLazy = lazy { TeacherInfoDelegate(activity!!, this, this) }

    private var countDownTimer: CountDownTimer? = null

    override fun createPresenter(): AuthorPresenter {
        return AuthorPresenter(this)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Stops the delegate's timer whenever the fragment is hidden from the user.
        teacherInfoPresenter.cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        loadReserveStatus()
        // Nothing in this block runs when no room was passed in the arguments.
        liveRoom?.let {
            presenter.loadRecommendAuthor(it.roomId)
            // Needs the view from onCreateView, so view!! holds only while the view exists; the
            // attach is repeated on every resume.
            teacherInfoPresenter.attach(this, view!!.findViewById<FrameLayout>(R.id.fl_teacher_info))
            recommendAuthor?.let { author -> teacherInfoPresenter.bindData(author, it) }
            // The follower count falls back to 0 when there is no author or no count.
            teacherInfoPresenter.updateStatus(recommendAuthor?.concernCount?.toInt() ?: 0, it.roomType)

            //开始倒计时
            val startTime = it.periodBean?.attribute?.reportBeginTime
            // Start time in milliseconds minus now; e.g. a start of 1,000,000 with now at 940,000
            // gives 60,000, so the timer runs one minute. A missing start time gives 0, and
            // CountDownTimer then calls onFinish at once.
            val countDownTime = startTime?.toLong()?.minus(System.currentTimeMillis())
            // A new timer is built on each resume; onPause cancels the previous one.
            countDownTimer = object : CountDownTimer(countDownTime ?: 0, 1000) {
                override fun onTick(countDownTime: Long) {
                    // onTick receives the milliseconds still remaining, formatted for display.
                    view!!.findViewById<TextView>(R.id.tv_current_time).text = DateFormatter.formatCountDown(countDownTime)
                }

                override fun onFinish() {
                    // Posted once the countdown reaches zero, so EventBus subscribers can react to
                    // the period starting.
                    EventBus.getDefault().post(EmptyStub())
                }
            }
            countDownTimer?.start()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_room_reserve, container, false)
    }

    /**
     * The single reminder view shows both states, switching text, text colour and background
     * drawable together.
     */
    private fun setRemindView(text: String, color: Int, background: Int) {
        view!!.findViewById<TextView>(R.id.tv_remind).text = text
        view!!.findViewById<TextView>(R.id.tv_remind).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_remind).setBackgroundResource(background)
    }

    /**
     * 加载传递过来的Bundle数据
     */
    private fun loadArguments() {
        val arguments = arguments
        if (arguments != null) {
            // Either value stays null if its key is missing; later code mostly reads them
            // null-safely.
            liveRoom = arguments.getParcelable(NEW_LIVE_ROOM)
            recommendAuthor = arguments.getParcelable(RECOMMEND_AUTHOR)
        }
    }

    private fun bindViews() {
        view!!.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            activity?.finish()
        }

        view!!.findViewById<TextView>(R.id.tv_period_name).text = liveRoom?.periodBean?.title
        // The start time is parsed as epoch milliseconds and falls back to 0 when missing.
        view!!.findViewById<TextView>(R.id.tv_start_time).text = DateFormatter.formatTime(liveRoom?.periodBean?.attribute?.reportBeginTime?.toLong()
                ?: 0)
        view!!.findViewById<TextView>(R.id.tv_remind).setOnClickListener {
            // A logged-out user is sent to login with the source "other", and no request is made.
            if (!AppSession.isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(activity, "other")
                return@setOnClickListener
            }

            // With notifications on, the reservation is sent; with them off, only the dialog
            // appears and nothing is sent.
            if (NotificationHelper.isNotificationEnabled(context)) {
                requestReserve()
            } else {
                val setRemindDialogFragment = SetRemindDialogFragment.newInstance()
                val fragmentManager = fragmentManager!!
                setRemindDialogFragment.show(fragmentManager, "SetRemindDialogFragment")
            }
        }

        // The background is the author's logo, decoded as RGB_565 and blurred; the loading image
        // is shown both while loading and on error.
        Glide.with(this)
                .load(recommendAuthor?.logo)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(BlurTransformation(1f, 50, 6))
                .placeholder(R.mipmap.ic_live_room_bg_loading)
                .error(R.mipmap.ic_live_room_bg_loading)
                .into(view!!.findViewById<ImageView>(R.id.iv_bg_image))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the registration matches the
        // view's lifetime.
        EventBus.getDefault().register(this)
        // Arguments must be loaded first, because bindViews and loadReserveStatus both read
        // liveRoom.
        loadArguments()
        bindViews()
        loadReserveStatus()

    }

    override fun showAuthor(author: RecommendAuthor?) {
        // Reloads the recommended author for the room, passing an empty id when there is no room.
        presenter.loadRecommendAuthor(liveRoom?.roomId ?: "")
        author?.let {
            ToastUtils2.show("关注成功")
            // Only the follow flag is copied; the recommendAuthor!! below throws if no author came
            // in the arguments.
            recommendAuthor?.isConcern = it.isConcern
            teacherInfoPresenter.updateConcernVisibility(recommendAuthor)
            activity?.let { activity ->
                val supportFragmentManager = activity.supportFragmentManager
                LiveRoomMainTeacherInfoDialogFragment.updateAuthor(supportFragmentManager, recommendAuthor!!)
            }
        }
    }

    /**
     * Rebinds the delegate with fresh author details, but only when a room is known.
     */
    override fun showAuthorDetail(author: RecommendAuthor) {
        liveRoom?.let { teacherInfoPresenter.bindData(author, it) }
    }

    /**
     * Opens the teacher info dialog for the author, with the given follow state.
     */
    override fun setConcern(author: RecommendAuthor, isConcern: Boolean) {
        activity?.let { it ->
            val supportFragmentManager = it.supportFragmentManager
            LiveRoomMainTeacherInfoDialogFragment.showFragment(supportFragmentManager, author, this, isConcern)
        }
    }

    override fun onConcernClick(author: RecommendAuthor) {
        if (!AppSession.isLogin()) {
            showFreeLogin()
            return
        }
        // A follow request is sent only when the author is not yet followed; otherwise the click
        // does nothing here.
        if (!author.concern()) {
            liveRoom?.let {
                presenter.loadAuthor(author.id, it)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadReserveStatus() {
        // Cancels any earlier status request, so its response cannot land after a newer one.
        unsubscribeQuietly(mSubscription)
        mSubscription = LiveRoomApis.getLiveRoomApi()
                .reserveStatus(liveRoom?.roomId, AppSession.getUser().roomToken, liveRoom?.periodNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseNetSubscriber<Any>() {
                    override fun onNext(t: Any?) {
                        // Unchecked cast; a different payload type makes it throw
                        // ClassCastException.
                        t as Result<ReservationInfo>
                        // A response without data leaves the reminder view and count unchanged.
                        if (t.data != null) {
                            //true是预约
                            if (t.data.isOrder()) {
                                setRemindView("已设置提醒", context!!.resources.getColor(R.color.color_333333), R.drawable.live_room_bg_remind_gray_round)
                            } else {
                                setRemindView("设置提醒", context!!.resources.getColor(R.color.white), R.drawable.live_room_bg_remind_blue_round)
                            }
                            // Shows the reservation count followed by "人预约".
                            view!!.findViewById<TextView>(R.id.tv_reserve_num).text = t.data.count.toString() + "人预约"
                        }
                    }
                })
    }


    override fun onPause() {
        super.onPause()
        // Pending network calls and the countdown stop while paused; onResume restarts the
        // countdown and the status request.
        unsubscribeQuietly(mSubscription)
        // Stops the reserve request as well, so its result is not applied while paused.
        unsubscribeQuietly(reserveSubscription)
        countDownTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onConcernChangedEvent(typedValue2: TypedValue2) {
        // The event's count is used directly as the follow flag of the current author.
        recommendAuthor?.isConcern = typedValue2.count
    }

    private val teacherInfoPresenter: TeacherInfoDelegate
        get() = teacherInfoPresenterLazy.value

    companion object {
        const val NEW_LIVE_ROOM = "new_live_room"
        const val RECOMMEND_AUTHOR = "recommendAuthor"

        /**
         * Either argument may be null; both are stored under the keys that loadArguments reads
         * back.
         */
        fun newInstance(newLiveRoom: NewLiveRoom?, recommendAuthor: RecommendAuthor?): LiveRoomReserveFragment {
            val liveRoomReserveFragment = LiveRoomReserveFragment()
            val bundle = Bundle()
            bundle.putParcelable(NEW_LIVE_ROOM, newLiveRoom)
            bundle.putParcelable(RECOMMEND_AUTHOR, recommendAuthor)
            liveRoomReserveFragment.arguments = bundle
            return liveRoomReserveFragment
        }
    }

    /**
     * 取消仍未取消的订阅
     */
    private fun unsubscribeQuietly(subscription: Subscription?) {
        // Skips null subscriptions and those already unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    private fun requestReserve() {
        // Cancels an earlier reserve request before sending a new one.
        unsubscribeQuietly(reserveSubscription)
        // Without a room, nothing is sent.
        liveRoom?.let { it ->
            reserveSubscription = LiveRoomApis.getLiveRoomApi().reserveRoom(it.roomId, AppSession.getUser().roomToken, it.periodNo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseNetSubscriber<Any>() {
                        override fun onNext(t: Any?) {
                            t as Result<ReservationInfo>
                            handleReserveResult(t)
                        }

                        @SuppressLint("SetTextI18n")
                        private fun handleReserveResult(result: Result<ReservationInfo>) {
                            // A reply without data changes nothing on screen.
                            if (result.data == null) {
                                return
                            }

                            //true是预约
                            if (result.data.isOrder()) {
                                // The server's isOrder reply, not the tap itself, decides which
                                // state is shown.
                                ToastUtils2.show("设置成功")
                                // Logs the analytics event with the room id and the author id,
                                // which may be null.
                                SensorsBaseEvent.onEvent("click_broadcast_video_yuyue", "room_id", it.roomId, "publisher_id", recommendAuthor?.id)
                                setRemindView("已设置提醒", context!!.resources.getColor(R.color.color_333333), R.drawable.live_room_bg_remind_gray_round)
                            } else {
                                ToastUtils2.show("取消提醒")
                                setRemindView("设置提醒", context!!.resources.getColor(R.color.white), R.drawable.live_room_bg_remind_blue_round)
                            }
                            // Updates the count from the reply, in the same format used by
                            // loadReserveStatus.
                            view!!.findViewById<TextView>(R.id.tv_reserve_num).text = result.data.count.toString() + "人预约"

                        }
                    })
        }
    }
}
