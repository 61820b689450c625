/*
 * Fills each teacher row with the name, the title and a round avatar that Glide loads from
 * photoUrl.
 */
package com.soltetec.newstar.module.newlive.video

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bumptech.glide.Glide
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.LiveRoomTeacher
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 直播间老师介绍：头像、名字、头衔
 */
class IntroductionAdapter : BaseQuickAdapter<LiveRoomTeacher, BaseViewHolder>(R.layout.item_teacher_introduction) {

    override fun convert(helper: BaseViewHolder, item: LiveRoomTeacher) {
        helper.setText(R.id.tv_teacher_name, item.teacherName)
        helper.setText(R.id.tv_teacher_title, item.title)
        val avatar = helper.getView<CircleImageView>(R.id.civ_teacher_avatar)
        // The default circle avatar shows while the photo loads. On a recycled row it also
        // replaces the previous teacher's picture until the new one arrives.
        Glide.with(avatar).load(item.photoUrl).placeholder(R.mipmap.ic_default_circle_avatar).into(avatar)
    }
}
