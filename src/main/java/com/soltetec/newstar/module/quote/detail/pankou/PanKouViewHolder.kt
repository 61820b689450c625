/*
 * Binds quote summary figures (open, previous close, high, low, volume and one further field) into
 * either an A-share layout or a Hong Kong layout, and opens a detail dialog when the root view is
 * tapped. The dialog is created once in init. The two update methods fill its lists in place. A
 * tap opens the dialog only while the HK current-price view is null, so a bound HK layout gets
 * neither the dialog nor the more() callback.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.soltetec.kepler.R

class PanKouViewHolder @JvmOverloads constructor(
    private val rootView: ViewGroup,
    val fragmentManager: FragmentManager?,
    val listener: MoreListener? = null
) {
    private var tvCurrentPrice: TextView? = null
    private var tvChange: TextView? = null
    private var tvChangePercent: TextView? = null
    private var tvJk: TextView? = null
    private var tvZs: TextView? = null
    private var tvHighest: TextView? = null
    private var tvLowest: TextView? = null
    private var tvVolume: TextView? = null
    private var tvPerHand: TextView? = null
    /**
     * Created once and kept for the holder's lifetime; the update methods write straight into its
     * lists.
     */
    var pankouDialog: PankouDialog? = null
        private set
    /**
     * Set by bindHkViews. The root click handler checks it for null to tell an HK layout from an
     * A-share one.
     */
    var hkTvCurrentPrice: TextView? = null
        private set
    private var hkTvChange: TextView? = null
    private var hkTvChangePercent: TextView? = null
    private var hkTvJk: TextView? = null
    private var hkTvZs: TextView? = null
    private var hkTvHighest: TextView? = null
    private var hkTvLowest: TextView? = null
    private var hkTvVolume: TextView? = null
    private var hkTvPerHand: TextView? = null

    init {
        initDialog()
    }

    /**
     * Can be called again: it keeps the existing dialog, dismisses it if it is showing and
     * installs the root click listener again.
     */
    fun initDialog() {
        if (pankouDialog == null) {
            pankouDialog = PankouDialog()
        }

        pankouDialog?.let {
            it.dialog?.takeIf { dialog -> dialog.isShowing }?.dismiss()
        }

        this@PanKouViewHolder.rootView.setOnClickListener {
            if (hkTvCurrentPrice == null) {
                pankouDialog?.let {
                    // Skips showing when the dialog is already attached, so repeated taps do not
                    // add it twice. Any leftover fragment with the same tag is removed before
                    // show.
                    if (it.dialog == null || !it.isAdded) {
                        fragmentManager?.let { m ->
                            val fragment = m.findFragmentByTag("PankouDialog")
                            fragment?.let { existing ->
                                m.beginTransaction().remove(existing).commit()
                            }

                            it.show(m, "PankouDialog")
                        }
                    }
                }
                // Runs on every tap of a non-HK layout, even when no dialog was shown because
                // fragmentManager is null or the dialog was already added.
                listener?.more()
            }
        }
    }

    fun bindAShareViews(view: View, pankouModel: PanKouModel, openColor: Int, highestColor: Int, lowestColor: Int) {
        tvCurrentPrice = view.findViewById(R.id.tv_current_price)
        tvChange = view.findViewById(R.id.tv_change)
        tvChangePercent = view.findViewById(R.id.tv_change_percent)

        tvJk = view.findViewById(R.id.tv_jk)
        tvZs = view.findViewById(R.id.tv_zs)
        tvHighest = view.findViewById(R.id.tv_zuigao)
        tvLowest = view.findViewById(R.id.tv_zuidi)
        tvVolume = view.findViewById(R.id.tv_cjl)
        tvPerHand = view.findViewById(R.id.tv_perhand)
        // Colours are applied once here; bindAShareData only sets text and can be called again on
        // each quote update.
        tvJk?.setTextColor(openColor)
        tvHighest?.setTextColor(highestColor)
        tvLowest?.setTextColor(lowestColor)
        bindAShareData(pankouModel)
    }

    fun bindAShareData(pankouModel: PanKouModel) {
        tvJk?.text = pankouModel.todayOpens
        tvZs?.text = pankouModel.yesterdayClose
        tvHighest?.text = pankouModel.highest
        tvLowest?.text = pankouModel.lowest
        tvVolume?.text = pankouModel.volume
        // In the A-share layout this field shows turnover, while bindHkData puts amplitude in it.
        tvPerHand?.text = pankouModel.turnover
    }

    fun bindHkViews(view: View, pankouModel: PanKouModel, openColor: Int) {
        hkTvCurrentPrice = view.findViewById(R.id.hk_tv_current_price)
        hkTvChange = view.findViewById(R.id.hk_tv_change)
        hkTvChangePercent = view.findViewById(R.id.hk_tv_change_percent)

        hkTvJk = view.findViewById(com.soltetec.newstar.R.id.hk_tv_jk)
        hkTvZs = view.findViewById(com.soltetec.newstar.R.id.hk_tv_zs)
        hkTvJk?.setTextColor(openColor)
        hkTvVolume = view.findViewById(com.soltetec.newstar.R.id.hk_tv_cjl)
        hkTvPerHand = view.findViewById(com.soltetec.newstar.R.id.hk_tv_perhand)
        bindHkData(pankouModel)
    }

    fun bindHkData(pankouModel: PanKouModel) {
        hkTvJk?.text = pankouModel.todayOpens
        hkTvZs?.text = pankouModel.yesterdayClose
        hkTvHighest?.text = pankouModel.highest
        hkTvLowest?.text = pankouModel.lowest
        hkTvVolume?.text = pankouModel.volume
        hkTvPerHand?.text = pankouModel.amplitude
    }

    fun updateDialogFirstList(firstList: List<PanKouData>) {
        pankouDialog?.let {
            // Copies in place so the dialog keeps its own list instances. The equality check skips
            // unchanged data and also avoids clearing the source when the caller passes the
            // dialog's own list.
            if (it.firstList != firstList) {
                it.firstList.clear()
                it.firstList.addAll(firstList)
            }
        }
    }

    /**
     * Same in-place copy and equality check as for the first list.
     */
    fun updateDialogSecondList(secondList: List<PanKouData>) {
        pankouDialog?.let {
            if (it.secondList != secondList) {
                it.secondList.clear()
                it.secondList.addAll(secondList)
            }
        }
    }

    companion object {
    }

}
