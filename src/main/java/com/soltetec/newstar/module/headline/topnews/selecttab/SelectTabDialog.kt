/*
 * Shows a full-screen dialog for arranging news tabs in a grid and persists the result. The
 * companion loads the saved customize and more lists as JSON from preferences, falling back to
 * defaults or an empty list and dropping two categories when OnlineConfigUtils.isVivoHideTab is
 * true, while loadNewsTabResult and mergeTabs reconcile saved tabs with the remote tab config.
 * Callers build the dialog with newInstance, set a TabSelectListener and call show. onViewCreated
 * then copies the argument lists into two fields that are handed to ChannelAdapter. Leaving
 * through the edit button, an adapter callback, or the close button outside edit mode runs
 * selectTab, which marks one tab selected, writes both lists back under the keys the loaders read
 * and notifies the listener.
 */
package com.soltetec.newstar.module.headline.topnews.selecttab

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.databinding.DialogSelectTabBinding
import com.soltetec.newstar.module.headline.model.NewsTabResult
import com.soltetec.newstar.module.headline.model.TabBean
import com.soltetec.newstar.module.headline.model.TabCategory
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import java.io.Serializable

/**
 * 要闻tab栏配置
 */
class SelectTabDialog : DialogFragment() {

    companion object {
        /**
         * Orders tabs by newsStatus through compareValues, which puts a null value before any
         * non-null one; elements are cast to TabBean, so any other element type throws
         * ClassCastException.
         */
        class TabStatusComparator<T> : Comparator<T> {
            override fun compare(t1: T, t2: T): Int {
                val t1Bean = t1 as TabBean
                val t2Bean = t2 as TabBean
                return compareValues(t1Bean.newsStatus, t2Bean.newsStatus)
            }
        }

        /**
         * Both lists travel in the fragment arguments, so they must be Serializable
         * implementations such as ArrayList or the casts below throw.
         */
        fun newInstance(
            customizeTabList: MutableList<TabBean>,
            moreTabList: MutableList<TabBean>
        ): SelectTabDialog {
            val args = Bundle().apply {
                putSerializable("customize_tab", customizeTabList as Serializable)
                putSerializable("more_tab", moreTabList as Serializable)
            }
            return SelectTabDialog().apply {
                arguments = args
            }
        }

        /**
         * Reads the saved customize list as JSON; a parse failure becomes null, and null or empty
         * data falls back to defaultTabs, so the result is never empty unless the filter below
         * removes every tab.
         */
        fun loadCustomizeTabs(context: Context): MutableList<TabBean> {
            val customizeTabString = SpUtils.getString("com.nortevio.silve", "news_customize_tab_key")
            var customizeTabs = try {
                Gson().fromJson<Any>(
                    customizeTabString, object : TypeToken<List<TabBean>>() {}.type
                ) as MutableList<TabBean>
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            if (customizeTabs.isNullOrEmpty()) {
                customizeTabs = defaultTabs()
            }
            // vivo隐藏部分tab，过滤数据源
            return if (OnlineConfigUtils.isVivoHideTab(context)) {
                customizeTabs.filterNot { tabBean ->
                    TabCategory.REAL_TIME.code == tabBean.newsType || TabCategory.GANG_GU.code == tabBean.newsType
                }.toMutableList()
            } else {
                customizeTabs
            }
        }

        /**
         * Works like loadCustomizeTabs for the more list, except that missing, unparsable or empty
         * data yields a new empty list instead of defaults.
         */
        fun loadMoreTabs(context: Context): MutableList<TabBean> {
            val moreTabString = SpUtils.getString("com.nortevio.silve", "news_more_tab_key")
            var moreTabs = try {
                Gson().fromJson<Any>(
                    moreTabString, object : TypeToken<List<TabBean>>() {}.type
                ) as MutableList<TabBean>
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            if (moreTabs.isNullOrEmpty()) {
                moreTabs = emptyTabList()
            }
            // vivo隐藏部分tab，过滤数据源
            return if (OnlineConfigUtils.isVivoHideTab(context)) {
                moreTabs.filterNot { tabBean ->
                    TabCategory.REAL_TIME.code == tabBean.newsType || TabCategory.GANG_GU.code == tabBean.newsType
                }.toMutableList()
            } else {
                moreTabs
            }
        }

        private fun emptyTabList(): MutableList<TabBean> {
            return mutableListOf()
        }

        /**
         * 本地默认的资讯分类
         */
        fun defaultTabs(): MutableList<TabBean> {
            return TabCategory.filterByType(0)
        }

        /**
         * Keeps only the local tabs that isSame matches in the remote list and copies the remote
         * status, name and non-empty source onto them, mutating both lists' objects in place.
         * Example: local A, B, C and remote B (status 1), A (status 0) gives A(0), B(1); C is
         * dropped. A null or empty remote list returns the local list untouched.
         */
        fun mergeTabs(
            remoteTabs: List<TabBean>?,
            localTabs: List<TabBean>,
            sourceTab: TabBean?
        ): List<TabBean> {
            if (remoteTabs.isNullOrEmpty()) {
                return localTabs
            }
            val selectedTabs = localTabs.filter { selectTab ->
                var isHasTab = false
                // Every remote tab's isSelect is recomputed on each pass, marking the one whose
                // name equals sourceTab's name; remote tabs matching no local tab keep isNew as
                // set by loadNewsTabResult.
                remoteTabs.forEach { remoteTab ->
                    remoteTab.isSelect = remoteTab.newsName == sourceTab?.newsName
                    if (selectTab.isSame(remoteTab)) {
                        isHasTab = true
                        selectTab.isSelect = remoteTab.newsName == sourceTab?.newsName
                        remoteTab.isNew = false
                        selectTab.newsStatus = remoteTab.newsStatus
                        selectTab.newsName = remoteTab.newsName
                        if (!TextUtils.isEmpty(remoteTab.source)) {
                            selectTab.source = remoteTab.source
                        }
                    }
                }
                isHasTab
            }
            // sortedWith is stable, so tabs with equal newsStatus keep their local order.
            return selectedTabs.sortedWith(TabStatusComparator<TabBean>()).toMutableList()
        }

        /**
         * Parses the remote tab config from OnlineConfigUtils, returning null if parsing fails and
         * the result unchanged if its data is null or empty.
         */
        fun loadNewsTabResult(context: Context): NewsTabResult? {
            val newsTabString = OnlineConfigUtils.getNewsTab(context)
            val newsTabResult = try {
                Gson().fromJson<Any>(newsTabString, object : TypeToken<NewsTabResult>() {}.type) as NewsTabResult?
            } catch (ex: Exception) {
                ex.printStackTrace()
                null
            }
            val remoteTabs = newsTabResult?.data
            if (remoteTabs.isNullOrEmpty()) {
                return newsTabResult
            }
            // Flagging every remote tab as new lets mergeTabs clear the flag on tabs the user
            // already has, leaving it only on unseen ones.
            remoteTabs.forEach { tabBean -> tabBean.isNew = true }
            return newsTabResult
        }
    }

    /**
     * 要闻
     */
    private val customizeTabs = arrayListOf<TabBean>()

    /**
     * 更多
     */
    private val moreTabs = arrayListOf<TabBean>()

    /**
     * One Gson instance, created on first use, serves every saveTabs call.
     */
    private val gsonLazy by lazy { Gson() }

    private var adapter: ChannelAdapter? = null

    /**
     * Set through setListener; when null, selectTab still saves the lists but nobody is notified.
     */
    private var listener: TabSelectListener? = null

    /**
     * 是否处于编辑模式
     */
    private var editing = false

    /**
     * Set only by the close button; onDismiss commits the selection only when this is true and
     * edit mode is off, so other ways of dismissing save nothing.
     */
    private var pendingConfirm = false

    private var binding: DialogSelectTabBinding? = null

    /**
     * The window flags are applied before super so the light status bar and non-translucent status
     * take effect for the full-screen window.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        dialog?.window?.also { window ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestFeature must run before the dialog's content is set, which is why the window is
        // configured here before the view is returned; zero decor padding lets the MATCH_PARENT
        // size reach the screen edges.
        dialog?.window?.also { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = this
            }
            // A ColorDrawable made without a color is transparent, so only the 0.55 dim shows
            // behind the content.
            window.setBackgroundDrawable(ColorDrawable())
            window.setDimAmount(0.55f)
        }
        // 内容视图
        val binding = DialogSelectTabBinding.inflate(LayoutInflater.from(requireContext()), container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * loadTabs must run first because setupRecycler reads customizeTabs, and setupRecycler must
     * precede bindListeners, which registers on the adapter it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTabs()
        updateSpaceHeight()
        setupRecycler()
        bindListeners()
    }

    private fun loadTabs() {
        // Requires the arguments set by newInstance; both lists are copied after clearing, so a
        // recreated view holds no duplicates.
        val customizeTabList = arguments?.getSerializable("customize_tab") as MutableList<TabBean>
        customizeTabs.clear()
        customizeTabs.addAll(customizeTabList)

        val moreTabList = arguments?.getSerializable("more_tab") as MutableList<TabBean>
        moreTabs.clear()
        moreTabs.addAll(moreTabList)
    }

    private fun bindListeners() {
        val binding = binding ?: return
        binding.tvEditBtn.setOnClickListener {
            // Tapping while editing finishes the edit: it keeps whichever tab is already flagged
            // selected, saves and closes; otherwise it switches the adapter into edit mode.
            if (editing) {
                editing = false
                adapter?.exitEditMode()
                selectTab(true, -1)
                dismissAllowingStateLoss()
            } else {
                editing = true
                adapter?.enterEditMode()
            }
            updateEditButton()
        }
        // Lets the adapter change edit mode itself, so the field and button label follow it.
        adapter?.setListener(object : EditModeListener {
            override fun setEditMode(isEdit: Boolean) {
                editing = isEdit
                updateEditButton()
            }

            // Forwards the adapter's choice: with isEdit false the last customize tab is chosen,
            // otherwise the given position.
            override fun setEditModeAt(isEdit: Boolean, position: Int) {
                selectTab(isEdit, position)
                dismissAllowingStateLoss()
            }
        })
        // 关闭弹窗
        binding.ivCloseBtn.setOnClickListener {
            // Marks the close as a confirmation so onDismiss saves the current selection.
            pendingConfirm = true
            dismiss()
        }
    }

    /**
     * Chooses the tab to report, saves both lists and calls the listener. With isNeedReload false
     * the last index wins, e.g. five tabs select index 4; a position of -1, or an empty list,
     * keeps the tab already flagged instead. A position past the end clears every flag and reports
     * null.
     */
    private fun selectTab(isNeedReload: Boolean, position: Int) {
        var selectPosition = position
        if (!isNeedReload) {
            selectPosition = customizeTabs.size - 1
        }
        /**
         * 保存要闻tab
         */
        var selectTab: TabBean? = null
        if (selectPosition != -1) {
            customizeTabs.forEachIndexed { index, customizeTab ->
                customizeTab.isSelect = index == selectPosition
                if (index == selectPosition) {
                    selectTab = customizeTab
                }
            }
        } else {
            // If more than one tab is flagged, the last flagged one is reported.
            customizeTabs.forEach { customizeTab ->
                if (customizeTab.isSelect) {
                    selectTab = customizeTab
                }
            }
        }
        // Saved under the same keys that loadCustomizeTabs and loadMoreTabs read.
        saveTabs("news_customize_tab_key", customizeTabs)
        saveTabs("news_more_tab_key", moreTabs)
        listener?.onTabSelected(customizeTabs, selectTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.FillScreenDialog
    }

    /**
     * 通过事务添加弹窗，异常时忽略
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Clears two private DialogFragment flags by reflection, then adds the fragment with a
        // plain commit. Any exception, such as a missing field or a commit after state is saved,
        // is swallowed and the dialog is simply not shown.
        try {
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            val dismissed = this
            var field = clazz.getDeclaredField("mDismissed")
            field.isAccessible = true
            field.set(dismissed, false)
            field = clazz.getDeclaredField("mShownByMe")
            field.isAccessible = true
            field.set(dismissed, false)
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commit()
        } catch (e: Exception) {
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super so the selection is saved and reported while the fragment still holds
        // its lists.
        if (pendingConfirm && !editing) {
            selectTab(true, -1)
        }
        super.onDismiss(dialog)
    }

    fun setListener(listener: TabSelectListener) {
        this.listener = listener
    }

    /**
     * Serializes the whole list to JSON and stores it in the same preferences file the loaders
     * read.
     */
    private fun saveTabs(spKey: String, tabs: List<TabBean>) {
        SpUtils.saveString("com.nortevio.silve", spKey, gsonLazy.toJson(tabs))
    }

    /**
     * Shows the completion label while editing and the edit label otherwise.
     */
    private fun updateEditButton() {
        val binding = binding ?: return
        if (editing) {
            binding.tvEditBtn.text = "完成"
        } else {
            binding.tvEditBtn.text = "编辑"
        }
    }

    /**
     * Sizes the spacer to the status bar height so content in the full-screen window starts below
     * it; vSpace's parent must be a LinearLayoutCompat for these params to apply.
     */
    private fun updateSpaceHeight() {
        val binding = binding ?: return
        // 更新高度
        binding.vSpace.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            StatusBarUtils.getStatusBarHeight(requireContext())
        )
    }

    private fun setupRecycler() {
        val binding = binding ?: return
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvContentList.layoutManager = gridLayoutManager
        //静态项长度
        val staticSize = customizeTabs.filter { tab -> tab.isStable() }.size + 1
        val canDragCallback = TabDragCallback(staticSize)
        val itemTouchHelper = ItemTouchHelper(canDragCallback)
        itemTouchHelper.attachToRecyclerView(binding.rvContentList)
        adapter = ChannelAdapter(requireContext(), itemTouchHelper, customizeTabs, moreTabs)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = adapter?.getItemViewType(position)
                // View types 1 and 3 take one of the three columns; any other type, or null before
                // the adapter exists, spans the whole row.
                return if (itemViewType != null && itemViewType == 1 || itemViewType != null && itemViewType == 3) 1 else 3
            }
        }
        binding.rvContentList.adapter = adapter
    }
}
