/*
 * Subscriber that ignores a successful Result<String> and leaves errors to BaseNetSubscriber.
 * AuthorPresenter uses it for the follow request.
 */
package com.soltetec.newstar.liveroom.livemain

import com.soltetec.newstar.liveroom.net.BaseNetSubscriber
import com.sina.ggt.httpprovider.data.Result

class StringResultSubscriber : BaseNetSubscriber<Result<String>?>() {

    override fun onNext(result: Result<String>?) {
    }

}
