package com.soltetec.newstar.module.contact.quotation

import io.reactivex.disposables.Disposable

/**
 * Starts the contract quote feed once for the screens that show contract quotes.
 */
class QuoteFacade private constructor() {

    private var connection: Disposable? = null
    private var started = false

    fun isStarted(): Boolean = started

    /** Connects the quote socket (timeoutMs 0 uses the default). */
    fun start(timeoutMs: Int) {
        started = true
        connection?.dispose()
        connection = QuotationClient.getInstance().connect(timeoutMs).subscribe({ result ->
            started = result.isSuccess
        }, {
            started = false
        })
    }

    fun stop() {
        connection?.dispose()
        QuotationClient.getInstance().close()
        started = false
    }

    companion object {
        private val instance = QuoteFacade()

        @JvmStatic
        fun getInstance(): QuoteFacade = instance
    }
}
