/*
 * Binds each followed item to one list row and forwards its three taps (follow button, row, push
 * bell) to the optional listener. The follow and bell taps also pass the row's current adapter
 * position. With no listener, taps do nothing. The row layout is shared by column, theme and
 * teacher items, which differ in intro colour, image-load option and intro text. The push bell is
 * shown only for a followed column or teacher.
 */
package com.soltetec.newstar.module.me.myFocus.fragment

import android.graphics.Color
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.SubjectItemBinding2
import com.soltetec.newstar.support.YtxBaseQuickAdapter
import com.sina.ggt.httpprovider.data.MyFollowEntity

class MyFollowMultiAdapter(val listener: OnFollowActionListener?) :
    YtxBaseQuickAdapter<MyFollowEntity, BaseViewHolder>(R.layout.hot_subject_item, emptyList()) {

    interface OnFollowActionListener {
        fun onFollowClick(recommendAuthor: MyFollowEntity, position: Int)
        fun onItemClick(recommendAuthor: MyFollowEntity)
        fun onNotifyClick(recommendAuthor: MyFollowEntity, position: Int)
    }

    override fun convert(holder: BaseViewHolder, item: MyFollowEntity?) {
        bindItem(holder, item)
    }

    /**
     * A null entity returns at once and leaves the row as a previous bind set it. The views below
     * are set in both branches of each check because RecyclerView rows are reused, so a view left
     * unset would keep the last item's value.
     */
    protected open fun bindItem(holder: BaseViewHolder, entity: MyFollowEntity?) {
        if (entity == null) return
        //通过bind去实例化控件
        val binding = SubjectItemBinding2.bind(holder.itemView)
        binding.tvSubjectTitle.text = entity.name ?: ""
        //关注按钮
        binding.llSubjectFollowBtn.click {
            // adapterPosition is read when the tap happens, not at bind time, so it follows moves
            // made since binding. It can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            listener?.onFollowClick(entity, holder.adapterPosition)
        }
        //点击事件
        binding.container.click {
            listener?.onItemClick(entity)
        }
        //设置简介文字颜色
        if (entity.isTheme()) {
            binding.tvSubjectIntroduction.setTextColor(Color.parseColor("#999999"))
        } else {
            binding.tvSubjectIntroduction.setTextColor(Color.parseColor("#666666"))
        }
        //设置关注按钮图片及是否显示推送开关
        if (entity.isFollow()) {
            binding.llSubjectFollowBtn.setImageResource(R.mipmap.ic_subject_followed)
            if (entity.isColumn() || entity.isTeacher()) { // 栏目或老师可显示开关
                binding.ivSubjectNotify.visible()
            } else {
                binding.ivSubjectNotify.gone()
            }
        } else {
            binding.llSubjectFollowBtn.setImageResource(R.mipmap.ic_subject_un_follow)
            binding.ivSubjectNotify.gone()
        }
        // The bell icon follows only the push flag and is set whether or not the bell is visible,
        // so it is already correct whenever follow state shows the bell.
        if (entity.isPushOff()) {
            binding.ivSubjectNotify.setImageResource(R.drawable.ic_follow_notify_close)
        } else {
            binding.ivSubjectNotify.setImageResource(R.drawable.ic_follow_notify_open)
        }
        //更新推送状态
        binding.ivSubjectNotify.click {
            listener?.onNotifyClick(entity, holder.adapterPosition)
        }
        //设置头像、简介等
        when {
            entity.isColumn() -> {
                binding.ivSubjectImage.loadWithOptions(entity.image, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
                binding.tvSubjectIntroduction.text = entity.description ?: ""
            }
            entity.isTheme() -> {
                binding.ivSubjectImage.loadWithOptions(entity.image, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
                // A theme shows text built from showFollowCount() plus a fixed suffix instead of a
                // description.
                binding.tvSubjectIntroduction.text = "${entity.showFollowCount()}人关注"
            }
            entity.isTeacher() -> {
                binding.ivSubjectImage.loadWithOptions(entity.image, 24, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
                binding.tvSubjectIntroduction.text = entity.introduction ?: ""
            }
        }
    }
}
