/*
 * Shows one live room: a top advertisement, the room title and heat, a teacher list and a comment
 * feed that pages back through history. loadData asks the presenter for the ad, teachers, room and
 * online users, and each result comes back through a NewLiveView callback. showRoom then starts
 * the first comment load, which uses sequenceNo as a cursor that each comment page moves on. A
 * text-size factor is kept in SpUtils and applied to the header views and to every comment.
 * EventBus carries text-size changes and follow-state changes in and out.
 */
package com.soltetec.newstar.module.headline.publisher.newlive

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.TypedValue2
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.headline.publisher.LiveSelectedAdapter
import com.soltetec.newstar.module.headline.publisher.RiskWarningDialogFragment
import com.soltetec.newstar.module.headline.publisher.TeacherIntroduceDialogFragment
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.setting.textsize.TextSizeChangedEvent
import com.soltetec.newstar.module.me.setting.textsize.TextSizeDialog
import com.soltetec.newstar.support.utils.BannerHandler
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.soltetec.newstar.support.widget.adapterHelper.LoadMoreFootView
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.LiveRoomTeacher
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.NewLiveCommentResult
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.TeacherAndAssistantReault
import com.sina.ggt.httpprovider.data.live.OnliveUser
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import kotlinx.android.synthetic.main.fragment_live_broadcast.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewLiveFragment : NBLazyFragment<NewLivePresenter>(), BaseQuickAdapter.RequestLoadMoreListener, NewLiveView {

    private lateinit var rlAdvertisementLayout: RelativeLayout
    private lateinit var tvAdvertisement: TextView
    private lateinit var tvAdLabel: TextView
    private lateinit var adapter: LiveSelectedAdapter

    //先默认它是0
    private var heat: Int = 0
    private var companyId: Int = 0
    /**
     * Cursor for comment paging: 0 on the first load and after a pull-to-refresh, then the
     * sequenceNo of the last item of each page after reversing.
     */
    private var sequenceNo: Long = 0

    //字体大小
    private var textSize: Float = 0f

    /**
     * First banner from the last showBanners call; it stays null until a non-empty list arrives,
     * so an ad click before then does nothing.
     */
    private var advertisement: BannerData? = null
    private var roomNo: String? = null
    private var periodNo: String? = null
    private var lastPeriodNo: String? = null
    private var sourceType: String? = null

    //是否加载加载历史评论
    private var isLoadingMore: Boolean = false

    //可见不可见变化
    private var isFirstInvisible: Boolean = false
    private var author: RecommendAuthor? = null
    /**
     * Kept so onUserInvisible can dismiss the dialog when the page is hidden.
     */
    private var riskWarningDialog: RiskWarningDialogFragment? = null
    /**
     * Built by showTeachers and copied into an ArrayList when the introduction dialog opens.
     */
    private var teachers: List<LiveRoomTeacher> = listOf()

    /**
     * The one list handed to the adapter; both comment callbacks append to it, and only a fresh
     * load that is not a load-more clears it.
     */
    private val comments: ArrayList<NewLiveComment> = arrayListOf()

    //房间名称
    private var roomTitle: String = ""

    //房间介绍
    private var roomIntroduction: String = ""

    //房间类型
    private var roomType: Int? = 0

    //房间状态
    private var roomStatus: Int? = 0

    companion object {
        /**
         * The bundle keys match the ones loadArguments reads; ROOM_NO must be set, because
         * onViewCreated dereferences roomNo with !!.
         */
        fun newInstance(roomNo: String, periodNo: String, author: RecommendAuthor, type: String): NewLiveFragment {
            return NewLiveFragment().apply {
                val bundle = Bundle()
                bundle.putString("ROOM_NO", roomNo)
                bundle.putString("PERIOD_NO", periodNo)
                bundle.putParcelable("AUTHOR", author)
                bundle.putString("SOURCE_TYPE", type)
                arguments = bundle
            }
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_live_broadcast
    }

    override fun createPresenter(): NewLivePresenter {
        return NewLivePresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps a recreated view from registering twice, which EventBus rejects;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // A stored factor of 0f means none was chosen yet, and initListeners then keeps the
        // layout's default sizes.
        textSize = SpUtils.get("mmkv_live_file", "live_font_file_name_key", 0f)

        // Arguments must be read before the risk check below, which needs roomNo.
        loadArguments()
        //首次进入该房间时显示风险提示弹窗
        val roomNoList = SpUtils.get("mmkv_live_file", "live_room_no_set_file_name_key", "")
        // The shown room numbers are kept as one concatenated string and checked with contains, so
        // the dialog appears only the first time a given room is opened.
        if (!roomNoList.contains(roomNo!!)) {//不包含 显示
            SpUtils.put("mmkv_live_file", "live_room_no_set_file_name_key", roomNoList + roomNo)
            showRiskWarningDialog()
        }
        initViews(view)
        initListeners()
        loadData()
    }

    private fun initViews(view: View) {
        refresh_layout.setRefreshHeader(HeaderRefreshView(activity))
        // A refresh resets the cursor and the load-more flag, so the next showComments replaces
        // the list instead of appending to it.
        refresh_layout.setOnRefreshListener { _ ->
            sequenceNo = 0
            isLoadingMore = false
            //刷新页面
            loadData()
        }
        rlAdvertisementLayout = view.findViewById(R.id.rl_advertisement_layout)
        tvAdvertisement = view.findViewById(R.id.tv_advertisement)
        tvAdLabel = view.findViewById(R.id.tv_ad_label)
    }

    override fun onFirstUserInvisible() {
        super.onFirstUserInvisible()
        //第一次不可见
        isFirstInvisible = true
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // This runs only after the page has once been hidden, and only for audio or view_point
        // sources. It uses its own stored key, separate from the check in onViewCreated.
        if (isFirstInvisible && (sourceType == "audio" || sourceType == "view_point")) {
            //音频、观点来源的房间首次可见时弹窗
            val roomNoList = SpUtils.get("mmkv_live_file", "no_live_room_no_set_file_name_key", "")
            if (!roomNoList.contains(roomNo!!)) {//不包含 显示
                SpUtils.put("mmkv_live_file", "no_live_room_no_set_file_name_key", roomNoList + roomNo)
                showRiskWarningDialog()
            }
        }
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        riskWarningDialog?.dismiss()
    }


    private fun loadArguments() {
        if (arguments != null) {
            roomNo = arguments!!.getString("ROOM_NO")
            periodNo = arguments!!.getString("PERIOD_NO")
            author = arguments!!.getParcelable("AUTHOR")
            sourceType = arguments!!.getString("SOURCE_TYPE")
        }
    }

    private fun initListeners() {
        adapter = LiveSelectedAdapter()
        rv_comment_list.adapter = adapter
        // Clears any image URLs left in the new adapter before comments are bound.
        adapter.getImageUrls().clear()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_live_focus -> {
                    // Any comment's follow button acts on the page author, not on that comment's
                    // writer; the comment supplies only the current isConcern value.
                    toggleFollow(adapter.data[position] as NewLiveComment)
                }
            }
        }

        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(this, rv_comment_list)
        adapter.setLoadMoreView(LoadMoreFootView())
        rlAdvertisementLayout.setOnClickListener { onAdvertisementClick() }
        tv_room_name.setOnClickListener { showTeacherIntroduceDialog() }
        tv_heat_num.setOnClickListener { showTeacherIntroduceDialog() }
        iv_set_text_size.setOnClickListener {
            trackEvent("click_broadcast_text_setting", roomNo, author?.id)
            TextSizeDialog().showBottom(activity)
        }
        //初始化设置字体
        if (textSize != 0f) {
            // Base sizes 13, 17 and 12 sp are multiplied by the factor. For example, a factor of
            // 1.2 gives 15.6, 20.4 and 14.4.
            tvAdvertisement.textSize = 13 * textSize
            tv_room_name.textSize = 17 * textSize
            tv_heat_num.textSize = 12 * textSize
        }
    }

    private fun onAdvertisementClick() {
        advertisement?.apply {
            trackAdClick(title, this.link)
            BannerHandler.openBanner(this, context, "broadcast_advertisement")
        }
    }

    private fun showTeacherIntroduceDialog() {
        trackEvent("click_broadcast_intro", roomNo, author?.id)
        // heat, roomTitle and roomIntroduction are whatever the latest online-user and room
        // callbacks stored; before those arrive they are 0 and empty strings.
        val teacherIntroduceDialogFragment = TeacherIntroduceDialogFragment.newInstance(roomIntroduction, roomTitle, heat, ArrayList(teachers))
        teacherIntroduceDialogFragment.show(fragmentManager!!, "TeacherIntroduceDialogFragment")
    }

    /**
     * 通用事件（点击）
     */
    private fun trackEvent(eventName: String, roomNo: String?, publisherId: String?) {
        // Properties are sent as key/value pairs in order, so publisherId is sent under
        // "publisher_id" and roomNo under "room_id".
        SensorsBaseEvent.onEvent(eventName,
                "publisher_id", publisherId,
                "room_id", roomNo)
    }

    private fun trackAdClick(title: String?, url: String?) {
        SensorsBaseEvent.onEvent("click_broadcast_ad",
                "title", title,
                "url", url,
                "position", "zhibo",
                "type", "textlink")
    }

    private fun showRiskWarningDialog() {
        riskWarningDialog = RiskWarningDialogFragment.newInstance()
        riskWarningDialog?.show(fragmentManager!!, "RiskWarningDialogFragment")
    }

    /**
     * 关注按钮操作
     */
    private fun toggleFollow(comment: NewLiveComment) {
        val userHelper = UserHelper.getInstance()
        if (userHelper.isLogin) {
            // isConcern 0 means not followed, so it follows; any other value unfollows.
            if (comment.isConcern == 0) {
                presenter.followAuthor(author!!.id)
                SensorsBaseEvent.onEvent("add_follow",
                        "source", "publisherpage_zhibo",
                        "type", "publisher")
            } else {
                presenter.unfollowAuthor(author!!.id)
                SensorsBaseEvent.onEvent("cancel_follow",
                        "source", "publisherpage_zhibo",
                        "type", "publisher")
            }
        } else {
            // Without a login, the user gets a toast and the free-login flow, and no request is
            // sent.
            ToastUtils2.show("请先登录")
            FreeLoginManager.getInstance().loginWithSource(activity, "other")
        }
    }

    override fun onFollowSuccess() {
        // This fragment is also subscribed to TypedValue2, so onConcernChangedEvent receives this
        // post as well as other screens do.
        EventBus.getDefault().post(TypedValue2(author!!.id))
        adapter.setVisibleMode(1)
    }

    override fun onUnfollowSuccess() {
        EventBus.getDefault().post(TypedValue2(author!!.id))
        adapter.setVisibleMode(0)
    }

    override fun showBanners(data: List<BannerData>) {
        if (data.isNotEmpty()) {
            rlAdvertisementLayout.visibility = View.VISIBLE
            advertisement = data[0]
            // The label shows at most four characters: "Breaking" becomes "Brea", and an empty or
            // null title shows "--".
            if (StringUtils.isEmpty(advertisement?.title)) {
                tvAdLabel.text = "--"
            } else if (advertisement!!.title!!.length > 4) {
                tvAdLabel.text = advertisement?.title?.substring(0, 4)
            } else {
                tvAdLabel.text = advertisement?.title
            }
            // A null or empty shareDescription shows as an empty string rather than "null".
            tvAdvertisement.text = if (StringUtils.isEmpty(advertisement?.shareDescription)) "" else advertisement?.shareDescription

        } else {
            rlAdvertisementLayout.visibility = View.GONE
        }
    }

    override fun showOnlineUser(onLineUser: OnliveUser) {
        // A web count that is not numeric becomes 0, which hides the heat view; NumberFormatter
        // formats only non-zero values.
        val web = onLineUser.web.toLongOrNull() ?: 0L
        heat = web.toInt()
        if (web == 0L) {
            tv_heat_num.visibility = View.GONE
        } else {
            tv_heat_num.visibility = View.VISIBLE
            tv_heat_num.text = "热度 ${NumberFormatter.format(web)}"
        }
    }

    override fun showRoom(roomData: NewLiveRoom) {
        this.roomTitle = roomData.title
        this.roomIntroduction = roomData.introduction
        this.companyId = roomData.companyId
        // Comments load only after the room arrives, so the first page waits on loadRoom;
        // sequenceNo is 0 here unless a page has already moved it.
        presenter.loadLatestComments(roomNo, sequenceNo, periodNo)
        tv_room_name.text = roomData.title
        this.roomType = roomData.type
        this.roomStatus = roomData.status
    }

    override fun showTeachers(listResult: TeacherAndAssistantReault) {
        val teacherList = mutableListOf<LiveRoomTeacher>()
        // listResult.data and its teachers list must be non-null here, or the !! throws. Only the
        // first teacher is used.
        if (listResult.data?.teachers!!.isNotEmpty()) {
            teacherList.add(buildTeacher(listResult, 1, 0))
        }
        // With exactly one assistant, the loop runs once and adds it with id 3. One teacher and
        // one assistant give [teacher(1), assistant(3)].
        if (listResult.data?.assistants != null && listResult.data?.assistants?.size == 1) {
            for (i in 0 until listResult.data?.assistants!!.size) {
                teacherList.add(buildTeacher(listResult, 3, i))
            }
        } else if ((listResult.data?.assistants?.size ?: 0) >= 2) {
            // With two or more assistants the first one goes to the front with id 2, then the
            // second is appended with id 3. With one teacher this gives [assistant 1,
            // teacher, assistant 2].
            teacherList.add(0, buildTeacher(listResult, 2, 0))  //第1助理
            teacherList.add(buildTeacher(listResult, 3, 1))  //第2助理
        }
        this.teachers = teacherList
    }

    private fun buildTeacher(listResult: TeacherAndAssistantReault, id: Int, index: Int): LiveRoomTeacher {
        val teacher = LiveRoomTeacher(0, "", "", "", "", "", "", "")
        // id 1 reads from the teachers list and any other id reads from the assistants list, so
        // index must be valid in the list the id selects.
        if (id == 1) {
            teacher.photoUrl = listResult.data?.teachers!![index].photoUrl
            teacher.teacherName = listResult.data?.teachers!![index].teacherName
        } else {
            teacher.photoUrl = listResult.data?.assistants!![index].photoUrl
            teacher.teacherName = listResult.data?.assistants!![index].teacherName
        }
        teacher.id = id
        return teacher
    }


    override fun showComments(result: NewLiveCommentResult) {
        val list = result.data.list
        // An empty page ends load-more; the empty state shows only if nothing was loaded before,
        // and the refresh spinner is stopped on this path too.
        if (list.isNullOrEmpty()) {
            adapter.loadMoreEnd()
            if (adapter.itemCount == 0) progressContent.showEmpty()
            refresh_layout.finishRefresh()
            return
        }

        // isLoadingMore is set by onLoadMoreRequested and cleared only by a refresh, so after a
        // load-more this path appends instead of clearing.
        if (!isLoadingMore) {
            comments.clear()
        }
        // The page is reversed before the cursor is taken. If it arrives as [a, b, c], it becomes
        // [c, b, a] and the next request starts from a's sequenceNo.
        list.reverse()
        lastPeriodNo = list[list.size - 1].periodNo
        sequenceNo = list[list.size - 1].sequenceNo
        comments.addAll(list)
        comments.forEach {
            // Each comment carries the current factor so the adapter can size its text.
            it.textSize = this.textSize
        }
        adapter.setNewData(comments)
        // The follow buttons are reset from the author's isConcern each time the data is rebound.
        adapter.setVisibleMode(author?.isConcern)
        refresh_layout.finishRefresh()
    }

    override fun showMoreComments(result: NewLiveCommentResult) {
        val list = result.data.list
        // Same end-of-data handling as showComments, except that no refresh spinner is stopped
        // here.
        if (list.isNullOrEmpty()) {
            adapter.loadMoreEnd()
            if (adapter.itemCount == 0) progressContent.showEmpty()
            return
        }

        list.reverse()
        lastPeriodNo = list[list.size - 1].periodNo
        sequenceNo = list[list.size - 1].sequenceNo
        comments.addAll(list)
        comments.forEach {
            it.textSize = this.textSize
        }
        adapter.setNewData(comments)
        adapter.setVisibleMode(author?.isConcern)
    }


    /**
     * The four requests are sent one after another, and their results may come back in any order
     * through the view callbacks.
     */
    private fun loadData() {
        presenter.loadTopAd(roomNo)
        presenter.loadTeachers(roomNo)
        presenter.loadRoom(roomNo, periodNo)
        presenter.loadOnlineUser(roomNo)
    }

    override fun onLoadMoreRequested() {
        isLoadingMore = true
        // Uses the cursor left by the last page, so it depends on a page having been shown first;
        // before that it sends 0.
        presenter.loadHistoryComments(roomNo, sequenceNo, periodNo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTextSize(event: TextSizeChangedEvent) {
        var textSize = 0f
        // Index 0, 1 and 2 map to factors 1, 1.2 and 1.4; the factor is saved, applied to the
        // header views and pushed into every comment before the adapter redraws.
        when (event.sizeIndex) {
            0 -> {
                textSize = 1f
            }
            1 -> {
                textSize = 1.2f
            }
            2 -> {
                textSize = 1.4f

            }
        }
        SpUtils.put("mmkv_live_file", "live_font_file_name_key", textSize)
        this.textSize = textSize
        tvAdvertisement.textSize = 13 * textSize
        tv_room_name.textSize = 17 * textSize
        tv_heat_num.textSize = 12 * textSize
        comments.forEach {
            it.textSize = textSize
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onConcernChangedEvent(event: TypedValue2) {
        author?.isConcern = event.count
        adapter.setVisibleMode(event.count)
    }

}
