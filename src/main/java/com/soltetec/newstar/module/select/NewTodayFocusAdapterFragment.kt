/*
 * Shows one sector card in today's focus, with the sector name, its change rate, colored by sign,
 * and its introduction. It is built through newInstance, which stores the sector and a source tag
 * in the arguments so that both survive recreation. Tapping the card sends an analytics event and
 * then opens the sector detail screen.
 */
package com.soltetec.newstar.module.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.soltetec.newstar.R
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter
import com.soltetec.newstar.module.setctor.SectorMainActivity
import com.sina.ggt.httpprovider.data.QuoteSector
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * Describe: 今日焦点中的一张板块卡片：板块名、涨跌幅和简介，点击进入板块详情。
 */
class NewTodayFocusAdapterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_today_focus_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no sector was passed, the view stays unbound and gets no click listener.
        val sector = arguments?.getParcelable<QuoteSector>(KEY_SECTOR) ?: return
        // Defaults to "other" when no source was passed.
        val source = arguments?.getString(KEY_SOURCE) ?: "other"
        view.findViewById<TextView>(R.id.tv_sector_name)!!.text = sector.name
        val percentView = view.findViewById<TextView>(R.id.tv_change_percent)!!
        // The text and the color both come from upDown, so the sign of the change decides the
        // color.
        percentView.text = StockFormatter.formatRate(sector.upDown)
        percentView.setTextColor(StockFormatter.getChangeColor(requireContext(), sector.upDown))
        view.findViewById<TextView>(R.id.tv_intro)!!.text = sector.introduction
        // The click sends the tracking event with the source and the sector name first, then
        // starts SectorMainActivity with the sector id.
        view.setOnClickListener {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_today_focus")
                .withParam("source", source)
                .withParam("title", sector.name)
                .track()
            SectorMainActivity.start(requireContext(), sector.id)
        }
    }

    companion object {
        private const val KEY_SECTOR = "key_sector"
        private const val KEY_SOURCE = "key_source"

        @JvmStatic
        fun newInstance(sector: QuoteSector, source: String): NewTodayFocusAdapterFragment {
            return NewTodayFocusAdapterFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_SECTOR, sector)
                    putString(KEY_SOURCE, source)
                }
            }
        }
    }
}
