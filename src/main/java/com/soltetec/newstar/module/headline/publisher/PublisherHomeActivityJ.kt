package com.soltetec.newstar.module.headline.publisher

import com.soltetec.newstar.liveroom.livemain.LiveMainModel

/**
 * Singleton function object that returns a new LiveMainModel on every invocation.
 */
internal object PublisherHomeActivityJ : () -> LiveMainModel {
    override fun invoke(): LiveMainModel = LiveMainModel()
}
