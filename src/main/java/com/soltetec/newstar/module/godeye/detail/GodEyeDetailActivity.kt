/*
 * Shows one stock's risk categories in a grid, with the stock passed in as a parcelable StockHot
 * extra. onCreate binds the title and code, wires up back and share, then loads the categories
 * with the user's token and the stock's fields. A progress view switches between progress,
 * content, empty and error, and retry reloads. Tapping a category opens the category screen with a
 * parcel built from the category and the stock, then records the click. The companion builds the
 * StockHot from a Stock and wraps it in the intent.
 */
package com.soltetec.newstar.module.godeye.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.GridView
import android.widget.TextView
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.godeye.GodEyeDetailBlackListResult
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.godeye.GodEyeTracker
import com.soltetec.newstar.module.godeye.detail.category.GodEyeCategoryActivity
import com.soltetec.newstar.module.godeye.detail.category.GodEyeCatogoryParcel
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.nortevio.appframework.BasePresenter
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Risk detail of one stock: the stock's risk categories in a grid, each with its number of risk
 * items; a category with risks opens its item list.
 */
class GodEyeDetailActivity : NBBaseActivity<BasePresenter<*, *>>() {

    private lateinit var stockHot: GodEyeHomeResult.StockHot
    private lateinit var adapter: GodEyeRiskContentAdapter2
    private lateinit var progressContent: ProgressContent
    /**
     * The current load. It is replaced on each load or retry and cancelled in onDestroy, so no
     * reply reaches a finished screen.
     */
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_godeye_detail)
        // Without the extra, an empty StockHot is used, so the screen still opens rather than
        // failing.
        stockHot = intent.getParcelableExtra(KEY_STOCK) ?: GodEyeHomeResult.StockHot()

        findViewById<TextView>(R.id.tv_title).text = stockHot.name ?: ""
        findViewById<TextView>(R.id.tv_stock_code).text = stockHot.code ?: ""
        findViewById<android.view.View>(R.id.iv_toolbar_back).setOnClickListener {
            GodEyeTracker.trackBack()
            finish()
        }
        findViewById<android.view.View>(R.id.iv_toolbar_share).setOnClickListener {
            GodEyeTracker.share(this, supportFragmentManager)
        }
        adapter = GodEyeRiskContentAdapter2(this)
        adapter.setOnCategoryClickListener { category -> openCategory(category) }
        findViewById<GridView>(R.id.gv_risk_category).adapter = adapter
        progressContent = findViewById(R.id.progress_content)
        // Retry runs the same load as the first open.
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                loadCategories()
            }
        })
        loadCategories()
    }

    private fun loadCategories() {
        progressContent.showProgress()
        // Cancels any load still running before the new one, so a slow earlier reply cannot
        // overwrite a newer one.
        subscription?.unsubscribe()
        // Replies are handled on the main thread because they update the adapter and the progress
        // view.
        subscription = HttpApiFactory.getGodEyeApi()
            .getGodEyeDetailBlackListData(UserHelper.getInstance().token, stockHot.ei, stockHot.exchange,
                stockHot.market, stockHot.code, stockHot.name)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<GodEyeDetailBlackListResult>() {
                override fun onNext(result: GodEyeDetailBlackListResult?) {
                    // A null result or a null list counts as empty and shows the empty state, not
                    // an error.
                    val categories = result?.result ?: emptyList()
                    adapter.setCategories(categories)
                    if (categories.isEmpty()) progressContent.showEmpty() else progressContent.showContent()
                }

                override fun onError(e: ApiException) {
                    // The base subscriber handles the error first, and then the error view is
                    // shown with its retry.
                    super.onError(e)
                    progressContent.showError()
                }
            })
    }

    /**
     * The parcel reuses stock data: id takes the category code, type the market, name the stock
     * code and companyName the stock name.
     */
    private fun openCategory(category: GodEyeDetailBlackListResult.Category) {
        val parcel = GodEyeCatogoryParcel().apply {
            id = category.code
            type = stockHot.market
            name = stockHot.code
            companyName = stockHot.name
        }
        startActivity(GodEyeCategoryActivity.createIntent(this, parcel))
        // Recorded after the screen starts, with the category name in the stock_name parameter.
        GodEyeTracker.track("riskpage_category", category.name)
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }

    companion object {
        private const val KEY_STOCK = "stock_hot"

        /**
         * Copies the five fields the detail request needs, with the Stock's symbol becoming the
         * code.
         */
        @JvmStatic
        fun createParams(stock: Stock): GodEyeHomeResult.StockHot = GodEyeHomeResult.StockHot().apply {
            ei = stock.ei
            name = stock.name
            market = stock.market
            code = stock.symbol
            exchange = stock.exchange
        }

        /**
         * Delegates to createParams, so both give an identical StockHot.
         */
        @JvmStatic
        fun buildArgs(stock: Stock): GodEyeHomeResult.StockHot = createParams(stock)

        /**
         * The StockHot goes in under KEY_STOCK, the extra that onCreate reads back.
         */
        @JvmStatic
        fun createIntent(context: Context?, stockHot: GodEyeHomeResult.StockHot): Intent =
            Intent(context, GodEyeDetailActivity::class.java).putExtra(KEY_STOCK, stockHot)

        /**
         * Same intent as createIntent.
         */
        @JvmStatic
        fun buildIntent(context: Context?, stockHot: GodEyeHomeResult.StockHot): Intent = createIntent(context, stockHot)

        /**
         * Same intent as createIntent.
         */
        @JvmStatic
        fun newIntent(context: Context?, stockHot: GodEyeHomeResult.StockHot): Intent = createIntent(context, stockHot)
    }
}
