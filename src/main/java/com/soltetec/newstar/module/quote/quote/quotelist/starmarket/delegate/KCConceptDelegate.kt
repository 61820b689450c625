/*
 * Shows a list of SimpleQuote rows in one of two modes chosen by the percent flag: a titled
 * preview of the first ten rows, or a full list whose order the user flips by tapping the sort
 * tip. Every load goes through loadData, which asks KCConceptModel for the list matching type and
 * sortOrder, delivers it on the main thread and switches ProgressContent between progress,
 * content, empty and error. Each load cancels the previous subscription first. Through EventBus it
 * posts a DefaultTrueFlag telling whether data arrived, and it reloads on each DefaultFalseFlag,
 * but only between registerEventBus and unregisterEventBus.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.starmarket.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.presenter.Presenter
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.module.quote.quote.quotelist.model.SortType
import com.soltetec.newstar.module.quote.quote.quotelist.starmarket.KCConceptModel
import com.soltetec.newstar.module.quote.quote.quotelist.starmarket.adapter.QuoteListKCPercentAdapter
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.provider.bean.DefaultTrueFlag
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DimensionUtils
import com.sina.ggt.sensorsdata.SensorsDataHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * type picks the data source and title text ("percent" or "concept"); percent set to true gives
 * the ten-row preview with a visible header.
 */
class KCConceptDelegate constructor(val type: String, val percent: Boolean = true) :
    com.nortevio.mvp.framework.view.ViewDelegate<Presenter<*, *>>() {

    private var footerView: View? = null

    private lateinit var model: KCConceptModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: QuoteListKCPercentAdapter
    private lateinit var titleView: TextView
    private lateinit var progressView: ProgressContent
    private lateinit var tvPercentTip: TextView
    private lateinit var vSpace: View

    private var subscription: Subscription? = null
    private var sortOrder = SortType.DEFAULT
    private var sortIconRes = 0

    /**
     * Must be assigned before the title can be tapped, because reading an unset lateinit property
     * throws.
     */
    lateinit var headerClickListener: (type: String) -> Unit

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.delegate_quote_list_kc_concept, null, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        initViews(rootView)
    }

    private fun initViews(root: View) {
        model = KCConceptModel()
        progressView = root.findViewById(R.id.progress_content)
        recyclerView = root.findViewById(R.id.recycler_view)
        titleView = root.findViewById(R.id.tv_kc_title)
        tvPercentTip = root.findViewById(R.id.tv_percent_tip)
        vSpace = root.findViewById(R.id.view_space)

        progressView.showProgress()
        // Tapping the progress area starts a new load, so the error and empty states can be
        // retried.
        progressView.setOnClickListener {
            loadData()
        }

        titleView.click { headerClickListener(type) }

        adapter = QuoteListKCPercentAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context!!)
        recyclerView.adapter = adapter

        // Builds a Stock from the tapped row to open its quotation detail, then records a click
        // event whose content depends on type.
        adapter.clickListener = { entity, position ->
            val stock = Stock().apply {
                name = entity.name
                symbol = entity.code
                market = entity.market
                exchange = entity.exchange
            }
            context!!.startActivity(QuotationDetailActivity.createIntent(context, stock, "market_kcb"))
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent(if ("percent" == type) "click_kechuangban_component_stocks" else "click_kechuangban_concept_stocks")
                .track()
        }
        // Here only "concept" selects the second title, the inverse of the activity's test, so
        // both agree for the two known types.
        titleView.text = if ("concept" == type) "科创板概念股" else "科创板成分股"

        // Compact mode shows the title and the first ten stocks; otherwise a full list sortable by change
        if (percent) {
            titleView.visibility = View.VISIBLE
            loadData()
        } else {
            titleView.visibility = View.GONE
            tvPercentTip.setOnClickListener {
                toggleSortOrder()
            }
            // The first call moves sortOrder from DEFAULT to DES, so the full list starts
            // descending, and the same call triggers the first load.
            toggleSortOrder()
            val layoutParams = vSpace.layoutParams
            layoutParams.height = DimensionUtils.dp2px(context.resources, 0.5f).toInt()
            vSpace.layoutParams = layoutParams
        }
    }

    /**
     * Cycles DEFAULT to DES, then alternates DES and ASC on each tap. The icon points up only for
     * ASC, and the list is fetched again with the new order rather than being resorted locally.
     */
    private fun toggleSortOrder() {
        sortOrder = when (sortOrder) {
            SortType.ASC -> SortType.DES
            SortType.DES -> SortType.ASC
            SortType.DEFAULT -> SortType.DES
        }

        sortIconRes = if (sortOrder == SortType.ASC) {
            R.mipmap.ic_up_gray
        } else {
            R.mipmap.ic_down_gray
        }

        tvPercentTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, sortIconRes, 0)

        loadData()
    }

    fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    fun loadData() {
        // Drops any earlier request first, so a slower older response cannot overwrite a newer
        // list.
        cancelSubscription(subscription)
        subscription = createDataSource()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<SimpleQuote>>() {
                override fun onNext(result: List<SimpleQuote>) {
                    onResult(result)
                }

                // A non-empty result fills the adapter, with only the first ten rows in preview
                // mode, and posts DefaultTrueFlag(true); an empty one shows the empty state,
                // removes the footer and posts DefaultTrueFlag(false).
                private fun onResult(result: List<SimpleQuote>) {
                    if (result.isNotEmpty()) {
                        if (percent) {
                            setStocks(result.take(10))
                        } else {
                            addNoMoreFooter()
                            setStocks(result)
                        }
                        progressView.showContent()
                        EventBus.getDefault().post(DefaultTrueFlag(true))
                    } else {
                        EventBus.getDefault().post(DefaultTrueFlag(false))
                        progressView.showEmpty()
                        removeNoMoreFooter()
                    }
                }

                override fun onError(e: ApiException) {
                    super.onError(e)
                    progressView.showError()
                }
            })
    }

    /**
     * The footer view is inflated once and reused, and the footer-count check stops repeated loads
     * from stacking duplicate footers.
     */
    private fun addNoMoreFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.common_no_more_footer_view, null, false)
        }
        if (adapter.getFooterLayoutCount() == 0) {
            adapter.addFooterView(footerView)
        }
    }

    private fun removeNoMoreFooter() {
        if (footerView != null) {
            adapter.removeFooterView(footerView)
        }
    }

    /**
     * Any type other than "percent" or "concept" loads the concept list.
     */
    private fun createDataSource(): Observable<List<SimpleQuote>> {
        return when (type) {
            "percent" -> {
                model.loadPercentStocks(sortOrder)
            }
            "concept" -> {
                model.loadConceptStocks(sortOrder)
            }
            else -> {
                model.loadConceptStocks(sortOrder)
            }
        }
    }

    private fun setStocks(stocks: List<SimpleQuote>) {
        adapter.setNewData(stocks)
    }

    private fun cancelSubscription(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    /**
     * Cancels a request still in flight so its callbacks do not touch views after the delegate is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelSubscription(subscription)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: DefaultFalseFlag) {
        loadData()
    }

    companion object
}
