package com.soltetec.newstar.liveroom.adapter

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.gift.Gift

/**
 * Binds one gift cell and forces every cell to the height given by the pager.
 */
class LiveRoomGiftAdapter constructor(private var itemHeight: Int) :
    BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.live_room_item_package_gift) {

    override fun convert(helper: BaseViewHolder, item: Gift) {
        bind(helper, item)
    }

    protected fun bind(helper: BaseViewHolder, item: Gift) {
        val ivGift = helper.getView<AppCompatImageView>(R.id.iv_gift)
        val clBg = helper.getView<ConstraintLayout>(R.id.cl_bg)
        clBg.apply {
            // The selected state follows `choose`, so the layout's background can show which gift
            // is picked.
            isSelected = item.choose
            //设置itemView高度
            val params = layoutParams as ViewGroup.LayoutParams
            // The height is reapplied on every bind, so recycled views always get the fixed row
            // height.
            params.height = itemHeight
            layoutParams = params
        }
        Glide.with(mContext).load(item.giftIcon).into(ivGift)
        helper.setText(R.id.tv_gift_name, item.giftName)
        // The count text comes from `gainGiftNumber()` on the gift itself.
        helper.setText(R.id.tv_gift_count, item.gainGiftNumber())
    }
}
