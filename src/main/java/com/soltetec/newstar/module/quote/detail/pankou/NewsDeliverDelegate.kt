/*
 * Shows a closable strip of short news items for one stock and rotates them. onViewCreated binds
 * the views and then loads the list. The load first checks a per-stock close time kept in SpUtils,
 * and it requests the list over HTTP only if the strip was not closed today. The response is
 * handled on the main thread and fills newsDelivers, which both the rotation timer and the
 * tap-to-open dialog read. onDestroy cancels the request and the timer.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.nortevio.logutil.Logger
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.module.quote.detail.widget.NewsDeliverDialog
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.quote.NewsDeliver
import com.sina.ggt.httpprovider.data.quote.select.StarStock
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class NewsDeliverDelegate(
    private val childFragmentManager: FragmentManager,
    val stockCode: String,
    val stockName: String?,
    val market: String?
) : ViewDelegate<Presenter<*, *>>() {
    private lateinit var tvDeliverLabel: TextView
    private lateinit var tvDeliverReason: TextView
    private lateinit var ivDeliverClose: ImageView
    /**
     * Latest non-empty list from the server. It stays null until the first successful response,
     * and the dialog opened by tapping the text reads it.
     */
    private var newsDelivers: List<NewsDeliver>? = null
    /**
     * Rotation timer subscription, unsubscribed and replaced each time startNewsRotation runs.
     */
    private var quoteTimer: Subscription? = null
    private var newsSubscription: Subscription? = null
    /**
     * Index of the next item the timer will show. It is reset to 0 for each new list and wrapped
     * by modulo before use.
     */
    private var currentIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.quote_deliver_news_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound first because the response handler started by loadDeliverNews writes
        // into the lateinit text view.
        bindViews()
        loadDeliverNews()
    }

    private fun bindViews() {
        tvDeliverLabel = rootView.findViewById(R.id.tv_deliver_label)
        tvDeliverReason = rootView.findViewById(R.id.tv_deliver_reason)
        ivDeliverClose = rootView.findViewById(R.id.iv_deliver_close)
        // Closing hides the strip and stores the current time under this stock's code.
        // loadDeliverNews compares that time by calendar day to keep the strip hidden for the rest
        // of the day.
        ivDeliverClose.setOnClickListener {
            rootView.visibility = View.GONE
            if (!TextUtils.isEmpty(stockCode)) {
                SpUtils.putLong("ad_news_deliver_close_stock", stockCode, System.currentTimeMillis())
                trackClick("close_express_column")
            }
        }
        tvDeliverReason.setOnClickListener {
            // Passes the stock identity from the constructor to the dialog, together with the
            // whole fetched list.
            val starStock = StarStock().apply {
                market = this@NewsDeliverDelegate.market
                stock = stockName
                symbol = stockCode
            }
            NewsDeliverDialog(context, newsDelivers!!, starStock).show()
            trackClick("click_express_column")
        }
    }

    private fun loadDeliverNews() {
        // 同一天对特定的股票不再显示（这里要做持久存储）
        val lastCloseTime = SpUtils.getLong("ad_news_deliver_close_stock", stockCode, 0L)
        // A stored value of 0 is the default for a stock that was never closed. Example: a strip
        // closed at 09:30 and reopened at 15:00 the same day stays hidden without a request; on
        // the next day isSameDay is false and the list is fetched.
        if (lastCloseTime != 0L && DateFormatUtils.isSameDay(lastCloseTime, System.currentTimeMillis())) {
            rootView.visibility = View.GONE
            if (!TextUtils.isEmpty(stockCode)) {
                //同一天每个股票仅显示一次
                SpUtils.putLong("ad_news_deliver_close_stock", stockCode, System.currentTimeMillis())
            }
            return
        }
        // Cancels any earlier request so its response cannot overwrite the views after a new load
        // starts.
        newsSubscription?.unsubscribe()
        newsSubscription = HttpApiFactory.getQuoteListApi().getNewsDeliver(stockCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<NewsDeliver>>>() {
                override fun onNext(t: Result<List<NewsDeliver>>) {
                    val result = t.data
                    // A failed result, null data or an empty list hides the strip instead.
                    if (t.isSuccess && result != null && result.isNotEmpty()) {
                        rootView.visibility = View.VISIBLE
                        newsDelivers = result
                        currentIndex = 0
                        // A single item is shown once with no timer, using its title, or its
                        // content when the title is empty. Two or more items go to the rotation.
                        if (result.size == 1) {
                            tvDeliverReason.text = if (!TextUtils.isEmpty(result[0].title)) {
                                result[0].title
                            } else {
                                result[0].content
                            }
                        } else {
                            startNewsRotation()
                        }
                    } else {
                        rootView.visibility = View.GONE
                    }
                }
            })
    }

    private fun startNewsRotation() {
        quoteTimer?.unsubscribe()
        // Emits at once and then every 10 seconds. The ticks are handled on the main thread
        // because they write to the views.
        quoteTimer = Observable.interval(0L, 10L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val listSize = newsDelivers?.size ?: 0
                if (listSize != 0) {
                    // Wrapping before the read keeps the index in range even if a newer, shorter
                    // list was stored. Example with 3 items: the timer shows 0, 1 and 2, then
                    // index 3 wraps to 0.
                    currentIndex %= listSize
                    Logger.log("NewsDeliverDelegate", "listSize = $listSize currentIndex = $currentIndex")
                    // The post-increment stores the index for the next tick.
                    val newsDeliver = newsDelivers!![currentIndex++]
                    tvDeliverReason.text = if (!TextUtils.isEmpty(newsDeliver.title)) {
                        newsDeliver.title
                    } else {
                        newsDeliver.content
                    }
                    rootView.visibility = View.VISIBLE
                }
            }, ErrorPrinter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and any pending request so that neither writes to the views after the
        // delegate is destroyed.
        quoteTimer?.unsubscribe()
        newsSubscription?.unsubscribe()
    }

    private fun trackClick(elementContent: String) {
        // Sends a NativeAppClick event carrying the clicked element name and the stock name.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent(elementContent)
            .withParam("stock_name", stockName)
            .track()
    }

    /**
     * Error handler for the rotation timer that only prints the stack trace. Under RxJava rules
     * the interval ends after an error, so the strip keeps the last text it showed.
     */
    private object ErrorPrinter : Action1<Throwable> {
        override fun call(throwable: Throwable?) {
            throwable?.printStackTrace()
        }
    }
}
