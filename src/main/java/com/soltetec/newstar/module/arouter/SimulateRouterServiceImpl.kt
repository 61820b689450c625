/*
 * Connects the simulated trading module to the host app by implementing SimulateRouterService.
 * Each override hands off to an app helper: it starts a screen, shows a share sheet, or returns
 * user, device, permission and config values. getHoldStocks is the one path with logic of its own.
 * It loads the user's stocks for the HS market type and passes them through filterUserStocks
 * before returning them.
 */
package com.soltetec.newstar.module.arouter

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.example.simulatetrade.arouter.SimulateRouterService
import com.lorneza.data.Stock
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockDataManager
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockManager.MarketType
import com.soltetec.newstar.module.quote.optional.marketIndex.MarketIndexCode
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.module.webview.data.Share
import com.soltetec.newstar.module.webview.data.ShareTrackData
import com.soltetec.newstar.provider.permission.PermissionRequest
import com.soltetec.newstar.provider.sharesdk.ShareFragment
import com.soltetec.newstar.support.utils.BannerHandler
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.soltetec.newstar.support.utils.QuoteUtils
import com.soltetec.newstar.support.utils.ScreenshotUtils
import com.soltetec.newstar.support.utils.StockEntryNavigator
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.User
import rx.Observable
import java.util.Locale

/**
 * 负责同模拟子工程交互
 *
 */
class SimulateRouterServiceImpl : SimulateRouterService {
    override fun getHoldStocks(): List<Stock> {

        return filterUserStocks()
    }

    override fun openStockOrder(
        activity: Activity,
        stock: Stock,
        source: String,
        sourceMiniProgram: String
    ) {

        // Orders go to StockEntryNavigator's diagnose flow, passing both source strings through
        // unchanged.
        StockEntryNavigator.diagnoseStockWithWechat(activity, stock, source, sourceMiniProgram)
    }

    override fun openSimulateHome(context: Context, title: String) {

        context.startActivity(WebViewIntents.simulateRuleIntent(context, title))
    }

    override fun openSimulateTrade(context: Context, title: String) {

        context.startActivity(WebViewIntents.aTradeRulesIntent(context, title))
    }

    override fun openTradeWithStock(context: Context, stock: Stock, source: String) {

        context.startActivity(QuotationDetailActivity.createIntent(context, stock, source))
    }

    override fun shareSimulateTrade(activity: Context, shareView: View, source: String) {

        // The view is rendered to an image file first. The Share then carries only that path, the
        // source and a friend share type, and its two constructor strings are empty.
        val imagePath = ScreenshotUtils.captureViewToFile(shareView)
        val share = Share("", "")
        share.source = source
        share.imagePath = imagePath
        share.shareToFriendType = 1

        // For a FragmentActivity the share sheet is hosted by its support fragment manager, with
        // "mysimulation" as the tracking value.
        if (activity is FragmentActivity) {

            ShareFragment.showWithTrackData(
                activity.supportFragmentManager,
                share,
                ShareTrackData("", "mysimulation", "")
            )
        }

        if (activity is Fragment) {

            ShareFragment.showWithTrackData(
                activity.fragmentManager,
                share,
                ShareTrackData("", "mysimulation", "")
            )
        }
    }

    override fun openBanner(source: String?, context: Context, bannerData: BannerData?) {

        // Both nullable arguments are asserted with !!, so a null bannerData or source throws
        // NullPointerException before BannerHandler is reached.
        BannerHandler.openBanner(bannerData!!, context, source!!)
    }

    override fun getUser(): User {

        return UserHelper.getInstance().userInfo
    }

    override fun getAccountId(activity: Activity): String {

        return DeviceUtils.getDeviceId(activity)
    }

    override fun getToken(): String {

        return DeviceUtils.getDeviceToken()
    }

    override fun getAccountName(): String {

        return DeviceUtils.getActivityId(null)
    }

    override fun getSource(): String {

        // The source identifier is a fixed string, not read at runtime.
        return "com.soltetec.kepler"
    }

    override fun isSimulateOpened(activity: Activity): Boolean {

        return OnlineConfigUtils.isSimulateTradeGameEnabled(activity)
    }

    /**
     * The returned value is the token held in the current user's info.
     */
    override fun getSimulateUrl() = UserHelper.getInstance().userInfo.token

    // 获取app的versionCode
    override fun getVersionCode(): Int = DeviceUtils.getVersionCode().toInt()

    override fun createRefreshHeader(activity: Activity): RefreshHeader {

        return HeaderRefreshView(activity)
    }

    /**
     * The request goes through the application instance rather than a caller Context, and
     * PermissionRequest's Observable is returned as is.
     */
    override fun checkPermissions(vararg permissions: String): Observable<Boolean> =
        PermissionRequest.getInstance(NBApplication.getInstance()).request(*permissions)

    // 过滤掉科创板、B股、ST股及指数
    private fun filterUserStocks(): List<Stock> {

        // Stocks are loaded from the HS market file together with the user stock file. A stock is
        // kept only if every test passes. Its code must not start with 688, 900 or 20. Its name,
        // lowercased with Locale.ROOT so device locale casing rules cannot change the match, must
        // not start with st or *st. Its market plus symbol must be neither an index per QuoteUtils
        // nor listed in MarketIndexCode. Code 688001 is dropped by the first test, and the name
        // "ST Abc" becomes "st abc" and is dropped. Code 600519 with an ordinary name is kept
        // unless its market and symbol form an index.
        return OptionalStockDataManager.loadStocks(
            OptionalStockDataManager.getMarketFileName(MarketType.HS.type),
            OptionalStockDataManager.getUserStockFileName()
        ).filter {

            !it.code.startsWith("688") && !it.code.startsWith("900") && !it.code.startsWith("20")
                && !it.name.toLowerCase(Locale.ROOT).startsWith("st") && !it.name.toLowerCase(Locale.ROOT)
                .startsWith("*st") && !QuoteUtils.isAnyIndex(it.market + it.symbol) && !MarketIndexCode.contains(
                it.market + it.symbol
            )
        }.toList()
    }

    override fun init(context: Context?) {
    }

    override fun requestPermissions(
        context: Context,
        permissions: Array<String>,
        showSetting: Boolean,
        printWarning: Boolean,
        finishOnRejection: Boolean
    ) {
    }
}
