package com.soltetec.newstar.module.quote.detail.plate

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.lorneza.data.Stock
import com.soltetec.newstar.R

/**
 * Detail page of a plate (sector): the plate's pankou panel.
 */
class PlateFragment : Fragment(R.layout.fragment_plate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val stock = arguments?.getString(KEY_STOCK)?.let { Gson().fromJson(it, Stock::class.java) }
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_plate_pankou, PlatePankouFragment.newInstance(stock))
                .commit()
        }
    }

    companion object {
        private const val KEY_STOCK = "stock_json"

        @JvmStatic
        fun newInstance(stock: Stock?): PlateFragment = PlateFragment().apply {
            arguments = Bundle().apply { putString(KEY_STOCK, stock?.let { Gson().toJson(it) }) }
        }
    }
}
