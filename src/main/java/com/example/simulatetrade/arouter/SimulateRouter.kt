/*
 * Gives other code one static entry point to the simulated-trading service, which ARouter finds at
 * the path /simulateModule/service/simulateService. Each method forwards its call to that
 * SimulateRouterService. When no service is found, methods without a result do nothing and methods
 * with a result return null.
 */
package com.example.simulatetrade.arouter

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.User
import rx.Observable

object SimulateRouter {

    private val cachedService: SimulateRouterService? = null
        get() {
            // While field is null the getter runs the ARouter lookup on every read; as? yields
            // null when nothing is registered at the path or the result is not a
            // SimulateRouterService.
            return field ?: ARouter.getInstance().build("/simulateModule/service/simulateService").navigation() as? SimulateRouterService
        }

    fun getService(): SimulateRouterService? {
        return cachedService
    }

    /**
     * 打开模拟股指定的股票代码
     * @param context 上下文
     * @param stock 股票对象
     * @param source 来源
     */
    fun openTradeWithStock(context: Context?, stock: Stock?, source: String?) {
        // When the service exists, a null context, stock or source throws NullPointerException at
        // the !!; when there is no service, ?. skips the call and the arguments are never
        // evaluated.
        getService()?.openTradeWithStock(context!!, stock!!, source!!)
    }

    /**
     * 打开模拟股首页
     * @param context 上下文
     * @param source 来源
     */
    fun openSimulateHome(context: Context?, source: String?) {
        // Null arguments throw in the same way, but only when a service is present.
        getService()?.openSimulateHome(context!!, source!!)
    }

    /**
     * 打开模拟股交易页
     * @param context 上下文
     * @param source 来源
     */
    fun openSimulateTrade(context: Context?, source: String?) {
        getService()?.openSimulateTrade(context!!, source!!)
    }

    /**
     * 获取模拟股持仓
     */
    fun getHoldStocks(): List<Stock>? {
        // Null means either that no service was found or that the service itself returned null;
        // callers cannot tell these apart.
        return getService()?.getHoldStocks()
    }

    /**
     * 股票交易页跳转
     */
    fun openStockOrder(activity: Activity, stock: Stock, source: String, sourceMiniProgram: String) {
        getService()?.openStockOrder(activity, stock, source, sourceMiniProgram)
    }

    fun shareSimulateTrade(activity: Context, shareView: View, source: String = "") {
        getService()?.shareSimulateTrade(activity, shareView, source)
    }

    fun requestPermissions(context: Context, permissions: Array<String>, showRationale: Boolean, finishOnDeny: Boolean, forceGrant: Boolean) {
        getService()?.requestPermissions(context, permissions, showRationale, finishOnDeny, forceGrant)
    }

    fun openBanner(source: String, context: Context, bannerData: BannerData) {
        getService()?.openBanner(source, context, bannerData)
    }

    /**
     * 获取用户
     */
    fun getUser(): User? {
        // The service declares a non-null User, so null here can only mean that no service was
        // found.
        return getService()?.getUser()
    }

    fun getAccountId(activity: Activity): String? {
        return getService()?.getAccountId(activity)
    }

    fun getToken(): String? {
        return getService()?.getToken()
    }

    /**
     * 获取用户名称
     */
    fun getAccountName(): String? {
        return getService()?.getAccountName()
    }

    fun getSimulateUrl(): String? {
        return getService()?.getSimulateUrl()
    }

    /**
     * The result has three outcomes: true, false, or null when there is no service or the service
     * gives no answer.
     */
    fun isSimulateOpened(activity: Activity): Boolean? {
        return getService()?.isSimulateOpened(activity)
    }

    fun getVersionCode(): Int? {
        return getService()?.getVersionCode()
    }

    fun createRefreshHeader(activity: Activity): RefreshHeader? {
        return getService()?.createRefreshHeader(activity)
    }

    /**
     * Returns null instead of an Observable when no service is found, so callers must check for
     * null before subscribing.
     */
    fun checkPermissions(vararg permissions: String): Observable<Boolean>? {
        return getService()?.checkPermissions(*permissions)
    }
}
