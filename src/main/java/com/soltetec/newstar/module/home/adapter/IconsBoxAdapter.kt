/*
 * Binds each icon grid cell's name and image, showing the default icon while loading and after a
 * failed load.
 */
package com.soltetec.newstar.module.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.IconListInfo

/**
 * Description: 图标宫格，每格一个图标和名称；条目布局由调用方给出，需含 iv_icon 和 tv_name。
 * Placeholder items (no name) show the default icon and an empty name.
 */
class IconsBoxAdapter(layoutResId: Int) : BaseQuickAdapter<IconListInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: IconListInfo) {
        // A null or empty name binds as an empty string.
        helper.setText(R.id.tv_name, if (TextUtils.isEmpty(item.name)) "" else item.name)
        val iconView = helper.getView<ImageView>(R.id.iv_icon)
        // Glide is bound to the icon view, so the load follows that view's lifecycle.
        Glide.with(iconView)
            .load(item.image)
            .placeholder(R.mipmap.ic_icon_box_default)
            .error(R.mipmap.ic_icon_box_default)
            .into(iconView)
    }
}
