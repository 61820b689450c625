/*
 * Binds MyfocusListInfo entries to rows of a followed-users list. Each row shows the avatar, name,
 * formatted follower count, introduction and a push on/off icon. The whole row and a more button
 * are registered as separate click targets.
 */
package com.soltetec.newstar.module.me.myFocus

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.utils.NumberUtils
import com.soltetec.newstar.module.ImageLoader
import com.sina.ggt.httpprovider.data.MyfocusListInfo

/**
 * 我的关注 用户列表 适配器
 */
class MyFocusListAdapter : BaseQuickAdapter<MyfocusListInfo, BaseViewHolder>(
        R.layout.view_my_focus_list_adapter) {

    override fun convert(helper: BaseViewHolder, item: MyfocusListInfo) {
        val context = helper.itemView.context
        //头像
        ImageLoader.with(context).load(item.image)
                .placeholder(R.mipmap.ic_login_avatar_default)
                .error(R.mipmap.ic_login_avatar_default)
                .into(helper.getView(R.id.iv_avatar))
        //姓名
        helper.setText(R.id.tv_name, item.name)
        //粉丝量
        helper.setText(R.id.tv_fans_count, NumberUtils.formatCount(item.baseConcern) + "粉丝")
        //简介
        helper.setText(R.id.tv_intro, item.introduction)
        //push switch
        helper.setImageResource(R.id.iv_push_switch, if (item.isPushMsg == 1) R.mipmap.iv_push_top_on else R.mipmap.iv_push_top_off)

        val iv_more = helper.getView<ImageView>(R.id.iv_more)
        // The tag is reset to true on every bind, so a recycled row never carries over a tag that
        // was changed elsewhere.
        iv_more.tag = true
        // Both views are registered as child click targets, so a single item-child-click listener
        // tells them apart by view id.
        helper.addOnClickListener(R.id.rl_focus_container)
        helper.addOnClickListener(R.id.iv_more)
    }
}
