package com.soltetec.newstar.support.utils

import com.lorneza.httpprovider.config.QuoteEnvConfig

object EnvUtils {

    /**
     * True while the app talks to the test servers (EnvHelper switches this).
     */
    @JvmStatic
    fun isTestServer(): Boolean = QuoteEnvConfig.debug
}
