/*
 * Shows the end-of-broadcast screen for a live room: total report duration, online-user count, the
 * author's name and avatar (also drawn blurred as the background), a follow button, and a list of
 * recommended videos. The room and author come in through the argument bundle built by newInstance
 * and are read in onViewCreated before any view is filled, so the fragment expects to be created
 * through newInstance. Following happens in one of two ways. The follow button calls focusApi
 * directly. The teacher-info dialog calls back onConcernClick, which goes through the presenter
 * and ends in showAuthor. An EventBus TypedValue2 event keeps author.isConcern in step, and
 * updateFocusButton redraws the button from that flag.
 */
package com.soltetec.newstar.liveroom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.request.RecommendAuthorService
import com.soltetec.newstar.base.session.AppSession
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.liveroom.adapter.LiveRoomRecommendAdapter
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainPresenter
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainTeacherInfoDialogFragment
import com.soltetec.newstar.liveroom.livemain.LiveRoomMainView
import com.soltetec.newstar.liveroom.livemain.TeacherInfoListener
import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.soltetec.newstar.liveroom.support.LiveRoomApis
import com.soltetec.newstar.liveroom.support.widget.BlurTransformation
import com.soltetec.newstar.provider.interaction.ConcernPresenter
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RecommendVideoInfo
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_live_room_complete.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class LiveRoomCompleteFragment : BaseLiveRoomFragment<LiveRoomMainPresenter>(), TeacherInfoListener, LiveRoomMainView {

    companion object {
        /**
         * Both arguments may be null; the two key strings must match the ones read back in
         * onViewCreated.
         */
        fun newInstance(room: NewLiveRoom?, author: RecommendAuthor?): LiveRoomCompleteFragment {
            val fragment = LiveRoomCompleteFragment()
            val bundle = Bundle()
            bundle.putParcelable("new_live_room", room)
            bundle.putParcelable("recommend_author", author)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Typed as the service interface but backed by a ConcernPresenter, built on first use by the
     * follow button.
     */
    private val focusApi: RecommendAuthorService by lazy {
        ConcernPresenter()
    }

    /**
     * Holds the recommend-list request; focusSubscription holds the follow request, and each is
     * cancelled at a different lifecycle point (onPause versus onDestroyView).
     */
    private var subscription: Subscription? = null
    private var focusSubscription: Subscription? = null
    private lateinit var adapter: LiveRoomRecommendAdapter

    private var liveRoom: NewLiveRoom? = null
    private var author: RecommendAuthor? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_live_room_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because onViewCreated can run again when the view is recreated, and registering
        // the same subscriber twice makes EventBus throw; the matching unregister is in
        // onDestroyView.
        if (!EventBus.getDefault().isRegistered(this@LiveRoomCompleteFragment)) {
            EventBus.getDefault().register(this@LiveRoomCompleteFragment)
        }
        // Must run before initViews, which reads liveRoom and author.
        arguments?.let {
            liveRoom = it.getParcelable("new_live_room")
            author = it.getParcelable("recommend_author")
        }
        initViews()
        loadRecommendList()
    }

    override fun createPresenter(): LiveRoomMainPresenter {
        return LiveRoomMainPresenter(this)
    }

    private fun initViews() {
        iv_close.setOnClickListener {
            activity?.finish()
        }
        adapter = LiveRoomRecommendAdapter()
        // A missing time becomes "0", so begin "1000" with end missing gives 0 - 1000 = -1000 and
        // shows "--". Begin "1000" with end "4600" gives 3600, which is passed to formatDuration.
        var endTime = this.liveRoom?.periodBean?.attribute?.reportEndTime
        if (endTime.isNullOrEmpty()) {
            endTime = "0"
        }
        var startTime = this.liveRoom?.periodBean?.attribute?.reportBeginTime
        if (startTime.isNullOrEmpty()) {
            startTime = "0"
        }
        if (!StringUtils.isEmpty(endTime) && !StringUtils.isEmpty(startTime)) {
            val total = endTime.toLong() - startTime.toLong()
            if (total <= 0) {
                tv_total_time.text = "--"
            } else {
                tv_total_time.text = DateFormatter.formatDuration(total)
            }
        } else {
            tv_total_time.text = "--"
        }
        rv_recommend.adapter = adapter
        tv_number.text = this.liveRoom?.onlineUser.toString()

        // When not logged in this opens the free-login flow instead. Otherwise it follows the
        // author directly and, on success, locks the button in the followed state. It also posts
        // TypedValue2(1), which onConcernChangedEvent here and in any other subscriber receives as
        // isConcern = 1.
        tv_focus.setOnClickListener {
            if (!AppSession.isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(activity, "other")
            } else {
                focusSubscription = focusApi.fetchRecommendAuthor(author?.id!!,
                        ConcernPresenter.getConcernStatus(),
                        AppSession.getUser().token).subscribe(object : BaseNetSubscriber<Result<RecommendAuthor>>() {
                    override fun onNext(result: Result<RecommendAuthor>) {
                        ToastUtils2.showToast("关注成功")
                        tv_focus.text = "已关注"
                        tv_focus.setTextColor(context?.resources!!.getColor(R.color.color_999999))
                        tv_focus.isClickable = false
                        EventBus.getDefault().post(TypedValue2(1))
                    }
                })
            }

        }
        // Opens the tapped recommended video's live room, identified by its room and period
        // numbers, with source "other".
        adapter.setOnItemChildClickListener { adapter, _, position ->
            val info: RecommendVideoInfo = adapter.data[position] as RecommendVideoInfo
            context?.let {
                it.startActivity(PopularLiveRoomActivity.newIntent(this@LiveRoomCompleteFragment.context!!, "other", info.roomNo, info.periodNo))
            }
        }
        // Passes this fragment as the dialog's TeacherInfoListener, so follow taps inside the
        // dialog arrive at onConcernClick.
        rl_head_container.setOnClickListener {
            activity?.let {
                val activity: FragmentActivity = it
                LiveRoomMainTeacherInfoDialogFragment.showFragment(activity.supportFragmentManager,
                        this@LiveRoomCompleteFragment.author!!, this@LiveRoomCompleteFragment, true)
            }
        }
        tv_teacher_name.text = this.author?.name

        Glide.with(context!!)
                .load(this@LiveRoomCompleteFragment.author?.logo)
                .placeholder(R.mipmap.ic_default_circle_avatar)
                .error(R.mipmap.ic_default_circle_avatar)
                .into(civ_avatar)

        // A second load of the same logo, decoded as RGB_565 and blurred, serves as the page
        // background.
        Glide.with(context!!)
                .load(this@LiveRoomCompleteFragment.author?.logo)
                .format(DecodeFormat.PREFER_RGB_565)
                .transform(BlurTransformation(1.0f, 50, 12))
                .into(iv_bg_image)
    }

    /**
     * Starts a follow only when the author is not yet followed and liveRoom is set; the
     * presenter's result comes back through showAuthor.
     */
    override fun onConcernClick(author: RecommendAuthor) {
        if (!AppSession.isLogin()) {
            showFreeLogin()
            return
        }
        if (!author.concern()) {
            this.liveRoom?.let {
                presenter.loadTeacherInfo(author.id, it)
            }
        }
    }

    /**
     * Copies the returned follow flag onto the stored author and pushes that author into the open
     * dialog; the button is redrawn even when the result is null.
     */
    override fun showAuthor(author: RecommendAuthor?) {
        author?.let {
            ToastUtils2.showToast("关注成功")
            this@LiveRoomCompleteFragment.author?.isConcern = it.isConcern
            LiveRoomMainTeacherInfoDialogFragment.updateAuthor(activity?.supportFragmentManager!!, this@LiveRoomCompleteFragment.author!!)
        }
        updateFocusButton()
    }

    override fun onResume() {
        super.onResume()
        updateFocusButton()
    }

    /**
     * Followed gives grey, unclickable text; otherwise blue and clickable. Called from onResume
     * and showAuthor, and it relies on author being non-null.
     */
    fun updateFocusButton() {
        if (this.author?.concern()!!) {
            tv_focus.text = "已关注"
            tv_focus.setTextColor(context?.resources!!.getColor(R.color.color_999999))
            tv_focus.isClickable = false
        } else {
            tv_focus.text = "关注"
            tv_focus.setTextColor(context?.resources!!.getColor(R.color.color_3D7DFF))
            tv_focus.isClickable = true
        }
    }

    //加载推荐列表
    private fun loadRecommendList() {
        cancelSubscription(subscription)
        // Any earlier list request is cancelled first so only one is in flight. Results arrive on
        // the main thread, and a null or empty list leaves the adapter's current data in place.
        subscription = LiveRoomApis.getLiveRoomApi().getRecommendVideos(100, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseNetSubscriber<Result<List<RecommendVideoInfo>>>() {
                    override fun onNext(result: Result<List<RecommendVideoInfo>>) {
                        if (result.data != null && !result.data.isEmpty()) {
                            adapter.setNewData(result.data)
                        }
                    }
                })
    }

    /**
     * Skips null or already-finished subscriptions, so it can be called at any lifecycle point.
     */
    private fun cancelSubscription(target: Subscription?) {
        if (target != null && !target.isUnsubscribed) {
            target.unsubscribe()
        }
    }

    /**
     * The list request is dropped on pause and not reissued on resume; it is only started from
     * onViewCreated.
     */
    override fun onPause() {
        super.onPause()
        cancelSubscription(subscription)
    }

    /**
     * The follow request is kept alive until the view is destroyed, and the EventBus registration
     * from onViewCreated ends here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelSubscription(focusSubscription)
        EventBus.getDefault().unregister(this@LiveRoomCompleteFragment)
    }

    /**
     * Stores the event's count as the author's follow flag; the button itself only changes on the
     * next onResume or showAuthor.
     */
    @Subscribe
    fun onConcernChangedEvent(event: TypedValue2) {
        this@LiveRoomCompleteFragment.author?.isConcern = event.count;
    }

}
