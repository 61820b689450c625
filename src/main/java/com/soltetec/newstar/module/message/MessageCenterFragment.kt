/*
 * Runs a message-center screen with a system-message row, an optional smart stock-message row, the
 * IM conversation list and a list of application cards loaded over HTTP. onCreateView registers
 * with EventBus, onViewCreated builds the views and adds the IM listener and group-change
 * receiver, and onDestroyView removes all of these and cancels pending requests. Data is reloaded
 * through refreshIfLoggedIn when the fragment becomes visible or a login event arrives, and in
 * part by IMMessageEvent and NotificationEvent. The conversations list is shared with list_view
 * and is refilled in place before each list_view.refresh call.
 */
package com.soltetec.newstar.module.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.BasePresenter
import com.nortevio.logutil.Logger
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMGroup
import com.hyphenate.chat.EMMessage
import com.hyphenate.im.chat.ui.ChatActivity
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.freeLoginSdk.util.FreeLoginSdkUtils
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.home.MeActivity
import com.soltetec.newstar.module.message.event.ConnectEvent
import com.soltetec.newstar.module.message.event.IMMessageEvent
import com.soltetec.newstar.module.message.event.NotificationEvent
import com.soltetec.newstar.module.message.applicationDetail.ApplicationDetailActivity
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.module.message.push.PushMessagePresenter
import com.soltetec.newstar.module.quotation.optional.news.SystemMessageActivity
import com.soltetec.newstar.module.message.Intelligent.StockMessageActivity
import com.soltetec.newstar.provider.feed.WechatShareRepository
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.soltetec.newstar.support.widget.LoginDialog
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.me.message.ConversationData
import com.sina.ggt.httpprovider.data.me.message.PushMessageNotReadResult
import com.sina.ggt.httpprovider.data.me.message.PushMessageResult
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.track
import kotlinx.android.synthetic.main.fragment_message_center.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.joda.time.DateTime
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 消息中心
 */
class MessageCenterFragment : NBLazyFragment<BasePresenter<*, *>>(), EMMessageListener {

    /**
     * Preview text of the system-message row; setupViews gives it placeholder text and
     * updateSystemMessage overwrites it with the newest unread push message.
     */
    private lateinit var systemMessageText: TextView
    private lateinit var stockMessageText: TextView
    private lateinit var applicationListAdapter: ApplicationListAdapter

    private var logTag = "MessageCenterFragment"

    /**
     * This instance is handed to list_view.init once, and the refresh code clears and refills it
     * rather than assigning a new list.
     */
    private var conversations: MutableList<EMConversation> = mutableListOf()

    /**
     * Used only by fetchPushMessage; fetchNotReadCount builds its own PushMessagePresenter on each
     * call.
     */
    private val messageRepository = PushMessagePresenter()

    /**
     * Each field holds the in-flight request of one fetch method. The method cancels the previous
     * request before starting a new one, so repeated refreshes don't stack callbacks, and
     * onDestroyView cancels all four.
     */
    private var notReadSubscription: Subscription? = null
    private var applicationSubscription: Subscription? = null
    private var conversationSubscription: Subscription? = null
    private var pushMessageSubscription: Subscription? = null

    /**
     * Both are set in registerBroadcastReceiver from onViewCreated. unregisterBroadcastReceiver in
     * onDestroyView depends on that having run first.
     */
    private lateinit var broadcastManager: LocalBroadcastManager
    private lateinit var broadcastReceiver: MyBroadcastReceiver

    /**
     * The EventBus registration made here is undone in onDestroyView, so it lasts as long as the
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_message_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        updateUserAvatar()
        // This listener is removed again in onDestroyView. The chat list itself is rebuilt through
        // IMMessageEvent in onMessageEvent, not through these listener callbacks.
        EMClient.getInstance().chatManager().addMessageListener(this)

        registerBroadcastReceiver()
    }

    /**
     * Listens only for "action_group_changed" on the in-process LocalBroadcastManager.
     * MyBroadcastReceiver turns it into an IMMessageEvent, so a group change rebuilds the
     * conversation list.
     */
    private fun registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(activity!!)
        val filter = IntentFilter()
        filter.addAction("action_group_changed")
        broadcastReceiver = MyBroadcastReceiver()
        broadcastManager.registerReceiver(broadcastReceiver, filter)
    }

    private fun unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver)
    }

    private fun setupViews() {
        // Sets the spacer view's height to the system status bar height, so the content below it
        // starts under the status bar.
        val params = view_status_bar.layoutParams as LinearLayout.LayoutParams
        params.height = StatusBarUtils.getStatusBarHeight(context!!)
        view_status_bar.layoutParams = params
        layout_system_message.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_systemmessage_button")
                .withParam("title", "系统消息")
                .track()
            activity!!.startActivity<SystemMessageActivity>()
        }
        layout_system_message.findViewById<ImageView>(R.id.avatar).setImageResource(R.drawable.ic_system_message)
        layout_system_message.findViewById<TextView>(R.id.name).text = "系统消息"
        systemMessageText = layout_system_message.findViewById(R.id.message)
        // The placeholder stays until updateSystemMessage receives a message; it is not reset if a
        // later result has no data.
        systemMessageText.text = "目前暂无消息"
        // stockMessageText is only initialised in this branch. fetchPushMessage checks the same
        // flag and whether the field is set, and returns early, so it never touches the unset field.
        var isStrongSystemMessage = OnlineConfigUtils.isFriendSmartMessage(activity!!)
        if (isStrongSystemMessage) {
            layout_stock_message.visibility = View.VISIBLE
            layout_stock_message.findViewById<ImageView>(R.id.avatar).setImageResource(R.mipmap.ic_stock_message)
            layout_stock_message.findViewById<TextView>(R.id.name).text = "智能看盘"
            layout_stock_message.findViewById<TextView>(R.id.time).text = ""
            stockMessageText = layout_stock_message.findViewById(R.id.message)
            stockMessageText.text = "目前暂无消息"
            layout_stock_message.setOnClickListener {
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_smart_kanpan_button")
                    .track()
                activity!!.startActivity<StockMessageActivity>()
            }
        } else {
            layout_stock_message.visibility = View.GONE
        }
        // Binds the list view to the shared conversations list that refreshConversationList
        // refills.
        list_view.init(conversations)
        // Taps on a conversation whose id equals the current IM user do nothing. For a group
        // conversation, a chat room sends chatType 3 and any other group sends chatType 2 with
        // toInfo. A one-to-one chat gets no chatType extra.
        list_view.setOnItemClickListener { _, _, position, _ ->
            val conversation = list_view.getItem(position)
            val conversationId = conversation.conversationId()
            if (conversationId != EMClient.getInstance().currentUser) {
                val chatIntent = Intent(activity!!, ChatActivity::class.java)
                if (conversation.isGroup) {
                    if (conversation.type == EMConversation.EMConversationType.ChatRoom) {
                        chatIntent.putExtra("chatType", 3)
                    } else {
                        // Any exception thrown while reading toInfo from the last message is
                        // swallowed, so the chat still opens, just without that extra.
                        try {
                            conversation.lastMessage?.apply {
                                chatIntent.putExtra("toInfo", getStringAttribute("toInfo"))
                            }
                        } catch (e: Exception) {
                            // ignore
                        }
                        chatIntent.putExtra("chatType", 2)
                        // On opening a group chat, clears the isAt flag in the conversation's ext
                        // JSON and writes the JSON back. An ext field that parses to null is left
                        // as it is.
                        conversation.extField?.apply {
                            val conversationData: ConversationData? = Gson().fromJson(this, object : TypeToken<ConversationData>() {}.type)
                            conversationData?.let {
                                it.isAt = false
                                conversation.extField = Gson().toJson(it)
                            }
                        }
                    }
                    trackClubChatType("chat_group")
                    // When no group is found locally, or it has no name, only the chat type is
                    // tracked.
                    val group: EMGroup? = EMClient.getInstance().groupManager().getGroup(conversationId)
                    group?.groupName?.apply { trackClubChatName(group.groupName) }
                } else {
                    trackClubChatType("gold_assistant")
                    trackClubChatName(conversationId)
                }
                // The conversation id is passed as userId for every chat type.
                chatIntent.putExtra("userId", conversationId)
                startActivity(chatIntent)
            }
        }

        application_list_view.layoutManager = LinearLayoutManager(activity)
        application_list_view.addItemDecoration(DividerItemDecoration(activity, LinearLayout.VERTICAL).apply {
            this.setDrawable(resources.getDrawable(R.drawable.list_divider))
        })
        applicationListAdapter = ApplicationListAdapter()
        application_list_view.adapter = applicationListAdapter
        // Tapping a card tracks the click, then opens ApplicationDetailActivity with the tapped
        // item's colCode, colName and refType.
        applicationListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val applicationData: ApplicationAndConcernInfo = adapter.data[position] as ApplicationAndConcernInfo
                if (applicationData != null) {
                    trackClubChatType("chat_service")
                    trackClubChatName(applicationData.colName)
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("click_chat_service_card")
                        .withParam("chat_service_name", applicationData.colName)
                        .withParam("chat_service_card_title", applicationData.title)
                        .track()
                    activity?.startActivity(ApplicationDetailActivity.createIntent(activity!!, applicationData.colCode, applicationData.colName, applicationData.refType))
                }
            }
        })

        // Shows either the login prompt layout or fnv_view, depending on the current login state.
        updateStockFriendLayout()
        tv_login.setOnClickListener {
            // Starts the free-login flow with the source tag "club".
            FreeLoginSdkUtils.getInstance().registerFreeLoginRequest(activity, "club")
        }
    }

    /**
     * When logged in, hides ll_stock_friend_layout and shows fnv_view; otherwise the reverse.
     * onLoginEvent applies the same toggle from the event's flag instead of UserHelper.
     */
    private fun updateStockFriendLayout() {
        if (UserHelper.getInstance().isLogin) {
            ll_stock_friend_layout.visibility = View.GONE
            fnv_view.visibility = View.VISIBLE
        } else {
            ll_stock_friend_layout.visibility = View.VISIBLE
            fnv_view.visibility = View.GONE
        }
    }
    /**
     * Shows the empty-chat row and replaces its click listener on each call. If UserHelper reports
     * hasWechat, a tap shows LoginDialog. Otherwise it tracks the click and calls
     * WechatShareRepository.shareNewsWithIndex.
     */
    private fun showEmptyChatRow() {
        layout_empty_chat_row.visibility = View.VISIBLE
        layout_empty_chat_row.setOnClickListener {
            if(UserHelper.getInstance().hasWechat()) {
                LoginDialog(activity!!).show()
            }else{
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("click_systemmessage_button")
                    .withParam("user_transformation_path_type", "gerenweixin")
                    .track()
                WechatShareRepository.shareNewsWithIndex(activity as NBBaseActivity<*>, 19, "click_chat_personal_wechat_to_small_program")
            }
        }
    }

    /**
     * Runs each time the lazy fragment becomes visible. It sets a white status bar, reloads all
     * data when logged in and refreshes the avatar.
     */
    override fun onUserVisible() {
        //设置状态栏
        setStatusBarColor(Color.WHITE)
        setStatusBarTextColor(true)

        refreshIfLoggedIn()
        updateUserAvatar()
    }

    /**
     * Undoes each registration made in onCreateView and onViewCreated, and cancels every pending
     * request so no callback touches views after they are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        EMClient.getInstance().chatManager().removeMessageListener(this)
        unregisterBroadcastReceiver()
        unsubscribeSafely(notReadSubscription)
        unsubscribeSafely(applicationSubscription)
        unsubscribeSafely(conversationSubscription)
        unsubscribeSafely(pushMessageSubscription)
    }

    /**
     * A notification event reloads only the unread system-message summary. MAIN mode is used
     * because the result updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(event: NotificationEvent) {
        fetchNotReadCount()
    }

    /**
     * Also receives the events MyBroadcastReceiver posts for group changes, and rebuilds the chat
     * list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IMMessageEvent) {
        refreshConversationList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectEvent(event: ConnectEvent) {
        Logger.d("easeim", "IM 连接: ${event.status}")
    }

    /**
     * With no threadMode, EventBus delivers this on the posting thread. Because the handler
     * changes view visibility, it expects to be posted from the main thread.
     */
    @Subscribe
    fun onLoginEvent(event: FlagState) {
        // An enabled flag is treated as logged in: data is reloaded and fnv_view replaces the
        // login prompt.
        if (event.enabled) {
            refreshIfLoggedIn()
            ll_stock_friend_layout.visibility = View.GONE
            fnv_view.visibility = View.VISIBLE
        }else{
            ll_stock_friend_layout.visibility = View.VISIBLE
            fnv_view.visibility = View.GONE
        }
    }

    /**
     * All loads are gated on login. When logged out nothing is fetched, and the rows keep their
     * placeholder or earlier text.
     */
    private fun refreshIfLoggedIn() {
        if (UserHelper.getInstance().isLogin) {
            refreshConversationList()
            updateUserAvatar()
            fetchNotReadCount()
            fetchApplicationList()
            fetchPushMessage()
        }
    }

    /**
     * Shows the first auto message in the stock row. The title is preferred over the content, and
     * if both are empty the text is left unchanged. The time reads "HH:mm" for today (e.g. 14:05)
     * and "MM-dd" otherwise (e.g. 03-18), and a "--" from formatDate is shown as blank.
     */
    private fun fetchPushMessage() {
        if (!OnlineConfigUtils.isFriendSmartMessage(activity!!) || !::stockMessageText.isInitialized) return
        pushMessageSubscription?.unsubscribe()
        pushMessageSubscription = messageRepository.getAutoMessages(1)
                .subscribe(object : ResultSubscriber<PushMessageResult>() {
                    override fun onNext(result: PushMessageResult) {
                        if (result.data != null && result.data.size > 0) {
                            val all = result.data
                            val bean = all.first()
                            val isToday = DateFormatUtils.isToday(bean!!.createTime, DateTime.now().millis)
                            if (bean.messageTitle.isNotEmpty()) {
                                stockMessageText.text = bean.messageTitle
                            } else if (bean.messageContent.isNotEmpty()) {
                                stockMessageText.text = bean.messageContent
                            }
                            val dateTimeFormat = if (isToday) "HH:mm" else "MM-dd"
                            var dateStr = DateFormatUtils.formatDate(bean.createTime, dateTimeFormat)
                            if (dateStr == "--") dateStr = ""
                            layout_stock_message.findViewById<TextView>(R.id.time).text = dateStr
                        }
                    }
                })
    }

    /**
     * Requests the application cards with the user token, the device id and fixed key strings, and
     * delivers the result on the main thread. A successful, non-empty result shows the list and
     * its title; any other result hides them. Both of these branches call
     * RedDotUtil.refreshRedDot(true).
     */
    private fun fetchApplicationList() {
        applicationSubscription?.unsubscribe()
        applicationSubscription = HttpApiFactory.getNewStockApi()
                .getApplicationListData("im.yingyong",
                        UserHelper.getInstance().token, DeviceUtils.getDeviceId().toString(), "com.soltetec.kepler")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<ApplicationAndConcernInfo>>>() {
                    override fun onNext(result: Result<List<ApplicationAndConcernInfo>>) {
                        if (result.isNewSuccess && (result.data != null && !result.data.isEmpty())) {
                            application_list_view.visibility = View.VISIBLE
                            tv_application_title.visibility = View.VISIBLE
                            applicationListAdapter.setNewData(result.data)
                            RedDotUtil.refreshRedDot(true)
                        } else {
                            application_list_view.visibility = View.GONE
                            tv_application_title.visibility = View.GONE
                            RedDotUtil.refreshRedDot(true)
                        }
                    }

                    // On a failed request both views are hidden, and the red dot is left
                    // untouched.
                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        application_list_view.visibility = View.GONE
                        tv_application_title.visibility = View.GONE
                    }
                })
    }

    /**
     * Cancels any earlier unread-count request and passes the new result to updateSystemMessage.
     */
    private fun fetchNotReadCount() {
        unsubscribeSafely(notReadSubscription)
        notReadSubscription = PushMessagePresenter().getUnreadMessages()
                .subscribe(object : ResultSubscriber<PushMessageNotReadResult>() {
                    override fun onNext(result: PushMessageNotReadResult) {
                        updateSystemMessage(result)
                    }
                })
    }

    /**
     * Uses the first unread message, if there is one. Its title is preferred, then its content,
     * then DeviceUtils' default text, and the time is formatted as in fetchPushMessage. When there
     * is no message, only the badge is updated.
     */
    private fun updateSystemMessage(result: PushMessageNotReadResult) {
        val bean: PushMessageNotReadResult.PushMessageBean? =
                if (result.data != null) result.data.firstOrNull() else null
        if (bean != null) {
            val isToday = DateFormatUtils.isToday(bean.createTime, DateTime.now().millis)
            when {
                bean.messageTitle.isNotEmpty() -> {
                    systemMessageText.text = bean.messageTitle
                }
                bean.messageContent.isNotEmpty() -> {
                    systemMessageText.text = bean.messageContent
                }
                else -> {
                    systemMessageText.text =  DeviceUtils.getDefaultMessageText(activity)
                }
            }
            val dateTimeFormat = if (isToday) "HH:mm" else "MM-dd"
            var dateStr = DateFormatUtils.formatDate(bean.createTime, dateTimeFormat)
            if (dateStr == "--") dateStr = ""
            layout_system_message.findViewById<TextView>(R.id.time).text = dateStr
        }
        // The badge shows presence only, never a number. For example, total 0 hides it and total 5
        // shows it with blank text.
        val tvUnReadMsgNumber = layout_system_message.findViewById<TextView>(R.id.unread_msg_number)
        tvUnReadMsgNumber.visibility = if (result.total <= 0) View.GONE else View.VISIBLE
        tvUnReadMsgNumber.text = "  "
    }


    /**
     * With no head image, loads the default drawable at 32dp. Otherwise loads the image URL
     * circle-cropped, with the same drawable as placeholder and error image. The left icon's click
     * listener, which tracks the click and opens MeActivity, is set again on each call.
     */
    private fun updateUserAvatar() {
        if (TextUtils.isEmpty(UserHelper.getInstance().userInfo.headImage)) {
            ImageLoader2.with(context!!)
                    .load(R.drawable.ic_home_bar_avatar_dark)
                    .override(dp2px(32), dp2px(32))
                    .into(title_bar.ivLeft)
        } else {
            ImageLoader2.with(context!!)
                    .load(UserHelper.getInstance().getUserInfo().headImage)
                    .override(dp2px(32), dp2px(32))
                    .placeholder(R.drawable.ic_home_bar_avatar_dark)
                    .error(R.drawable.ic_home_bar_avatar_dark)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(title_bar.ivLeft)
        }
        title_bar.setLeftIconAction {
            track("enter_mine", "source" to "club")
            activity!!.startActivity<MeActivity>()
        }
    }

    private fun refreshConversationList() {
        Logger.d("easeim", "IM 刷新回话列表")
        try {
            unsubscribeSafely(conversationSubscription)
            // keep only conversations whose ext data does not mark them as removed
            val existConversations = EMClient.getInstance().chatManager().allConversations.filter {
                val conversationData: ConversationData? = Gson().fromJson(it.value.extField, object : TypeToken<ConversationData>() {}.type)
                conversationData?.isExist ?: true
            }
            // A last message whose ext holds a non-empty "liveBean" string other than the literal
            // "null" gets its "type" attribute set to "message_live". Each conversation is paired
            // with its last message time, which is null when there is no last message.
            val timeList: List<Pair<Long?, EMConversation>> = existConversations.map {
                val conversation = it.value
                if (conversation.lastMessage?.ext() != null && conversation.lastMessage?.ext()!!.containsKey("liveBean")) {
                    if (!TextUtils.isEmpty(conversation.lastMessage?.ext()!!["liveBean"] as String)
                            && !TextUtils.equals(conversation.lastMessage?.ext()!!["liveBean"] as String, "null")) {
                        conversation.lastMessage?.setAttribute("type", "message_live")
                    }
                }
                Pair(conversation.lastMessage?.msgTime, conversation)
            }
            // The pair list is already built on the calling thread; this chain hands it to onNext
            // on the main thread.
            conversationSubscription = Observable.just(timeList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultSubscriber<List<Pair<Long?, EMConversation>>>() {
                        override fun onNext(result: List<Pair<Long?, EMConversation>>) {
                            conversations.clear()
                            if (result.isNotEmpty()) {
                                // Sorts newest first. Kotlin orders null below any number, so null
                                // times go last: times 300, null, 500 become 500, 300, null.
                                conversations.addAll(result.sortedByDescending { it.first }.map { it.second })
                            }
                            // An empty list shows the empty-chat row and the chat title only when
                            // IM is not enabled. When IM is enabled and the list is empty,
                            // visibility is left unchanged.
                            if (conversations.size == 0) {
                                if (!UserHelper.getInstance().isImEnabled) {
                                    showEmptyChatRow()
                                    tv_chat_title.visibility = View.VISIBLE
                                }
                            } else {
                                tv_chat_title.visibility = View.VISIBLE
                                layout_empty_chat_row.visibility = View.GONE
                            }
                            list_view.refresh()
                        }
                    })
        } catch (throwable: Throwable) {
            Logger.d(logTag, "refreshConversationView" + throwable.stackTrace)
        }
        Logger.d("easeim", "IM 刷新回话列表")
        var sortData: List<Pair<Long?, EMConversation>>
        try {
            val conversationMap: MutableMap<String, EMConversation> = EMClient.getInstance().chatManager().allConversations
            val sortList: MutableList<Pair<Long?, EMConversation>> = conversationMap.entries.mapTo(mutableListOf()) {
                val conversation = it.value
                val lastMessage = conversation.lastMessage
                val sendTime = lastMessage?.msgTime
                Pair(sendTime, conversation)
            }
            sortData = sortList
            conversations.clear()
            if (sortData.isNotEmpty()) {
                sortData = sortData.sortedByDescending { it.first }
                conversations.addAll(sortData.map { it.second })
            }
            if (conversations.size == 0) {
                if (!UserHelper.getInstance().isImEnabled) {
                    showEmptyChatRow()
                    tv_chat_title.visibility = View.VISIBLE
                }
            } else {
                tv_chat_title.visibility = View.VISIBLE
                layout_empty_chat_row.visibility = View.GONE
            }
            list_view.refresh()
        } catch (throwable: Throwable) {
            Logger.d(logTag, "refreshConversationView" + throwable.stackTrace)
        }
    }

    override fun onMessageReceived(messages: MutableList<EMMessage>?) {
    }

    override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageRead(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageDelivered(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageChanged(message: EMMessage?, change: Any?) {
    }

    /**
     * trackClubChatType and trackClubChatName send separate NativeAppClick events with the same
     * element content. A single list tap therefore records two events, one carrying the chat type
     * and one carrying the name.
     */
    private fun trackClubChatType(type: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_club_chat_list")
            .withParam("club_chat_type", type)
            .track()
    }

    private fun trackClubChatName(name: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_club_chat_list")
            .withParam("club_chat_list_name", name)
            .track()
    }

    /**
     * Skips null subscriptions and those already unsubscribed.
     */
    private fun unsubscribeSafely(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * A nested class, so it holds no reference to the fragment. It posts to the global EventBus,
     * which reaches this fragment only while it is registered.
     */
    class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if ("action_group_changed" == intent?.action) {
                EventBus.getDefault().post(IMMessageEvent(null))
            }
        }

    }

}
