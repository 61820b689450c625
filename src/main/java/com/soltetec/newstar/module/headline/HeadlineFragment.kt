/*
 * Hosts the headline screen: a ViewPager of news tab pages, a sliding tab strip, a header bar
 * delegate and a button that opens SelectTabDialog so the user can choose which tabs show. Each
 * tab list is rebuilt from the server tab result loaded through SelectTabDialog, a version number
 * stored in SpUtils, and the JSON lists saved under news_customize_tab_key and news_more_tab_key.
 * Label 0 marks tabs for the strip and label 1 marks tabs for the more list. Choices made in the
 * dialog, and the view-point switch event, both come back through onTabSelected, which rearranges
 * the adapter in place and then reselects a tab, with index 1 as the default.
 */
package com.soltetec.newstar.module.headline

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.nortevio.appframework.Presenter
import com.google.gson.Gson
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.SwitchHeadlineTabEvent
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.module.headline.model.TabBean
import com.soltetec.newstar.module.headline.model.TabCategory
import com.soltetec.newstar.module.headline.topnews.selecttab.SelectTabDialog
import com.soltetec.newstar.module.headline.topnews.selecttab.TabSelectListener
import com.soltetec.newstar.module.home.delegate.HomeBarDelegate
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import kotlinx.android.synthetic.main.fragment_headline.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HeadlineFragment : NBLazyFragment<Presenter<*, *>>(), HeadlineMarker, TabSelectListener {

    /**
     * Holds the tab on screen. It is null on the first initViewPager load, then set from index 1
     * and on every page change, and it is passed to the merge helpers whenever tab lists are
     * rebuilt.
     */
    private var currentTab: TabBean? = null
    /**
     * Assigned only in initTabBar, so onUserVisible and onUserInvisible depend on onViewCreated
     * having run first.
     */
    private lateinit var barDelegate: HomeBarDelegate
    private var tabAdapter: HeadlineTabAdapter? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_headline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with unregistering in onDestroyView: the switch-tab event needs
        // the tab views, and a view made again registers again.
        EventBus.getDefault().register(this)
        initViewPager()
        initTabBar()
    }

    /**
     * Runs each time the lazy fragment becomes visible. It recolours the status bar white and
     * refreshes the header bar and the red-dot state.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        setStatusBarColor(Color.WHITE)
        setStatusBarTextColor(true)
        barDelegate.refresh()
        RedDotUtil.refresh()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        barDelegate.onResume()
    }

    private fun initViewPager() {
        // Throws if the fragment is detached; onViewCreated implies that it is attached.
        val context = activity!!
        val tabs = loadHeadlineTabs(currentTab)
        tabAdapter = HeadlineTabAdapter(context, childFragmentManager, tabs)

        new_home_view_page.adapter = tabAdapter
        //setOffscreenPageLimit之前，必须先setAdapter
        new_home_view_page.offscreenPageLimit = tabAdapter?.count.intOrZero()
        //默认选中下标为1的栏目
        currentTab = tabAdapter?.getItemAt(1)
        // The page listener is added only after the initial selection, so the first tab is
        // reported here and not by onPageSelected.
        currentTab?.source?.let { trackTabEnter(it) }
        val titles = tabAdapter?.titleArray
        new_home_tab_layout.setTextBold(1)
        new_home_tab_layout?.let {
            it.setSnapOnTabClick(true)
            it.setViewPager(new_home_view_page, tabAdapter?.titleArray)
            it.currentTab = 1
        }

        new_home_view_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The tab's source, not its name, is sent as the title value of enter_headline_tab.
            override fun onPageSelected(position: Int) {
                currentTab = tabAdapter?.getItemAt(position)
                currentTab?.source?.let { trackTabEnter(it) }
            }

        })

        // The dialog receives the current strip list and the more list; because this fragment is
        // its listener, the user's choice returns through onTabSelected.
        flMoreTab.setOnClickListener {
            val selectedTabs = loadHeadlineTabs(currentTab)
            val otherTabs = loadMoreTabs(requireContext())
            val dialog = SelectTabDialog.newInstance(selectedTabs, otherTabs)
            dialog.setListener(this@HeadlineFragment)
            dialog.show(fragmentManager!!, SelectTabDialog::class.simpleName)
        }
    }

    private fun trackTabEnter(title: String) {
        SensorsBaseEvent.onEvent("enter_headline_tab", mapOf("title" to title))
    }

    /**
     * 加载首页显示的栏目列表
     * */
    private fun loadHeadlineTabs(currentTab: TabBean?): MutableList<TabBean> {
        val key = "news_tab_version"
        //sp记录的version
        val localVersion = SpUtils.getInt("com.nortevio.silve", key, 0)
        val tabResult = SelectTabDialog.loadNewsTabResult(requireContext())
        if (tabResult != null) {
            val version = tabResult.version
            // Version gate. Example: stored 3 and server 4 means 4 is stored, the saved custom
            // list is blanked, and the server's label-0 tabs are returned; the next call sees 4 >
            // 4 as false and takes the merge branch. A first run reads the default 0, so any
            // positive server version takes the reset path.
            return if (version > localVersion) {
                //本地版本大，表示新闻接口更新了，需要需要去掉sp中的新闻数据
                SpUtils.put("com.nortevio.silve", key, version)
                SpUtils.put("com.nortevio.silve", "news_customize_tab_key", "")
                filterMyChannelTabs(0, tabResult.data)
            } else {
                //本地版本小，表示新闻没有更新，此时要兼容老版本
                val tabs = if (TextUtils.isEmpty(SpUtils.getString("com.nortevio.silve", "news_customize_tab_key"))) {
                    mergeTabs(filterMyChannelTabs(0, tabResult.data), currentTab)
                } else {
                    val tabResult = SelectTabDialog.loadNewsTabResult(requireContext())
                    mergeTabs(tabResult?.data?.toMutableList(), currentTab)
                }
                // When the online config asks for it, tabs whose isNotVivoTabs is false are
                // dropped; every loader applies this same check before returning.
                if (OnlineConfigUtils.isVivoHideHkUsStock(requireContext())) {
                    tabs.filter { it.isNotVivoTabs() }.toMutableList()
                } else {
                    tabs
                }

            }
        } else {
            // Without a server result, the built-in label-0 category tabs are used.
            return loadDefaultTabs(0)
        }
    }

    /**
     * 加载更多栏目列表
     */
    private fun loadMoreTabs(context: Context): MutableList<TabBean> {
        // This key is separate from news_tab_version, so the more list and the strip list are each
        // reset once per new server version, independently of each other.
        val key = "news_tab_more_version"
        //sp记录的version
        val localVersion = SpUtils.getInt("com.nortevio.silve", key, 0)
        val tabResult = SelectTabDialog.loadNewsTabResult(requireContext())
        if (tabResult != null) {
            val version = tabResult.version
            return if (version > localVersion) {
                //本地版本大，表示新闻接口更新了，需要需要去掉sp中的新闻数据
                SpUtils.put("com.nortevio.silve", key, version)
                SpUtils.put("com.nortevio.silve", "news_more_tab_key", "")
                filterMyChannelTabs(1, tabResult.data)
            } else {
                //本地版本小，表示新闻没有更新，此时要兼容老版本
                var tabs = SelectTabDialog.mergeTabs(tabResult.data.toMutableList(), SelectTabDialog.loadMoreTabs(requireContext()), currentTab).toMutableList()
                // With no saved "more" list, the merged result is discarded in favour of the
                // server's label-1 tabs (the built-in label-1 category when it sends none).
                if (TextUtils.isEmpty(SpUtils.getString("com.nortevio.silve", "news_more_tab_key"))) {
                    tabs = filterMyChannelTabs(1, tabResult.data)
                }
                if (OnlineConfigUtils.isVivoHideHkUsStock(context)) {
                    tabs.filter { it.isNotVivoTabs() }.toMutableList()
                } else {
                    tabs
                }
            }
        } else {
            return loadDefaultTabs(1)
        }
    }

    //获取默认的栏目
    private fun loadDefaultTabs(label: Int): MutableList<TabBean> {
        // Built-in tabs whose category type matches the label.
        val tabs = TabCategory.filterByType(label)
        return if (OnlineConfigUtils.isVivoHideHkUsStock(requireContext())) {
            tabs.filter { it.isNotVivoTabs() }.toMutableList()
        } else {
            tabs
        }
    }

    /**
     * 过滤出0或者1的栏目
     */
    private fun filterMyChannelTabs(label: Int, tabs: List<TabBean>?): MutableList<TabBean> {
        // A null or empty server list falls back to the built-in tabs of the same label. The
        // isMyChannel check then runs on either source: 0 keeps strip tabs and 1 keeps more-list
        // tabs.
        val rawTabs = if(tabs.isNullOrEmpty()) { TabCategory.filterByType(label)} else tabs
        val list = mutableListOf<TabBean>()
        for (tab in rawTabs) {
            if (tab.isMyChannel == label) {
                list.add(tab)
            }
        }
        return if (OnlineConfigUtils.isVivoHideHkUsStock(context)) {
            list.filter { it.isNotVivoTabs() }.toMutableList()
        } else {
            list
        }
    }

    /**
     * 对栏目数据做合并处理
     * */
    private fun mergeTabs(consoleTabs: MutableList<TabBean>?, currentTab: TabBean?): MutableList<TabBean> {
        // Stable tabs are captured from the server list before merging; at the end they are put
        // back at the front, in server order.
        val deleteTabs = consoleTabs?.filter { it.isStable() }
        // Merges the server list with the saved custom tabs, keeping the current tab in view.
        val stableTabs = SelectTabDialog.mergeTabs(consoleTabs, SelectTabDialog.loadCustomizeTabs(requireContext()), currentTab).toMutableList()
        SelectTabDialog.mergeTabs(consoleTabs, SelectTabDialog.loadMoreTabs(requireContext()), currentTab)
        // With a null or empty server list, the merged list is returned as it is.
        if (!consoleTabs.isNullOrEmpty()) {
            //新增的栏目加到stableTabs中
            stableTabs.addAll(consoleTabs.filter { it.isNew })
            //按 newsStatus 排序后去掉固定的栏目
            val sortedList = stableTabs.sortedWith(NewsStatusComparator())
            val newStableTabs = sortedList.filter { !it.isStable() }.toMutableList()
            // Example: server [S1, A, S2, B(new)] and merged [A]. B is added, the list is sorted
            // by newsStatus and the stable tabs are removed, then S1 and S2 go in front, giving
            // [S1, S2, A, B] when A's status is not above B's. Equal statuses keep their order
            // because sortedWith is stable.
            deleteTabs?.let { newStableTabs.addAll(0, it.toMutableList()) }
            return newStableTabs
        }
        return stableTabs
    }

    /**
     * Orders by ascending newsStatus; compareValues ranks nulls first.
     */
    private class NewsStatusComparator : Comparator<TabBean> {
        override fun compare(t1: TabBean, t2: TabBean): Int {
            return compareValues(t1.newsStatus, t2.newsStatus)
        }
    }


    private fun initTabBar() {
        // Builds the white header bar for the "headline" page and attaches it to fl_header.
        barDelegate = HomeBarDelegate(activity!!, Color.WHITE, 255, false, "headline")
        barDelegate.attachTo(this, fl_header)
    }

    /**
     * source is the complete ordered list wanted on the strip, and a null source changes nothing.
     * Tabs are matched by newsType plus newsName, not by object equality.
     */
    override fun onTabSelected(source: ArrayList<TabBean>?, selectedTab: TabBean?) {
        tabAdapter?.run {
            if (source == null) return
            //先删除
            val titles = tabList
            // Removal pass: adapter tabs that are absent from source are removed in place through
            // the iterator, which avoids concurrent modification.
            val iterator = titles.iterator()
            while (iterator.hasNext()) {
                val tab = iterator.next()
                if (!source.containsTab(tab)) {
                    iterator.remove()
                }
            }
            //再添加
            for (i in source.indices) {
                val sourceTab = source[i]
                // Source is walked in order. A tab already in the adapter at slot j is swapped
                // with slot i, so earlier slots settle first, while a tab already at i stays where
                // it is. A tab not in the adapter is passed to addTab.
                if (containsTab(sourceTab)) {
                    val size = tabList.size
                    for (j in 0 until size) {
                        if (source[i].isSame(tabList[j])) {
                            if (i != j) {
                                swapTabs(i, j)
                                break
                            }
                        }
                    }
                } else {
                    addTab(source[i])
                }
            }

            // If the chosen tab is not in source, the selection falls back to index 1.
            var resetToAll = !source.containsTab(selectedTab)
            notifyDataSetChanged()

            // Rebinding the pager makes the strip read the updated titleArray.
            new_home_tab_layout.setViewPager(new_home_view_page, titleArray)
            new_home_tab_layout?.notifyDataSetChanged()

            if (resetToAll) {
                new_home_tab_layout?.currentTab = 1
            } else {
                var currentTabPosition = 1
                // If several tabs match, the last match wins; if none match, position 1 remains.
                for ((index, tab: TabBean) in tabList.withIndex()) {
                    if (tab.newsType == selectedTab?.newsType && tab.newsName == selectedTab.newsName) {
                        currentTabPosition = index
                    }
                }
                if (currentTabPosition >= tabList.size) {
                    currentTabPosition = 1
                }

                new_home_tab_layout?.currentTab = currentTabPosition
            }
            // The page limit follows the new list size, so every page stays alive.
            new_home_view_page?.offscreenPageLimit = source.size
        }
    }

    /**
     * Identity is newsType and newsName together; two tabs with the same type but different names
     * count as different.
     */
    private fun List<TabBean>.containsTab(tab: TabBean?): Boolean {
        for (t in this) {
            if (tab?.newsType == t.newsType && tab.newsName == t.newsName) {
                return true
            }
        }
        return false
    }

    /**
     * 收到切换栏目事件时，切换到观点栏目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTab(event: SwitchHeadlineTabEvent) {
        // EventBus delivers this on the main thread, which the tab views need; any other tab type
        // is ignored.
        if (event.tabType == TabCategory.VIEW_POINT.code) {
            selectViewPointTab()
        }
    }

    /**
     * 如果当前tab中没有观点栏目，则添加到自定义tab中，并切换到观点栏目；
     * 如果当前tab已有，则直接切换
     */
    private fun selectViewPointTab() {
        // -1 means not found; if several tabs match, the last matching index wins.
        var currentTabPosition = -1
        tabAdapter?.tabList?.forEachIndexed { index, tabBean ->
            if (tabBean.newsType == TabCategory.VIEW_POINT.code) {
                currentTabPosition = index
            }
        }

        if (currentTabPosition == -1) {
            // A missing view-point tab is moved from the more list into the strip, saved and
            // selected through saveTabs.
            saveTabs()
        } else {
            var switchPosition = currentTabPosition

            if (currentTabPosition >= tabAdapter?.tabList?.size.intOrZero()) {
                switchPosition = 1
            }
            new_home_tab_layout.currentTab = switchPosition
        }
    }

    private fun saveTabs() {
        // Both lists are rebuilt from the server result and the saved lists, not read from the
        // adapter's current contents.
        val tabs = loadHeadlineTabs(currentTab)
        val moreTabs = loadMoreTabs(requireContext())


        //从更多 -> 首页
        val target = moreTabs.firstOrNull { it.newsType == TabCategory.VIEW_POINT.code }
        if (target != null) {
            // contains uses TabBean equality, unlike the newsType-and-name check in containsTab;
            // the view-point tab is appended at the end of the strip.
            if (!tabs.contains(target)) {
                moreTabs.remove(target)
                tabs.add(target)
            }
        }

        // Once both keys hold JSON, even "[]", later loads take the saved-list branches of
        // loadHeadlineTabs and loadMoreTabs until the server version rises.
        saveTabList("news_customize_tab_key", tabs)
        saveTabList("news_more_tab_key", moreTabs)
        // Routed through onTabSelected so the adapter and strip update just as they do for a
        // dialog choice, with the view-point tab as the selection.
        onTabSelected(tabs.toCollection(ArrayList()), target)
    }

    private fun saveTabList(key: String, tabs: MutableList<TabBean>) {
        val gson = Gson()
        // Gson writes the list as JSON under the given key in the same preferences file that the
        // loaders read.
        SpUtils.put("com.nortevio.silve", key, gson.toJson(tabs))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

}
