/*
 * Shows one list of risk stocks chosen by the type argument stored by newInstance. Type 0 loads
 * the newest headlines; any other value loads the user's optional-stock risks. onViewCreated wires
 * the RecyclerView, item taps and the retry button, then calls load. load switches the
 * ProgressContent between progress, content, empty and error states. subscription holds the only
 * live request: load cancels the previous one before starting, and onDestroyView cancels the last.
 * A successful type-0 load also posts a GodEyeNewsUpdateEvent.
 */
package com.soltetec.newstar.module.godeye.news

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.godeye.GodEyeTracker
import com.soltetec.newstar.module.godeye.detail.GodEyeDetailActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * A list of risk stocks: the newest risk headlines (type 0) or the user's optional stocks at risk
 * (type 1). A tap opens the stock's risk detail.
 */
class GodEyeNewsFragment : Fragment(R.layout.fragment_godeye_news) {

    /**
     * A row whose stock is null shows "--" as its name and 0 as its risk count.
     */
    private val adapter = object : BaseQuickAdapter<GodEyeHomeResult.Blacklist, BaseViewHolder>(R.layout.item_godeye_news) {
        override fun convert(helper: BaseViewHolder, item: GodEyeHomeResult.Blacklist) {
            helper.setText(R.id.tv_stock_name, item.stock?.name ?: "--")
            helper.setText(R.id.tv_risk_num, helper.itemView.context.getString(R.string.godeye_risk_num, item.stock?.riskCount ?: 0))
        }
    }
    private var subscription: Subscription? = null

    /**
     * Read from arguments on each access. Without arguments or the key it is 0, so a fragment
     * built without newInstance shows headlines.
     */
    private val type: Int
        get() = arguments?.getInt(KEY_TYPE, 0) ?: 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // A tapped row without a stock opens nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val stock = adapter.getItem(position)?.stock ?: return@setOnItemClickListener
            // Copies the stock's identifying fields into the StockHot that
            // GodEyeDetailActivity.createIntent takes.
            val hot = GodEyeHomeResult.StockHot().apply {
                ei = stock.ei
                name = stock.name
                market = stock.market
                code = stock.code
                exchange = stock.exchange
            }
            startActivity(GodEyeDetailActivity.createIntent(requireContext(), hot))
            GodEyeTracker.trackStock("", stock.name)
        }
        val progress = view.findViewById<ProgressContent>(R.id.progress_content)
        // Retry reruns load on the same ProgressContent, which also cancels a request still
        // running.
        progress.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetry() {
                load(progress)
            }
        })
        load(progress)
    }

    /**
     * Shows the progress state first, so every retry starts from the spinner.
     */
    private fun load(progress: ProgressContent) {
        progress.showProgress()
        val token = UserHelper.getInstance().token
        val serverId = DeviceUtils.getServerId()
        val request: Observable<List<GodEyeHomeResult.Blacklist>> = if (type == 0) {
            // The newest list asks for 20 rows. On both branches a null result becomes an empty
            // list, so onNext always gets a list.
            HttpApiFactory.getGodEyeApi().getGodEyeNewestData(token, serverId, 20, false).map { it.result ?: emptyList() }
        } else {
            HttpApiFactory.getGodEyeApi().getGodEyeOptionalData(token, serverId).map { it.result ?: emptyList() }
        }
        // Cancelling first keeps an older, slower response from overwriting the newer one after a
        // retry.
        subscription?.unsubscribe()
        subscription = request.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<GodEyeHomeResult.Blacklist>>() {
                override fun onNext(list: List<GodEyeHomeResult.Blacklist>) {
                    adapter.setNewData(list)
                    // An empty list shows the empty state instead of a blank content view.
                    if (list.isEmpty()) progress.showEmpty() else progress.showContent()
                    // Only the headline list posts the event. Its time is the moment the response
                    // reached the main thread.
                    if (type == 0) EventBus.getDefault().post(GodEyeNewsUpdateEvent(System.currentTimeMillis()))
                }

                // super keeps ResultSubscriber's own error handling before the error state is
                // shown.
                override fun onError(e: ApiException) {
                    super.onError(e)
                    progress.showError()
                }
            })
    }

    /**
     * Cancelling here stops callbacks from touching the adapter or ProgressContent after the view
     * is gone.
     */
    override fun onDestroyView() {
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The only place KEY_TYPE is written; GodEyePagerAdapter passes its page position here.
         */
        fun newInstance(type: Int): GodEyeNewsFragment = GodEyeNewsFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }
}
