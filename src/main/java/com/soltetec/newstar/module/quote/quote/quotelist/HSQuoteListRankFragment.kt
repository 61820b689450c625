/*
 * Shows one ranking list page, built from the HSRankQuoteRequest stored under the "request"
 * argument. loadData fetches the list through the quote API, observes on the main thread and feeds
 * the rows to HSRankAdapter. Views and adapter are set up lazily on first visibility, so loadData
 * relies on initViews having run. A progress container shows the loading, content and error states
 * and offers retry, and tapping a row opens the stock detail screen. While visible, the page
 * reloads on DefaultFalseFlag events, keeping at most one request subscription at a time.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.data.Stock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.provider.bean.DefaultFalseFlag
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.HSRankQuoteRequest
import com.sina.ggt.httpprovider.data.HSRankQuoteResult
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_quote_list_rank_hs.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class HSQuoteListRankFragment : NBLazyFragment<com.nortevio.appframework.Presenter<*, *>>() {

    private lateinit var adapter: HSRankAdapter
    /**
     * Assigned from the fragment arguments in initViews.
     */
    private lateinit var request: HSRankQuoteRequest
    /**
     * The in-flight request; each loadData call replaces it.
     */
    private var subscription: Subscription? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quote_list_rank_hs
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * initViews must come before loadData, which uses request and adapter.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initViews()
        loadData()
    }

    private fun initViews() {
        progress_content.showLoading()
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                loadData()
            }
        })
        // arguments!! throws if the fragment was created without arguments.
        request = arguments!!.getParcelable("request") as HSRankQuoteRequest

        adapter = HSRankAdapter(request)
        // Builds a Stock with only name, symbol and market from the row, then opens the detail
        // screen with a source tag.
        adapter.clickListener = { item ->
            val stock = Stock().apply {
                name = item.securityName
                symbol = item.code
                market = item.exchange
            }
            startActivity(QuotationDetailActivity.createIntent(context, stock, "hushen_hot_list"))
        }
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter = adapter
    }


    override fun onUserVisible() {
        super.onUserVisible()
        EventBus.getDefault().register(this)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered only between onUserVisible and onUserInvisible.
     */
    @Subscribe
    fun onRefreshEvent(event: DefaultFalseFlag) {
        //刷新榜单数据
        loadData()
    }

    fun loadData() {
        // Cancelling the previous request means that when retry and refresh overlap, only the
        // newest result is applied.
        unsubscribe(subscription)
        subscription = HttpApiFactory.getQuoteListApi()
                .getHSStockRank(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<HSRankQuoteResult>>() {
                    override fun onNext(result: Result<HSRankQuoteResult>) {
                        progress_content.showContent()
                        // Replaces all rows with result.data.datas; nothing is appended.
                        adapter.setNewData(result.data.datas)
                    }

                    // The error view's retry button calls loadData again.
                    override fun onError(e: ApiException) {
                        super.onError(e)
                        progress_content.showError()
                    }
                })
    }

    /**
     * Does nothing for null or already-cancelled subscriptions.
     */
    private fun unsubscribe(subscription: Subscription?) {
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }

    override fun onDestroyView() {
        // Cancelled before the view is torn down so no late callback touches destroyed views.
        unsubscribe(subscription)
        super.onDestroyView()
    }
}
