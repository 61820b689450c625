/*
 * Serializes a string-keyed map to JSON with fastjson and wraps it in an OkHttp request body typed
 * as UTF-8 JSON, so map parameters can be posted.
 */
package com.soltetec.newstar.base.support

import com.alibaba.fastjson.JSON
import com.nortevio.mvp.framework.model.BaseModel
import okhttp3.MediaType
import okhttp3.RequestBody

open class JsonRequestBody : BaseModel() {

    fun toRequestBody(params: Map<String, Any>): RequestBody {
        val json = JSON.toJSONString(params)
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)
    }
}
