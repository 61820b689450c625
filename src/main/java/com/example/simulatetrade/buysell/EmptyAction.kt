/*
 * A no-argument function that returns Unit and performs no action.
 */
package com.example.simulatetrade.buysell

private object EmptyAction : Function0<Unit> {
    fun doNothing() {
        // do nothing
    }

    override fun invoke() {
        doNothing()
    }
}
