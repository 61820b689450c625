/*
 * Single-method callback that receives a Result of any type.
 */
package com.soltetec.newstar.base.provider.framework

import com.sina.ggt.httpprovider.data.Result

/**
 * Description: 请求网络的回调接口
 *
 */
interface ResultCallback {

    fun onResult(result: Result<*>)

}
