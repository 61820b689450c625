/*
 * Hosts the chart module's AvgChartFragment for one sector. newInstance stores the CategoryInfo in
 * the arguments, and onViewCreated reads it back and adds the child chart into fl_sector_chart.
 */
package com.soltetec.newstar.module.setctor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.nortevio.stock.chart.AvgChartFragment
import com.nortevio.stock.chart.model.CategoryInfo
import com.soltetec.newstar.R

/**
 * 板块分时图，承载图表模块的分时 fragment。
 */
class SectorChartFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sector_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a CategoryInfo argument, for example when the fragment is built with its
        // constructor instead of newInstance, the container stays empty.
        val categoryInfo = arguments?.getParcelable<CategoryInfo>(KEY_CATEGORY) ?: return
        // After a recreation the child manager restores the chart it already had, so a chart is
        // added only while the container is empty; otherwise every recreation would replace the
        // restored chart with a new one.
        if (childFragmentManager.findFragmentById(R.id.fl_sector_chart) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_sector_chart, AvgChartFragment.newInstance(categoryInfo, false))
                .commit()
        }
    }

    companion object {
        private const val KEY_CATEGORY = "key_category"

        @JvmStatic
        fun newInstance(categoryInfo: CategoryInfo): SectorChartFragment {
            return SectorChartFragment().apply {
                arguments = Bundle().apply { putParcelable(KEY_CATEGORY, categoryInfo) }
            }
        }
    }
}
