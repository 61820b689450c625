/*
 * Opens the detail page for one plate. It reads the plate and query values from the launching
 * intent's extras, records an entry event for analytics, and then shows a StockCloudDetailFragment
 * built from those values. When the intent carries no extras, neither the event nor the fragment
 * happens, and only the bare layout remains.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail

import android.os.Bundle
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper

class StockCloudDetailActivity : NBBaseActivity<NBPresenter<*, *>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_stock_cloud_detail)

        StatusBarUtils.setStatusBarMode(true, false, this)

        val bundle = intent.extras
        bundle?.let {
            // Bundle.getInt returns 0 for any missing int key, so absent values reach the fragment
            // as 0.
            val platEi = bundle.getInt("key_plat_ei")
            val qryTm = bundle.getInt("key_qry_tm")
            val lmt = bundle.getInt("key_lmt")
            val titleName = bundle.getString("key_title_name")
            val bkType = bundle.getInt("bk_type")
            val code = bundle.getString("key_code")

            // The event is tracked before the fragment is shown, on every onCreate, including
            // recreation.
            trackEnterPlate(bkType, titleName, code)

            showFragment(StockCloudDetailFragment.newInstance(platEi, qryTm, lmt, titleName), false)
        }

    }

    private fun trackEnterPlate(bkType: Int, title: String?, code: String) {
        // bk_type 1, 2 or 3 picks the label. Any other value, including a missing extra read as 0,
        // is reported as other.
        val type = when(bkType) {
            1 -> "industry"
            2 -> "concept"
            3 -> "region"
            else -> "other"
        }
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("enter_specific_platetab")
                .withParam("type", type)
                .withParam("title", title)
                .withParam("code", code)
                .withParam("source", "cloudchart")
                .track()
    }

    companion object

}
