/*
 * Handles a title bar with two tap targets. The lottery view opens a web page for logged-in users
 * and otherwise starts a login tagged with a source string. The rule view opens a publisher page
 * for a fixed id. Each page opener records an analytics click before starting its screen.
 * setLotteryVisible relies on bindViews having set tvLottery, so it must be called only after
 * initViews.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.WebViewIntents
import com.sina.ggt.sensorsdata.SensorsDataHelper

class SimulateTitleDelegate : ViewDelegate<Presenter<*, *>>(), View.OnClickListener {

    /**
     * Kept as a field so setLotteryVisible can show or hide it after binding.
     */
    private lateinit var tvLottery: TextView

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View = inflater.inflate(R.layout.delegate_simulate_title, container, false)

    override fun initViews(rootView: View, bundle: Bundle?) {
        super.initViews(rootView, bundle)

        bindViews(rootView)
    }

    private fun bindViews(view: View) {
        // This id comes from com.soltetec.kepler.R, and onClick matches against the same class.
        view.findViewById<TextView>(com.soltetec.kepler.R.id.tv_rule).setOnClickListener(this)
        tvLottery = view.findViewById(R.id.tv_lottery)
        tvLottery.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_lottery -> {
                if (UserHelper.getInstance().isLogin()) {
                    openLotteryPage()
                } else {
                    // Requires the delegate's context to be an Activity; the cast fails otherwise.
                    FreeLoginManager.getInstance().loginWithSource(context as Activity, "game_lucky_draw")
                }
            }
            com.soltetec.kepler.R.id.tv_rule -> openStrategyPage()
        }
    }

    fun setLotteryVisible(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        tvLottery.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun openLotteryPage() {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("enter_lucky_draw")
            .track()
        context.startActivity(WebViewIntents.lotteryIntent(context))
    }

    private fun openStrategyPage() {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_game_strategy")
            .track()
        PublisherHomeActivity.LAUNCHER.start(context, "T10055")
    }
}
