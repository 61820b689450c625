/*
 * Subscribes to Result replies and hands each one to handleResult.
 */
package com.soltetec.newstar.module.headline.specialtopic

import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.data.Result

class ColumnDetailSubscriber : ResultSubscriber<Result<*>?>() {

  override fun onNext(t: Result<*>?) {
    handleResult(t)
  }

  fun handleResult(t: Result<*>?) {

  }
}
