/*
 * Builds one page of the index panel in code, as a horizontal row of equal-width text cells with
 * one cell per index of the market named by the type argument. newInstance puts the type in the
 * arguments and onCreateView reads it back. Each cell's click opens the quotation detail page for
 * that index's stock.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex.model.adapter

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.module.quote.optional.marketIndex.model.MarketIndexEnum

/**
 * A page of the index panel: the indexes of one market side by side; a tap opens the index's
 * quote page.
 */
class MarketIndexPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing or unknown type shows the 沪深 indexes instead of an empty page.
        val market = MarketIndexEnum.fromType(arguments?.getString(KEY_TYPE)) ?: MarketIndexEnum.HS_MARKET_TYPE
        val row = LinearLayout(inflater.context)
        row.orientation = LinearLayout.HORIZONTAL
        market.codes.forEach { item ->
            val cell = TextView(inflater.context)
            cell.text = item.index.displayName
            cell.gravity = Gravity.CENTER
            // setPadding takes pixels, so this spacing does not scale with screen density.
            cell.setPadding(0, 24, 0, 24)
            cell.setOnClickListener {
                // item.stock builds a new Stock on each tap, so the detail page gets its own
                // entry.
                startActivity(QuotationDetailActivity.createStockIntentWithSource(requireActivity(), item.stock, "optional_index"))
            }
            // Width 0 with weight 1 splits the row evenly, so each of three indexes gets a third
            // of the width.
            row.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return row
    }

    companion object {
        private const val KEY_TYPE = "market_index_type"

        /**
         * Keeping the type in the arguments lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(type: String): MarketIndexPageFragment = MarketIndexPageFragment().apply {
            arguments = Bundle().apply { putString(KEY_TYPE, type) }
        }
    }
}
