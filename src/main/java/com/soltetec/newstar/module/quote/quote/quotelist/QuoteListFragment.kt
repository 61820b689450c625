/*
 * Puts the 沪深 list fragment into its container only on a fresh start. After recreation the child
 * fragment manager restores it, and adding it again would stack a second copy.
 */
package com.soltetec.newstar.module.quote.quote.quotelist

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.soltetec.newstar.R

/**
 * The 行情 page of the quote tab: the 沪深 market list.
 */
class QuoteListFragment : Fragment(R.layout.fragment_quote_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_quote_list_container, HSQuoteListFragment())
                .commit()
        }
    }
}
