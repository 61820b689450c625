/*
 * Callbacks for card-count data, join status and failures.
 */
package com.example.simulatetrade.my

import com.nortevio.mvp.framework.view.View

interface ActivityView : View {

    fun showData(data: Any)

    fun showResult(result: Boolean)

    fun showFailure()
}
