/*
 * Declares the operations the simulated-trading module needs from its host: opening its screens
 * and trade pages, reading the user, account, token and URL, sharing a view, permissions, banners
 * and a refresh header. As an ARouter IProvider, an implementation is found by path, and
 * SimulateRouter forwards every call except getSource to it.
 */
package com.example.simulatetrade.arouter

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.template.IProvider
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.User
import rx.Observable

interface SimulateRouterService : IProvider {
    fun openSimulateHome(context: Context,source: String)
    fun openSimulateTrade(context: Context, source: String)
    fun openTradeWithStock(context: Context, stock: Stock, source: String)
    /**
     * SimulateRouter passes its sourceMiniProgram argument into accountType.
     */
    fun openStockOrder(activity: Activity, stock: Stock, source: String, accountType: String)
    fun getHoldStocks(): List<Stock>?
    fun shareSimulateTrade(context: Context, view: View, source: String)
    fun requestPermissions(context: Context, permissions: Array<String>, showRationale: Boolean, finishOnDeny: Boolean, forceGrant: Boolean)
    fun openBanner(shareMedia: String?, context: Context, info: BannerData?)
    /**
     * getUser, getSimulateUrl, getToken and getSource are declared non-null, unlike the account id
     * and name getters.
     */
    fun getUser(): User
    fun getAccountId(activity: Activity): String?
    fun getAccountName(): String?
    fun getSimulateUrl(): String
    fun getToken(): String
    fun getSource(): String
    fun isSimulateOpened(activity: Activity): Boolean?
    fun getVersionCode(): Int?
    fun createRefreshHeader(activity: Activity): RefreshHeader?
    fun checkPermissions(vararg permissions: String): Observable<Boolean>?
}
