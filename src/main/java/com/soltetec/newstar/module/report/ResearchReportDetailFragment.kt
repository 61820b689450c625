/*
 * Shows a stock's research report detail page, made of three cards, each a delegate attached to
 * its own LinearLayout container in the fragment layout. The Stock arrives in the arguments under
 * ResearchReportDetailActivity.KEY_STOCK_DATA, is read in onViewCreated and is then given to every
 * delegate, so newInstance is the expected way to build this fragment. Visibility changes from the
 * lazy-fragment base drive the delegates. Becoming visible refreshes the emotion cards and binds
 * the stock card's events, and becoming invisible unbinds them.
 */
package com.soltetec.newstar.module.report

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.nortevio.appframework.FragmentPresenter
import com.lorneza.data.Stock
import com.google.android.material.appbar.AppBarLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.module.report.cards.EmotionAnalysisDelegate
import com.soltetec.newstar.module.report.cards.EmotionTurnDelegate
import com.soltetec.newstar.module.report.cards.ResearchReportStockDelegate
import com.soltetec.newstar.support.utils.AppBarUtils

class ResearchReportDetailFragment : NBLazyFragment<FragmentPresenter<*, *>>() {
    private lateinit var emotionTurnDelegate: EmotionTurnDelegate
    private lateinit var emotionAnalysisDelegate: EmotionAnalysisDelegate
    private lateinit var stockReportTopDelegate: ResearchReportStockDelegate
    private var stock: Stock? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stock must be read before setupViews runs, because setupDelegates dereferences it
        // with !!; a fragment created without this argument fails at that point.
        arguments?.run {
            stock = this.get(ResearchReportDetailActivity.KEY_STOCK_DATA) as Stock?
        }
        setupViews()
    }


    fun setupViews() {
        setupTitleBar()
        setupDelegates()
    }

    private fun setupTitleBar() {
        // Sets the status bar and title bar to transparent, with black title text and a black back
        // icon, and tints the app bar below brand blue. activity!! requires the fragment to be
        // attached when this runs.
        val color = resources.getColor(android.R.color.transparent)
        val blueColor = resources.getColor(R.color.common_brand_blue)
        StatusBarUtils.setStatusBarTransparent(activity!!)
        // 标题栏和状态栏颜色
        titleBar.let {
            it.tvTitle.apply {
                setTextColor(Color.BLACK)
                text = "股票名称"
            }
            it.setTitleBarBgColor(color)
            it.setLeftIcon(R.mipmap.ic_back_black)
        }
        setStatusBarColor(color)
        AppBarUtils.setAppBarColor(requireView().findViewById<AppBarLayout>(R.id.app_bar_layout), blueColor)
    }

    /**
     * Each delegate is created with the same stock and attached to this fragment and to a
     * container found by id in the inflated view. The layout must therefore provide
     * ll_stock_delegate, ll_emotion_analysis_delegate and ll_emotion_turn_delegate.
     */
    private fun setupDelegates() {
        // 研报-股票身份卡
        stockReportTopDelegate = ResearchReportStockDelegate(stock!!).apply {
            this.attach(this@ResearchReportDetailFragment, requireView().findViewById<LinearLayout>(R.id.ll_stock_delegate))
        }
        //情绪立场分析-股票身份卡
        emotionAnalysisDelegate = EmotionAnalysisDelegate(stock!!).apply {
            this.attach(this@ResearchReportDetailFragment, requireView().findViewById<LinearLayout>(R.id.ll_emotion_analysis_delegate))
        }
        //情绪变化曲线-股票身份卡
        emotionTurnDelegate = EmotionTurnDelegate(stock!!).apply {
            this.attach(this@ResearchReportDetailFragment, requireView().findViewById<LinearLayout>(R.id.ll_emotion_turn_delegate))
        }
    }

    /**
     * The lateinit delegates are used here, so this must run only after setupViews. Visibility is
     * forwarded to all three delegates; the emotion cards draw their data and the stock card
     * follows the stock's quote while the page is seen.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        emotionTurnDelegate.onUserVisible()
        emotionAnalysisDelegate.onUserVisible()
        stockReportTopDelegate.onUserVisible()
        emotionTurnDelegate.refresh()
        emotionAnalysisDelegate.refresh()
        stockReportTopDelegate.bindEvents()
    }

    /**
     * Mirrors onUserVisible. Every delegate is told the page is hidden, and the stock card's
     * events are unbound, matching the bindEvents call made when the page became visible.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        emotionTurnDelegate.onUserInvisible()
        emotionAnalysisDelegate.onUserInvisible()
        stockReportTopDelegate.onUserInvisible()
        stockReportTopDelegate.unbindEvents()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_research_report_detail
    }

    companion object {
        fun newInstance(stock: Stock): ResearchReportDetailFragment {
            val args = Bundle()
            args.putParcelable(ResearchReportDetailActivity.KEY_STOCK_DATA, stock)
            val detailFragment = ResearchReportDetailFragment()
            detailFragment.arguments = args
            return detailFragment
        }
    }
}
