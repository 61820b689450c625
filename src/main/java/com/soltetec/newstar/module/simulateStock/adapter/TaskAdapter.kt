/*
 * Fills a grid of task cells from TaskData, putting the drawable resource in the icon, the
 * description in the middle text and the button text in the unlock label.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.android.kotlin.ext.getDrawableCompat
import com.sina.ggt.httpprovider.data.simulategame.TaskData

class TaskAdapter : BaseQuickAdapter<Any, TaskAdapter.SpecialViewHolder>(R.layout.item_stock_game_task) {

    /**
     * Looks up the shown views once per holder. They are nullable only because itemView is, and
     * bindItem asserts them non-null, so the layout must contain each id.
     */
    class SpecialViewHolder(itemView: View?) : BaseViewHolder(itemView) {

        val iconView: ImageView? =
            itemView?.findViewById(R.id.iv_icon)

        val unlockView: TextView? = itemView?.findViewById(R.id.tv_unlock)

        val descView: TextView? =
            itemView?.findViewById(com.soltetec.kepler.R.id.tv_desc)


        private val containerLayout: ConstraintLayout? = itemView?.findViewById(com.soltetec.kepler.R.id.rl_item_container)
    }

    override fun convert(helper: SpecialViewHolder, item: Any) {
        bindItem(helper, item as TaskData)
    }

    protected fun bindItem(helper: SpecialViewHolder, item: TaskData) {
        with(helper.itemView.context) {
            // imagePath is used as a resource id for getDrawableCompat, called on the row's
            // context through with.
            helper.iconView!!.setImageDrawable(getDrawableCompat(item.imagePath))
            helper.descView!!.text = item.text
            helper.unlockView!!.text = item.buttonText
        }
    }
}
