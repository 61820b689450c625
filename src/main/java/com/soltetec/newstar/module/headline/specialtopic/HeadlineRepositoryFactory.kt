/*
 * Singleton function object that builds a new HeadlineRepository on every invoke or
 * createHeadlineRepository call.
 */
package com.soltetec.newstar.module.headline.specialtopic

import com.soltetec.newstar.module.headline.HeadlineRepository

object HeadlineRepositoryFactory : () -> HeadlineRepository {

    override fun invoke(): HeadlineRepository {
        return createHeadlineRepository()
    }

    fun createHeadlineRepository(): HeadlineRepository {
        return HeadlineRepository()
    }
}
