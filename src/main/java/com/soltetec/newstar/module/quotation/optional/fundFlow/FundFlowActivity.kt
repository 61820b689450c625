/*
 * Hosts the fund flow screen: a pager with tabs that cannot be swiped by hand, a back button, and
 * a refresh button whose clicks are posted as events on the EventBus. The launch intent carries a
 * starting page and a flag, and onCreate reads them first because the pager, its adapter and the
 * title all depend on them. The activity stays subscribed to the bus from onCreate to onDestroy.
 * While a FundFlowToggle event reports loading, it swaps the refresh icon for a progress bar.
 */
package com.soltetec.newstar.module.quotation.optional.fundFlow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.soltetec.kepler.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowMarker
import com.soltetec.newstar.module.quote.optional.fundFlow.FundFlowToggle
import com.soltetec.newstar.module.quote.optional.fundFlow.widget.SwipeViewPager
import com.soltetec.newstar.module.quotation.optional.fundFlow.adapter.FundFlowPagerAdapter
import com.soltetec.newstar.provider.framework.NBBaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FundFlowActivity : NBBaseActivity<NBPresenter<*, *>>(), View.OnClickListener {

    companion object {

        // 显示自选时按 index 定位页签，否则按 subIndex
        fun start(context: Context, fundFlowType: FundFlowType, showOptional: Boolean) {
            Intent(context, FundFlowActivity::class.java).run {
                putExtra("INTENT_GROUP_INDEX", if (showOptional) fundFlowType.index else fundFlowType.subIndex)
                putExtra("SHOW_OPTIONAL", showOptional)
                context.startActivity(this)
            }
        }
    }

    private var groupIndex: Int = 0
    private var showOptional: Boolean = true//这个属性是为了两个fragment控制是否显示自选的标示

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_optional_fund_flow)
        // Registering lets onFundFlowShowLoadingEvent receive events, and onDestroy undoes it so
        // the bus keeps no reference to a finished activity.
        EventBus.getDefault().register(this)

        // readIntent must run first, because initViewPager reads groupIndex and showOptional, and
        // initTitle reads showOptional.
        readIntent()
        initViewPager()
        bindListeners()
        initTitle()
    }

    override fun onClick(view: View?) {
        // The non-null assertion throws if a null view is passed.
        when (view!!.id) {
            R.id.iv_back -> finish()
            R.id.fund_flow_refresh_iv -> EventBus.getDefault().post(FundFlowMarker())
            else -> {
                //空
            }
        }
    }

    private fun readIntent() {
        // With no extra, the pager opens on page 0, the OPTIONAL_FUND_FLOW index.
        groupIndex = intent.getIntExtra("INTENT_GROUP_INDEX", FundFlowType.OPTIONAL_FUND_FLOW.index)
        showOptional = intent.getBooleanExtra("SHOW_OPTIONAL", true)
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.fund_flow_refresh_iv).setOnClickListener(this)
    }
    private fun initTitle() {
        // When the optional tab is shown, the layout's own title is kept.
        if (!showOptional) {
            findViewById<TextView>(R.id.tv_title).text = "主力资金"
        }
    }

    @Subscribe
    fun onFundFlowShowLoadingEvent(fundFlowShowLoadingEvent: FundFlowToggle) {
        // When enabled is true, the refresh icon is hidden and the progress bar shown; when it is
        // false, the reverse happens.
        findViewById<ImageView>(R.id.fund_flow_refresh_iv)?.visibility = if (fundFlowShowLoadingEvent.enabled) View.GONE else View.VISIBLE
        findViewById<ProgressBar>(R.id.fund_flow_refresh_pb)?.visibility = if (fundFlowShowLoadingEvent.enabled) View.VISIBLE else View.GONE
    }

    private fun initViewPager() {
        findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow).adapter = FundFlowPagerAdapter(supportFragmentManager, showOptional)
        findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow).setSwipeEnable(false)
        // The adapter must already be set above, since this line asserts it is non-null. A limit
        // equal to the page count keeps every page attached instead of rebuilding it when
        // revisited.
        findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow).offscreenPageLimit = findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow).adapter!!.count
        findViewById<SlidingTabLayout>(R.id.tab_layout_optional_fund_flow)?.setViewPager(findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow))
        // The page is selected after the tabs are bound, so the tab strip starts on the same page.
        findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow).currentItem = groupIndex
        findViewById<SwipeViewPager>(R.id.view_pager_optional_fund_flow).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                groupIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
