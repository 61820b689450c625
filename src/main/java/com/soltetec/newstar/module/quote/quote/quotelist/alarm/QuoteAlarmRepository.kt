/*
 * Requests quote alarms for a time window and an index range from the quote list API, and delivers
 * the results on the Android main thread.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.alarm

import com.nortevio.mvp.framework.model.BaseModel
import com.sina.ggt.httpprovider.HttpApiFactory
import rx.android.schedulers.AndroidSchedulers

class QuoteAlarmRepository : BaseModel() {

    fun fetchQuoteAlarms(startTime: Long, endTime: Long, start: Int, end: Int) = HttpApiFactory.getQuoteListApi()
        .getQuoteAlarms(startTime, endTime, start, end)
        .observeOn(AndroidSchedulers.mainThread())!!
}
