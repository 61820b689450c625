/*
 * Shows sectors as a row of radio-button tabs tied to a ViewPager whose pages are per-sector
 * fragments from TodayFocusPagerAdapter. After the views are bound, three placeholder sectors are
 * rendered and fetchTodayFocus runs. A non-empty result shows the container, the newest update
 * time and the real tabs. An empty result or an API error hides the container. Each tab's view id
 * is its index, so a checked id and a page position can be used for each other in both directions,
 * and selectedIndex holds the page that renderSectors keeps across rebuilds.
 */
package com.soltetec.newstar.module.select

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.nortevio.mvp.framework.view.BaseFragment
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DimensionUtils
import com.soltetec.newstar.support.utils.dialog.helper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.QuoteSector
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.jetbrains.anko.backgroundDrawable
import org.joda.time.DateTime
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * activity supplies resources and the fragment manager for the strategy dialog. fragmentManager
 * backs the pager adapter, and source is passed to every page and to tracking.
 */
class TodayFocusFragment(
    val activity: FragmentActivity,
    private val fragmentManager: FragmentManager,
    val source: String
) : BaseFragment<BasePresenter<*, *>>() {

    private lateinit var llRootContainer: LinearLayout
    private lateinit var tvUpdateTime: TextView


    private lateinit var radioGroup: RadioGroup
    private lateinit var viewPager: ViewPager

    private lateinit var todayFocusPageAdapter: TodayFocusPagerAdapter

    private var subscription: Subscription? = null

    /**
     * Records the current page; both swipes and tab checks update it, and renderSectors reapplies
     * it.
     */
    private var selectedIndex: Int = 0

    /**
     * Holds the list last rendered, indexed by page position when page switches are tracked.
     */
    private var quoteSectors: List<QuoteSector> = emptyList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        setProgressVisible(false)
        return inflater.inflate(R.layout.delegate_new_today_focus, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        bindViews()

        fetchTodayFocus()
    }

    fun onHidden() {
        setProgressVisible(false)
    }

    fun onShown() {
        setProgressVisible(true)
    }

    fun bindViews() {
        rootView.findViewById<TextView>(com.soltetec.kepler.R.id.tv_title).setOnClickListener {
            helper.showStrategyDialog(activity.supportFragmentManager)
        }
        llRootContainer = rootView.findViewById(R.id.ll_new_today_focus_root)
        tvUpdateTime = rootView.findViewById(R.id.tv_update_time)

        radioGroup = rootView.findViewById(R.id.rg_tab_container)
        viewPager = rootView.findViewById(R.id.today_focus_view_pager)

        todayFocusPageAdapter = TodayFocusPagerAdapter(fragmentManager, source)

        // Up to three pages on each side stay alive. Together with the adapter's page width of
        // 0.6, the neighbouring pages show partly, separated by a 12dp margin.
        viewPager.offscreenPageLimit = 3
        viewPager.pageMargin = DimensionUtils.dpToPx(activity.resources, 12f).toInt()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectedIndex = position
                // Tab ids equal their index, so checking the position selects the matching tab.
                radioGroup.check(position)
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("switch_industrystock_tab")
                    .withParam("position",source)    //来源
                    .withParam("title",quoteSectors[position].name) //板块名称
                    .track()
            }
        })
        // A tab tap moves the pager. When the pager itself caused the check, this sets the page it
        // is already on.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewPager.currentItem = checkedId
            selectedIndex = checkedId
        }
        // Gives the tabs and pager three pages before the network result arrives.
        renderSectors(createPlaceholders())
    }

    fun fetchTodayFocus() {
        subscription?.unsubscribe()
        subscription = HttpApiFactory.getQuoteListApi().getTodayFocus("", true, "orderId", 3)
            .map {
                // Drops sectors without sub stocks. A response with null data becomes null, and
                // the filter below stops it, so onNext never receives null.
                it.data?.filter {
                    it.subStocks.isNotEmpty()
                }
            }
            .filter { it != null }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<QuoteSector>>() {
                override fun onNext(result: List<QuoteSector>) {
                    if (result.isNotEmpty()) {
                        llRootContainer.visibility = View.VISIBLE
                        // Shows the newest updateTime among the sectors. For example, values 1000
                        // and 5000 show 5000, formatted with TIME_FORMAT. The current time is the
                        // fallback.
                        tvUpdateTime.text = "${DateFormatter.TIME_FORMAT.format(result.maxBy { it.updateTime }?.updateTime ?: DateTime().millis)}"
                        renderSectors(result)
                    } else {
                        llRootContainer.visibility = View.GONE
                    }
                }

                override fun onApiError(apiException: ApiException) {
                    super.onApiError(apiException)
                    // An error hides the section and also puts the tabs back to placeholders.
                    llRootContainer.visibility = View.GONE
                    renderSectors(createPlaceholders())
                }
            })
    }

    private fun createPlaceholders(): List<QuoteSector> {
        return listOf(
            QuoteSector("--", "--", "--", "--", "--", "--", 0L, 0.0, emptyList()),
            QuoteSector("--", "--", "--", "--", "--", "--", 0L, 0.0, emptyList()),
            QuoteSector("--", "--", "--", "--", "--", "--", 0L, 0.0, emptyList())
        )
    }

    /**
     * Stores the list, rebuilds one tab per sector with the first checked, and reassigns the
     * adapter. Because the adapter's item ids come from sector object identity, a new list gets
     * fresh page fragments. ViewPager clamps a selectedIndex past the new list's end to its last
     * page.
     */
    fun renderSectors(quoteSectors: List<QuoteSector>) {
        this.quoteSectors = quoteSectors

        radioGroup.removeAllViews()
        for (i in 0 until quoteSectors.size) {
            val radioButton = createTabButton("#${quoteSectors[i].name}",i)
            radioButton.isChecked = i == 0
            radioGroup.addView(radioButton)
        }

        todayFocusPageAdapter.setQuoteSectors(quoteSectors)
        viewPager.adapter = todayFocusPageAdapter
        todayFocusPageAdapter.notifyDataSetChanged()
        viewPager.currentItem = selectedIndex
    }

    /**
     * The tab's id is set to its index, which is what ties tab checks to pages. Setting the button
     * drawable to null removes the radio circle. The tab is 24dp high with 10dp side padding and a
     * 10dp right margin.
     */
    private fun createTabButton(title: String, id: Int): RadioButton {
        val resources = context.resources
        val button = RadioButton(context)
        val hPadding = DimensionUtils.dpToPx(resources, 10f).toInt()
        val height = DimensionUtils.dpToPx(resources, 24f).toInt()
        val params = RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.WRAP_CONTENT,
            height
        )
        params.gravity = Gravity.CENTER
        params.rightMargin = DimensionUtils.dpToPx(resources, 10f).toInt()

        button.setPadding(hPadding, 0, hPadding, 0)
        button.layoutParams = params
        button.text = title
        button.setTextColor(resources.getColorStateList(R.color.text_color_home_today_focus_selector))
        button.textSize = 14f
        button.backgroundDrawable = resources.getDrawable(R.drawable.bg_home_today_focus_tab_selector)
        button.id = id

        button.setButtonDrawable(null)

        return button
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a late response from touching the views after the fragment is destroyed.
        subscription?.unsubscribe()
    }

    private fun setProgressVisible(visible: Boolean) {
    }
}
