package com.soltetec.newstar.module.home.delegate

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.ngt.quotation.data.Quotation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMClient
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.home.MeActivity
import com.soltetec.newstar.module.message.event.IMMessageEvent
import com.soltetec.newstar.module.message.event.NotificationEvent
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.provider.cache.CacheManager
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.track
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rx.android.schedulers.AndroidSchedulers

/**
 * Home top bar with avatar, search and message entries. source is passed to search and to
 * analytics events.
 */
class HomeBarDelegate(
    private val activity: FragmentActivity, private val backgroundColor: Int = Color.WHITE, private val alpha: Int = 0xFF,
    private val hideMessage: Boolean = false, val source: String
) : ViewDelegate<Presenter<*, *>>() {

    private lateinit var statusBarView: View
    private lateinit var containerView: View
    private lateinit var avatarView: ImageView
    private lateinit var searchView: TextView
    private lateinit var messageView: ImageView
    private lateinit var messageDotView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_bar, container, false)
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        initViews()
        refreshMessageStatus()
    }

    private fun initViews() {
        statusBarView = rootView.findViewById(R.id.view_status_bar)
        containerView = rootView.findViewById(R.id.ll_container)
        avatarView = rootView.findViewById(R.id.iv_avatar)
        searchView = rootView.findViewById(R.id.tv_search)
        messageView = rootView.findViewById(R.id.iv_message)
        messageDotView = rootView.findViewById(R.id.iv_message_dot)

        // The spacer takes the status bar height so the bar content sits below it; the cast
        // requires the spacer's parent to be a LinearLayout.
        statusBarView.layoutParams = (statusBarView.layoutParams as LinearLayout.LayoutParams).apply {
            height = StatusBarUtils.getStatusBarHeight(context!!)
        }

        /**
         * 首页搜索banner点击跳转到搜索
         */
        searchView.setOnClickListener {
            context!!.startActivity(SearchActivity.newIntent(context, source))
        }


        /**
         * 顶栏消息入口点击
         */
        messageView.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("enter_club")
                .withParam("source", source)
                .withParam("status",
                    if (RedDotUtil.getRedDotCount() > 0) "unread" else "readed")
                .track()
            (context as MainActivity).selectTab(MainActivity.clubTabIndex)
        }

        //默认消息入口显示
        messageView.visibility = if (hideMessage) View.GONE else View.VISIBLE

        /**
         * 顶栏我的入口点击
         */
        avatarView.setOnClickListener {
            trackEvent("mine_entry", "mine_entry_source")
            track("enter_mine", "source" to source)
            context!!.startActivity<MeActivity>()
        }

        setContainerStyle(backgroundColor, alpha)
    }

    private fun trackEvent(elementContent: String, paramName: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent(elementContent)
            .withParam(paramName, source).track()
    }

    fun refresh() {
        refreshMessageStatus()
    }

    override fun onStart() {
        super.onStart()
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun onResume() {}

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun refreshMessageStatus() {
        // Event handlers and refresh() can reach this when no context is attached; nothing is
        // loaded then.
        if (context == null) {
            return
        }

        //加载头像
        ImageLoader2.with(context!!).load(UserHelper.getInstance().userInfo.headImage).placeholder(R.drawable.bg_home_avatar).error(R.drawable.bg_home_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(avatarView)
        // With hideMessage the dot stays hidden and the method returns before updateSearchHint, so
        // the hint is not refreshed from here.
        if (hideMessage) {
            messageDotView.visibility = View.GONE
            return
        }
        val emChatManager: EMChatManager = EMClient.getInstance().chatManager()
        val unreadMsgCount = emChatManager.unreadMessageCount
        val redDotCount = RedDotUtil.getRedDotCount()

        // Size is reset to WRAP_CONTENT on every refresh because an earlier pass may have left the
        // 9dp dot size in place.
        val lp = messageDotView.layoutParams
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // IM unread messages take priority and show a count capped at "99+", e.g. 150 shows "99+".
        // With none, a blank 9dp dot appears only if RedDotUtil reports a count.
        if (unreadMsgCount > 0) {
            messageDotView.visibility = View.VISIBLE
            messageDotView.text = if (unreadMsgCount > 99) "99+" else unreadMsgCount.toString()
        } else {
            messageDotView.visibility = if (redDotCount > 0) View.VISIBLE else View.GONE
            messageDotView.text = " "
            lp.width = dp2px(9)
            lp.height = dp2px(9)
        }
        messageDotView.layoutParams = lp

        updateSearchHint()
    }

    private fun updateSearchHint() {
        // The trade game text takes precedence. Otherwise the hot search quotation is used, and an
        // empty name leaves the current hint unchanged.
        if (OnlineConfigUtils.isSimulateTradeGameEnabled(context)) {
            //开启了炒股大赛，搜索框显示炒股大赛文字
            searchView.text = context.getString(R.string.simulate_trade_game_text)
        } else {
            CacheManager.getInstance().getNewsRepository().getCurrentHotStock()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Quotation>() {

                    override fun onNext(quotation: Quotation) {
                        //设置搜索框内容
                        if (!TextUtils.isEmpty(quotation.name)) {
                            searchView.text = "大家都在搜：" + quotation.name
                        }
                    }
                })
        }
    }

    /**
     * 设置导航条图层
     */
    fun setContainerStyle(backgroundColor: Int, alpha: Int) {
        containerView.setBackgroundColor(backgroundColor)
        // setBackgroundColor installs a new color drawable, so alpha (0–255) has to be applied
        // after it or it would be lost.
        containerView.background.alpha = alpha
        // 0x7d is 125, so the icons switch to their selected state only when alpha exceeds 125 of
        // 255. The default 0xFF selects them; 0x7d itself does not.
        searchView.isSelected = alpha > 0x7d
        messageView.isSelected = alpha > 0x7d
        avatarView.isSelected = alpha > 0x7d
    }

    /**
     * This fades the whole container (0.0–1.0), separate from the background alpha set in
     * setContainerStyle.
     */
    fun setContainerAlpha(alpha: Double) {
        containerView.alpha = alpha.toFloat()
    }

    /***************************************************
     * 事件接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageEvent(event: NotificationEvent) {
        refreshMessageStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMMessageEvent(event: IMMessageEvent) {
        refreshMessageStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: DefaultFalseFlag) {
        updateSearchHint()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(@Suppress("UNUSED_PARAMETER") event: FlagState) {
        refreshMessageStatus()
    }

}
