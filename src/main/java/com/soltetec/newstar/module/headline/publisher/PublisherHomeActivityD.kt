package com.soltetec.newstar.module.headline.publisher

import com.soltetec.newstar.base.request.BoxRepository

/**
 * Singleton function object that returns a new BoxRepository on every invocation.
 */
internal object PublisherHomeActivityD : () -> BoxRepository {
    override fun invoke(): BoxRepository = BoxRepository()
}
