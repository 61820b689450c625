/*
 * Base fragment for a quote detail panel that shows a price line above a list of labeled quote
 * rows. onViewCreated calls setupController, which builds a PanKouViewHolder over the
 * common_pankou_layout view and hides the ll_deliver_news row. Subclasses override setupController
 * to supply their own holder. Callers push data through setPriceInfo and setItems, which both need
 * the view to exist; setItems also needs the controller to have been created. On pause, any dialog
 * the holder is showing is dismissed.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.support.widget.MiddleBoldDinlTextView

open class BaseHKUSPankouFragment : NBBaseFragment<DisposablePresenter<*, *>>() {

    /**
     * Null until setupController runs, and stays null if no fragment manager is available at that
     * point; setItems and onPause both read it.
     */
    protected var controller: PanKouViewHolder? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super, so requireView() inside setupController already returns this view.
        setupController()
    }

    protected open fun setupController() {
        val fragmentManager = fragmentManager
        // The holder is built only when a fragment manager exists; otherwise controller is left
        // null.
        controller = fragmentManager?.let {
            PanKouViewHolder(requireView().findViewById(R.id.common_pankou_layout), it)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_deliver_news).visibility = View.GONE
    }


    fun setItems(mutableList: MutableList<PanKouData>) {
        // Throws if setupController left controller null.
        controller!!.updateDialogFirstList(mutableList)
    }

    /**
     * Writes the same text and color into two sets of price views, the tv_ ones and the hk_ ones,
     * so whichever set the layout shows stays current.
     */
    fun setPriceInfo(price: String, change: String, changePercent: String, color: Int) {
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_current_price).text = price
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_current_price)
            .setTextColor(color)

        requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_change).text = change
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_change).setTextColor(color)

        requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_change_percent).text =
            changePercent
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_change_percent)
            .setTextColor(color)


        requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_current_price).text = price
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_current_price)
            .setTextColor(color)

        requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_change).text = change
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_change).setTextColor(color)

        requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_change_percent).text =
            changePercent
        requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_change_percent)
            .setTextColor(color)


        // Long price strings get a smaller font: "12345.678" has 9 characters and gets 25f, while
        // "123.45" has 6 and gets 30f.
        if (price.length > 7) {
            requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_current_price).textSize = 25f
            requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_current_price).textSize =
                25f

        } else {
            requireView().findViewById<MiddleBoldDinlTextView>(R.id.tv_current_price).textSize = 30f
            requireView().findViewById<MiddleBoldDinlTextView>(R.id.hk_tv_current_price).textSize =
                30f

        }

    }


    override fun onPause() {
        super.onPause()
        // Checks controller, pankouDialog and its dialog for null before reading isShowing, and
        // dismisses only a dialog that is showing.
        if (controller?.pankouDialog?.dialog != null && controller!!.pankouDialog!!.dialog!!.isShowing) {
            controller?.pankouDialog?.dismiss()
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_pankou_common_new
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
