/*
 * Reuses the section detail screen for columns and adds only an intent builder.
 */
package com.soltetec.newstar.module.headline.specialtopic

import android.content.Context
import android.content.Intent
import com.soltetec.newstar.module.headline.section.SectionDetailActivity

/**
 * Description: 专栏详情页，与栏目详情页相同，由专栏 code 打开。
 */
class ColumnDetailActivity : SectionDetailActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, columnCode: String, source: String): Intent {
            // The column code goes under the "subjectColumn" extra and the caller's source under
            // "source".
            return Intent(context, ColumnDetailActivity::class.java)
                .putExtra("subjectColumn", columnCode)
                .putExtra("source", source)
        }
    }
}
