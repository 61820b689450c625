/*
 * Accepts a possibly null result and discards it; errors get only ResultSubscriber's own handling.
 */
package com.soltetec.newstar.module.headline.detail

import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result

class IgnoreResultSubscriber : ResultSubscriber<Result<*>?>() {

    override fun onNext(result: Result<*>?) {
    }
}
