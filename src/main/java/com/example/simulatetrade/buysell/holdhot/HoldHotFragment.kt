/*
 * Shows a closable panel of paged hot-holding data. When its view is created, it keeps the root
 * view, wires the close icon and asks its presenter to load activity "hxg_game". The presenter
 * answers through showHoldHot or showEmpty, and both build the pager and tabs from the stored root
 * view. rootView must therefore be set before any response arrives.
 */
package com.example.simulatetrade.buysell.holdhot

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.HoldHotPagerAdapter
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateModel
import com.example.simulatetrade.buysell.delegate.hold.HoldDelegateView
import com.flyco.tablayout.SlidingTabLayout
import com.sina.ggt.httpprovider.data.simulatetrade.HoldHotBean

class HoldHotFragment(private val mActivity: Activity,
                      private val fragmentManager: FragmentManager,
                      private val listener: () -> Unit) : BaseDelegate<HoldHotPresenter>(), View.OnClickListener, HoldDelegateView {

    private var pagerAdapter: HoldHotPagerAdapter? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: SlidingTabLayout? = null
    /**
     * Kept from onViewCreated so later presenter callbacks can look up the pager and tab views;
     * while null, those lookups return null and nothing is attached.
     */
    private var rootView: View? = null

    override fun createPresenter(): HoldHotPresenter = newPresenter()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.rl_hold_hot_stock, container, false);
    }

    override fun onViewCreated(view: View?, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        rootView = view
        bindCloseButton(view)

        // Runs after rootView is assigned, because the response callbacks read it.
        requestHxgGame()
    }

    private fun requestHxgGame() {
        (presenter as HoldHotPresenter).loadActivity("hxg_game")
    }

    fun newPresenter(): HoldHotPresenter {
        return HoldHotPresenter(HoldDelegateModel(), this)
    }

    private fun bindCloseButton(view: View?) {
        val closeImageView: ImageView? = view?.findViewById(R.id.img_hold_hot_close);
        if (closeImageView != null) {
            closeImageView.setOnClickListener(this)
        }
    }

    /**
     * Builds a fresh adapter on every call, so a second response replaces the first pager content
     * rather than adding to it.
     */
    private fun setupViewPager(view: View?, activityCount: Int, holdData: HoldHotBean) {
        pagerAdapter = HoldHotPagerAdapter(fragmentManager, activityCount, holdData)
        viewPager = view?.findViewById(R.id.view_pager_hold)
        tabLayout = view?.findViewById(R.id.tabLayout_hold)
        viewPager?.adapter = pagerAdapter
        // A limit equal to the page count keeps every page alive when swiping instead of
        // recreating it.
        viewPager?.offscreenPageLimit = pagerAdapter?.count ?: 0
        // Must follow setting the adapter, since the tab layout builds its tabs from the pager's
        // adapter.
        tabLayout?.setViewPager(viewPager)
    }

    override fun onClick(v: View?) {
        // Only the close icon reacts, and the owner's listener decides how the panel is dismissed.
        if (v?.id == R.id.img_hold_hot_close) {
            listener()
        }
    }

    /**
     * For example, a bean of 2 entries gives setupViewPager(rootView, 0, HoldHotBean()) and
     * discards the data, while 3 entries give a count of 1 with the data.
     */
    override fun showHoldHot(holdData: HoldHotBean) {
        // fewer than three entries falls back to the empty layout
        if (holdData.isEmpty() || holdData.size < 3) {
            setupViewPager(rootView, 0, HoldHotBean())
        } else {
            setupViewPager(rootView, 1, holdData)
        }
    }

    /**
     * Failed or unsuccessful loads end here, which gives the same empty pager as short data.
     */
    override fun showEmpty() {
        setupViewPager(rootView, 0, HoldHotBean())
    }

}
