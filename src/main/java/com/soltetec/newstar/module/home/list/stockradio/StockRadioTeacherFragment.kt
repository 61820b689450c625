package com.soltetec.newstar.module.home.list.stockradio

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.module.home.list.adapter.StockRadioListAdapter
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.TeacherInfo
import kotlinx.android.synthetic.main.fragment_stock_radio_teacher.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Description: 电台主列表，点击进入老师主页。
 */
class StockRadioTeacherFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val adapter = StockRadioListAdapter()
    private var subscription: Subscription? = null

    override fun getLayoutResource(): Int = R.layout.fragment_stock_radio_teacher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onRetryClick() {
                loadTeachers()
            }
        })
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        loadTeachers()
    }

    private fun loadTeachers() {
        subscription?.unsubscribe()
        progress_content.showProgress()
        subscription = HttpApiFactory.getNewStockApi().getTeacherLists("com.soltetec.kepler")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<TeacherInfo>>>() {
                override fun onNext(result: Result<List<TeacherInfo>>?) {
                    val list = result?.data
                    if (list == null || list.isEmpty()) {
                        progress_content.showEmpty()
                    } else {
                        progress_content.showContent()
                        adapter.setNewData(list)
                    }
                }

                override fun onError(e: com.soltetec.newstar.base.provider.framework.ApiException?) {
                    super.onError(e)
                    progress_content.showError()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
    }
}
