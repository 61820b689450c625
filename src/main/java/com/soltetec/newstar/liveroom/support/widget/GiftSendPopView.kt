/*
 * Popup that lets the user pick how many of a gift to send, from the fixed counts 99, 66, 10 and
 * 1. The init block inflates the content, fills the list from countOptions and wires up row
 * clicks. A click reports the row to the listener, marks it as chosen, stores it in selectedCount
 * and closes the popup. showAtAnchor places the window above its anchor, and updateSelection
 * resets the choice to the last option, 1.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.getDrawable
import com.soltetec.newstar.liveroom.R

class GiftSendPopView(context: Context) : PopupWindow(context) {

    private var listener: OnCountSelectedListener? = null

    /**
     * Order matters: the last entry is the default, and both updateSelection and the initial
     * selectedCount rely on that. These fields and adapterLazy must stay declared above the init
     * block, because setupCountList reads them during construction.
     */
    private val countOptions = listOf(
        GiftChooseCount(99, false), GiftChooseCount(
            66, false
        ), GiftChooseCount(
            10, false
        ), GiftChooseCount(1, true)
    )

    var selectedCount: GiftChooseCount = GiftChooseCount(1, true)
        private set

    private val adapterLazy = lazy {
        GiftPackageChooseCountAdapter()
    }


    init {

        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = LayoutInflater.from(context).inflate(R.layout.gift_package_pop_window_container, null)
        //在外部点击pop窗口消失
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        this.setBackgroundDrawable(getDrawable(context, R.color.transparent))
        setupCountList()
    }


    fun setListener(listener: OnCountSelectedListener) {
        this.listener = listener
    }

    private fun measureContentHeight(): Int {
        // A spec of 0 means UNSPECIFIED with size 0, so this returns the content's natural height
        // even before the popup has been shown.
        contentView.measure(0, 0)
        return contentView.measuredHeight
    }

    private fun setupCountList() {
        val countList = contentView.findViewById<RecyclerView>(R.id.rv_count)

        val adapter = getAdapter().apply {

            addData(countOptions)
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The listener runs before the choose flags and selectedCount change, so it
                    // must use the item passed in rather than read selectedCount.
                    listener?.onCountSelected(data[position])
                    // Rows are matched by count, which is unique among the options, so exactly one
                    // row ends up chosen.
                    data.forEach {
                        it.choose = it.count == data[position].count
                    }
                    selectedCount = data[position]
                    notifyDataSetChanged()
                    dismiss()
                }

            }
        }
        countList.adapter = adapter
    }


    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
    }

    fun showAtAnchor(anchor: View) {
        if (!isShowing) {
            // The offsets are added to the anchor's bottom edge. With an anchor 40px tall and
            // content 200px tall, y is -240, so the popup's bottom lines up with the anchor's top,
            // shifted 4dp to the left.
            this.showAsDropDown(anchor, (-4).dp2px(), 0 - anchor.measuredHeight - measureContentHeight())
        }
    }


    fun updateSelection() {
        countOptions.forEachIndexed { index, giftChooseCount ->

            giftChooseCount.choose = index == countOptions.size - 1
        }
        selectedCount = countOptions[countOptions.size - 1]
        getAdapter().notifyDataSetChanged()

    }

    class GiftPackageChooseCountAdapter :
        BaseQuickAdapter<GiftChooseCount, BaseViewHolder>(R.layout.live_room_item_package_gift_choose_count) {
        override fun convert(helper: BaseViewHolder, item: GiftChooseCount) {
            convertItem(helper, item)
        }


        private fun convertItem(helper: BaseViewHolder, item: GiftChooseCount) {
            val view: TextView = helper.getView(R.id.tv_gift_choose_count)
            view.isSelected = item.choose
            helper.setText(R.id.tv_gift_choose_count, item.count.toString() + "个")


        }


    }


    interface OnCountSelectedListener {
        fun onCountSelected(giftChooseCount: GiftChooseCount)
    }

    /**
     * 礼物个数选择model
     */
    data class GiftChooseCount(val count: Int, var choose: Boolean = false)


    private fun getAdapter(): GiftPackageChooseCountAdapter {
        return adapterLazy.value
    }


}
