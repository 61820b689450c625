/*
 * Singleton function object that builds a new ColumnProvider on every invoke or createProvider
 * call.
 */
package com.soltetec.newstar.module.headline.specialtopic

import com.soltetec.newstar.provider.repository.ColumnProvider

object ColumnProviderFactory : () -> ColumnProvider {

    override fun invoke(): ColumnProvider {
        return createProvider()
    }

    fun createProvider(): ColumnProvider {
        return ColumnProvider()
    }
}
