package com.soltetec.newstar.module.headline.publisher

import com.sina.ggt.httpprovider.data.BaijiayunLiveURLResponse
import com.sina.ggt.httpprovider.data.Result
import rx.functions.Func1

/**
 * Rx Func1 that maps a live-URL response result to the m3u8_url string held in its data.
 */
internal object PublisherHomeActivityP : Func1<Result<BaijiayunLiveURLResponse>, String> {
    override fun call(it: Result<BaijiayunLiveURLResponse>): String? = it.data.m3u8_url
}
