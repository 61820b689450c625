/*
 * Drives a two-tab screen whose ViewPager pages come from AccountBonusPagerAdapter, showing a
 * login prompt in place of the pager while no user is logged in. Tab clicks and page swipes both
 * write selectedIndex and then restyle the tabs, so the tabs follow the current page. Login state
 * is read when the view is created and again on each FlagState event from EventBus, which stays
 * registered for the view's lifetime.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.FlagState
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.simulateStock.adapter.AccountBonusPagerAdapter
import com.soltetec.newstar.module.simulateStock.fragment.MyAccountFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountBonusDelegate : ViewDelegate<Presenter<*, *>>(), View.OnClickListener {

    private lateinit var adapter: AccountBonusPagerAdapter

    private lateinit var viewPage: ViewPager

    private lateinit var tvTabOne: TextView

    private lateinit var tvTabTwo: TextView

    /**
     * Current page, 0 or 1; written by both the tab clicks and the page listener.
     */
    private var selectedIndex = 0

    private lateinit var llLogin: LinearLayout

    private lateinit var tvLogin: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_account_bonus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Registered after initViews, so any event arriving from here on finds the views already
        // bound.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新登陆状态
     * */
   fun refreshLoginState() {
       if (UserHelper.getInstance().isLogin) {
           llLogin.visibility = View.GONE
           viewPage.visibility = View.VISIBLE
           tvTabTwo.isEnabled = true
       } else {
           llLogin.visibility = View.VISIBLE
           // INVISIBLE rather than GONE keeps the pager laid out, and disabling the second tab
           // stops it from delivering clicks while logged out.
           viewPage.visibility = View.INVISIBLE
           tvTabTwo.isEnabled = false
           llLogin.setOnClickListener {
               FreeLoginManager.getInstance().loginWithSource(getActivity() as Activity,"game_homepage_bonus")
           }
       }
   }

    private fun initViews() {
        // Order matters: refreshLoginState reads llLogin, viewPage and tvTabTwo, which the two
        // calls before it bind.
        initViewPager()
        initTabs()
        refreshLoginState()
    }

    fun initViewPager() {
        llLogin = getRootView().findViewById(R.id.ll_not_login_container)
        tvLogin = getRootView().findViewById(com.soltetec.kepler.R.id.tv_login)
        viewPage = getRootView().findViewById(R.id.view_pager_account_bonus)

        adapter = AccountBonusPagerAdapter((getActivity() as FragmentActivity).supportFragmentManager)

        viewPage.adapter = adapter
        // Setting the limit to the page count keeps every page alive once created, so switching
        // tabs does not rebuild them.
        viewPage.offscreenPageLimit = adapter.count
        viewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                selectedIndex = position
                updateTabSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    private fun initTabs() {
        tvTabOne = getRootView().findViewById(R.id.tv_tab_name_1)
        tvTabTwo = getRootView().findViewById(R.id.tv_tab_name_2)

        tvTabOne.setOnClickListener(this)
        tvTabTwo.setOnClickListener(this)
        // Matches the pager's initial page 0 before any selection event arrives.
        tvTabOne.isSelected = true
    }

    fun updateTabSelection() {
        tvTabOne.isSelected = selectedIndex == 0
        tvTabTwo.isSelected = selectedIndex == 1
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tab_name_1 -> {
                selectedIndex = 0

            }
            R.id.tv_tab_name_2 -> {
                selectedIndex = 1

            }
        }
        // Setting currentItem also fires onPageSelected when the page changes, so tab styling is
        // updated on both paths. A click from any other view id just re-selects the current index.
        viewPage.currentItem = selectedIndex
        updateTabSelection()
    }

    fun setAccountVisible(visible: Boolean) {
        // Only acts when getItem(1) gives a MyAccountFragment; any other result is ignored.
        val myAccountFragment = adapter.getItem(1)
        if(myAccountFragment is MyAccountFragment){
            myAccountFragment.setAccountVisible(visible)
        }
    }


    /**
     * Any FlagState event re-reads the login state, and MAIN mode keeps the view changes on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: FlagState) {
        refreshLoginState()
    }

}
