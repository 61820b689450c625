package com.soltetec.newstar.module.headline.publisher

import com.soltetec.newstar.provider.interaction.ConcernPresenter

/**
 * Singleton function object that returns a new ConcernPresenter on every invocation.
 */
internal object PublisherHomeActivityAd : () -> ConcernPresenter {
    override fun invoke(): ConcernPresenter = ConcernPresenter()
}
