package com.soltetec.newstar.module.home.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.home.adapter.SpecialStockAdapter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.RetrofitFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.SpecialStockV2
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Home card row of special stock pools. The section is hidden until a non-empty list arrives;
 * onPause and onResume stop and restart nothing but the pending request.
 */
class HomeSpecialStockDelegate(private val activity: FragmentActivity) : ViewDelegate<Presenter<*, *>>() {

    private lateinit var containerView: View
    private lateinit var recyclerView: RecyclerView
    private val adapter = SpecialStockAdapter()
    private var subscription: Subscription? = null
    private val api: HomeSpecialStockApi by lazy {
        RetrofitFactory.createRetrofit(ServerType.RJHY_QUOTE_MANAGE).create(HomeSpecialStockApi::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_special_stock, container, false)
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        containerView = rootView.findViewById<View>(R.id.ll_special_stock)!!
        recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_special_stock)!!
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        containerView.visibility = View.GONE
        requestSpecialStocks()
    }

    fun requestSpecialStocks() {
        subscription?.unsubscribe()
        subscription = api.getSpecialStocks("com.soltetec.kepler", UserHelper.getInstance().userType.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<SpecialStockV2>>>() {
                override fun onNext(result: Result<List<SpecialStockV2>>?) {
                    val list = result?.data
                    if (list == null || list.isEmpty()) {
                        containerView.visibility = View.GONE
                    } else {
                        containerView.visibility = View.VISIBLE
                        adapter.setNewData(list)
                    }
                }
            })
    }

    fun onPause() {}

    fun onResume() {}

    override fun onDestroy() {
        subscription?.unsubscribe()
        super.onDestroy()
    }
}
