package com.soltetec.newstar.module.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.nortevio.appframework.BasePresenter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hyphenate.chat.EMChatManager
import com.hyphenate.chat.EMClient
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.module.message.event.IMMessageEvent
import com.soltetec.newstar.module.message.event.NotificationEvent
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.module.search.SearchActivity
import com.soltetec.newstar.provider.bean.IndexBean
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuoteAndSelectFragment : NBLazyFragment<BasePresenter<*, *>>() {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote_and_select_stock
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        EventBus.getDefault().register(this)
        initViews()
        updateMessageBadge()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        setStatusBarColor(Color.WHITE)
        setStatusBarTextColor(true)
        //刷新小红点
        RedDotUtil.refresh()
        updateMessageBadge()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        EventBus.getDefault().unregister(this)
    }

    class TabEntity(
            private val title: String,
            private val icon: Int,
            private val selectedIcon: Int
    ) : CustomTabEntity {
        override fun getTabTitle(): String {
            return title
        }

        override fun getTabUnselectedIcon(): Int {
            return icon
        }

        override fun getTabSelectedIcon(): Int {
            return selectedIcon
        }

    }

    private fun initViews() {
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val type = if (requireView().findViewById<CommonTabLayout>(R.id.tab_layout).currentTab == 0) "market" else "xuangu"
            context!!.startActivity(SearchActivity.newIntent(context, type))
        }

        requireView().findViewById<ImageView>(R.id.iv_message).setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_club")
                .withParam("source", if (requireView().findViewById<ViewPager>(R.id.view_page).currentItem == 0) "market" else "xuangu")
                .withParam("status", if (RedDotUtil.getRedDotCount() > 0) "unread" else "readed")
                .track()
            (context as MainActivity).selectTab(MainActivity.clubTabIndex)
        }

        val tabEntities = ArrayList<CustomTabEntity>()
        val titles = resources.getStringArray(R.array.quote_select_titles)
        titles.forEach {
            tabEntities.add(TabEntity(it, 0, 0))
        }
        requireView().findViewById<CommonTabLayout>(R.id.tab_layout).setTabData(tabEntities)
        requireView().findViewById<CommonTabLayout>(R.id.tab_layout).dividerColor
        //设置点击事件
        requireView().findViewById<CommonTabLayout>(R.id.tab_layout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                requireView().findViewById<ViewPager>(R.id.view_page).currentItem = position
                val elementContent = when (position) {
                    0 -> {
                        "switch_market_tab"
                    }
                    1 -> {
                        "switch_xuangu_tab"
                    }
                    else -> {
                        ""
                    }
                }
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent(elementContent).track()
            }

            override fun onTabReselect(position: Int) {

            }
        })

        val pageAdapter = QuoteAndSelectPageAdapter(activity!!, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.view_page).adapter = pageAdapter
        requireView().findViewById<ViewPager>(R.id.view_page).offscreenPageLimit = pageAdapter.count
        requireView().findViewById<ViewPager>(R.id.view_page).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                requireView().findViewById<CommonTabLayout>(R.id.tab_layout).currentTab = position
            }
        })
    }

    /**
     * 选择哪一页
     * @param type 0--行情
     * */
    fun selectPage(type: Int) {
        view?.findViewById<ViewPager>(R.id.view_page)?.currentItem = type
    }

    /**选股点返回【更新为行情】*/
    fun resetPager(type: Int) {
        view?.findViewById<ViewPager>(R.id.view_page)?.post {
            val adapter = requireView().findViewById<ViewPager>(R.id.view_page).adapter as QuoteAndSelectPageAdapter
            requireView().findViewById<ViewPager>(R.id.view_page).currentItem = 0
            EventBus.getDefault().post(IndexBean(3))
        }

    }

    private fun updateMessageBadge() {
        val layoutParams = requireView().findViewById<View>(R.id.quote_status_bar).layoutParams as LinearLayout.LayoutParams
        layoutParams.height = StatusBarUtils.getStatusBarHeight(requireContext())
        requireView().findViewById<View>(R.id.quote_status_bar).layoutParams = layoutParams

        val chatManager: EMChatManager = EMClient.getInstance().chatManager()
        val imMessageCount = chatManager.unreadMessageCount
        val noticeMessageCount = RedDotUtil.getRedDotCount()
        if (imMessageCount > 0) {
            requireView().findViewById<TextView>(R.id.iv_message_dot).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.iv_message_dot).text = if (imMessageCount > 99) "99+" else imMessageCount.toString()
        } else {
            if (noticeMessageCount > 0) {
                requireView().findViewById<TextView>(R.id.iv_message_dot).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.iv_message_dot).visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.iv_message_dot).text = " "
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageEvent(simpleMessageEvent: NotificationEvent) {
        updateMessageBadge()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMMessageEvent(event: IMMessageEvent) {
        updateMessageBadge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
