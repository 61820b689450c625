/*
 * Loads the stocks of one plate and shows them as a rank list. onCreate sets up the title, list,
 * tap handling and retry, then calls loadData. loadData checks the page type and plate code,
 * requests the plate's stocks, turns them into SimpleQuote rows sorted by change and hands them to
 * the adapter. The running request is kept so that a retry or destroy can cancel it.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ElementStock
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.quote.quotelist.QuoteListRankAdapter
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteRankPage
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * A rank screen: for BK_PLATE_COMPONENT the stocks of the plate given as "extra", ranked by
 * change; "title" is shown on top.
 */
class QuoteRankActivity : NBBaseActivity<NBPresenter<*, *>>() {

    private val adapter = QuoteListRankAdapter()
    private lateinit var progressContent: ProgressContent
    private var subscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_rank)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title") ?: ""
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener { finish() }
        progressContent = findViewById(R.id.progress_content)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The quote page gets a Stock built from the row's name, code, market and exchange, with
        // "bk_rank" as its source.
        adapter.setClickListener { quote, _ ->
            val stock = Stock().apply {
                name = quote.name
                symbol = quote.code
                market = quote.market
                exchange = quote.exchange
            }
            startActivity(QuotationDetailActivity.createStockIntentWithSource(this, stock, "bk_rank"))
        }
        // Retry from the error state runs loadData again.
        progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                loadData()
            }
        })
        loadData()
    }

    /**
     * The extra may arrive as the enum itself or as its name; an unknown or missing name still
     * yields BK_PLATE_COMPONENT.
     */
    private fun rankPage(): QuoteRankPage =
        (intent.getSerializableExtra("rankPage") as? QuoteRankPage) ?: QuoteRankPage.fromName(intent.getStringExtra("rankPage"))

    private fun loadData() {
        val plateCode = intent.getStringExtra("extra") ?: ""
        // Any other page, or an empty plate code, shows the empty state without a request.
        if (rankPage() != QuoteRankPage.BK_PLATE_COMPONENT || plateCode.isEmpty()) {
            progressContent.showEmpty()
            return
        }
        progressContent.showProgress()
        // Cancels a request still running, so a retry never has two feeding the adapter.
        subscription?.unsubscribe()
        // A null data list counts as empty. Rows are sorted by percent, highest first, so 3.2,
        // -1.0 and 0.5 come out as 3.2, 0.5, -1.0.
        subscription = HttpApiFactory.getQuoteListApi().querySectorDetail(plateCode)
            .map { result -> (result.data ?: emptyList<ElementStock>()).map { toQuote(it) }.sortedByDescending { it.percent } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<SimpleQuote>>() {
                override fun onNext(list: List<SimpleQuote>) {
                    adapter.setNewData(list)
                    if (list.isEmpty()) progressContent.showEmpty() else progressContent.showContent()
                }

                // The super call runs first, then the list switches to its error state, from which
                // the user can retry.
                override fun onError(e: ApiException) {
                    super.onError(e)
                    progressContent.showError()
                }
            })
    }

    /**
     * A null name, id or market from the server becomes an empty string.
     */
    private fun toQuote(stock: ElementStock): SimpleQuote =
        SimpleQuote(stock.stock_name ?: "", stock.stock_id ?: "", stock.market ?: "", stock.market ?: "", stock.last_price, stock.upDown)

    override fun onDestroy() {
        // Cancelling here keeps a late result from reaching the views of a destroyed screen.
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
