/*
 * Wraps an ad view's click through the click extension with 300L, records a marketing-click
 * activation, and then runs block only while the network is connected, otherwise showing a toast.
 */
@file:JvmName("AdClickHandler")

package com.soltetec.newstar.module.tracking

import android.content.Context
import android.view.View
import com.nortevio.support.core.utils.NetworkUtils
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.base.support.util.ToastUtils2

/**
 * 广告点击助手
 *
 */
@JvmName("bind")
fun guardAdClick(context: Context, adImage: View, block: () -> Unit) = adImage.click(300L) {
    //埋点统计
    clickMarketing(context)
    if (!NetworkUtils.isNetworkConnected(context)){
        ToastUtils2.show("暂无网络，请检查网络设置")
    }else{
        block()
    }
}
