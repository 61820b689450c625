/*
 * Shows a plate's page by passing its stock through the arguments as JSON. onViewCreated parses it
 * to build the child pankou fragment, onResume parses it again to subscribe quotes, and onPause
 * closes that subscription.
 */
package com.soltetec.newstar.module.quote.detail.plate

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.newstar.R

/**
 * Detail page of a plate (sector): the plate's pankou panel, its quote subscribed on the quote
 * socket while the page is resumed.
 */
class PlateFragment : Fragment(R.layout.fragment_plate) {

    private var quoteSubscription: QuoteSubscription? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without saved state the pankou fragment is added here; with saved state the child
        // fragment manager restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val stock = arguments?.getString(KEY_STOCK)?.let { Gson().fromJson(it, Stock::class.java) }
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_plate_pankou, PlatePankouFragment.newInstance(stock))
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // If no stock is stored, or newInstance was given a null one, the page runs without a
        // subscription.
        val stock = arguments?.getString(KEY_STOCK)?.let { Gson().fromJson(it, Stock::class.java) } ?: return
        quoteSubscription = AuthClient.subscribe(stock)
    }

    override fun onPause() {
        super.onPause()
        quoteSubscription?.unsubscribe()
    }

    companion object {
        private const val KEY_STOCK = "stock_json"

        @JvmStatic
        fun newInstance(stock: Stock?): PlateFragment = PlateFragment().apply {
            // A null stock stores a null string, which onViewCreated then passes on as a null
            // stock.
            arguments = Bundle().apply { putString(KEY_STOCK, stock?.let { Gson().toJson(it) }) }
        }
    }
}
