package com.soltetec.newstar.module.quote.quote.quotelist.alarm

import com.nortevio.mvp.framework.b.a_2
import com.sina.ggt.httpprovider.HttpApiFactory
import rx.android.schedulers.AndroidSchedulers

class QuoteAlarmRepository : a_2() {

    /**
     * Results are delivered on the Android main thread, so subscribers can update views directly;
     * `!!` makes the return type non-null.
     */
    fun fetchQuoteAlarms(startTime: Long, endTime: Long, start: Int, end: Int) = HttpApiFactory.getQuoteListApi()
        .getQuoteAlarms(startTime, endTime, start, end)
        .observeOn(AndroidSchedulers.mainThread())!!
}
