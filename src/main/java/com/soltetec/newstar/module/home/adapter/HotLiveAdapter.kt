/*
 * Binds hot-live rows from BaseQuickAdapter data, switching between a placeholder look and real
 * content with one adapter-wide flag.
 */
package com.soltetec.newstar.module.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.live.HomeHotLive

/**
 * Description: 首页热门直播横向列表。setData 的 placeholder 为 true 时条目只显示占位，不可点击。
 */
class HotLiveAdapter : BaseQuickAdapter<HomeHotLive, BaseViewHolder>(R.layout.item_home_hot_live) {

    /**
     * Applies to all rows at once and is set only through setData.
     */
    private var placeholder = false

    fun setData(list: List<HomeHotLive>, placeholder: Boolean) {
        // Set before setNewData so the rebind already sees the new flag.
        this.placeholder = placeholder
        setNewData(list)
    }

    override fun convert(helper: BaseViewHolder, item: HomeHotLive) {
        val cover = helper.getView<ImageView>(R.id.iv_cover)
        if (placeholder) {
            helper.setText(R.id.tv_title, "")
            cover.setImageResource(R.mipmap.placeholder_video_cover)
            // Returning early skips addOnClickListener, so placeholder rows raise no child click.
            return
        }
        // A blank title shows "--".
        helper.setText(R.id.tv_title, if (TextUtils.isEmpty(item.title)) "--" else item.title)
        Glide.with(cover)
            .load(item.coverImage)
            .placeholder(R.mipmap.placeholder_video_cover)
            .error(R.mipmap.placeholder_video_cover)
            .into(cover)
        helper.addOnClickListener(R.id.rl_item_container)
    }
}
