/*
 * Vertical list of subject columns showing image, title and description with a follow toggle. Item
 * taps and follow taps both go to the listener, and the toggle's icon reflects the item's current
 * follow flag.
 */
package com.soltetec.newstar.module.headline.concern.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.SubjectItemBinding2
import com.soltetec.newstar.module.headline.concern.ColumnItemListener
import com.sina.ggt.httpprovider.data.news.ColumnResDTO

class HotSubjectListAdapter(private val listener: ColumnItemListener?) : BaseQuickAdapter<ColumnResDTO, BaseViewHolder>(R.layout.hot_subject_item, emptyList()) {
    override fun convert(helper: BaseViewHolder, item: ColumnResDTO) {
        val binder = SubjectItemBinding2.bind(helper.itemView)
        binder.ivSubjectImage.loadWithOptions(item.image, 4, R.drawable.sp_placeholder_4radius,
                R.drawable.sp_placeholder_4radius)
        // A null name or description shows as an empty string.
        binder.tvSubjectTitle.text = item.name ?: ""
        binder.tvSubjectIntroduction.text = item.description ?: ""

        // The adapter does not change the follow flag itself; the listener must update the item
        // and rebind for the icon to change.
        binder.llSubjectFollowBtn.click {
            listener?.onFollowClick(item)
        }
        binder.container.click {
            listener?.onItemClick(item)
        }
        // Both branches set an icon, so a recycled row never keeps the previous item's state.
        if (item.isFollow){
            binder.llSubjectFollowBtn.setImageResource(R.mipmap.ic_subject_followed)
        } else {
            binder.llSubjectFollowBtn.setImageResource(R.mipmap.ic_subject_un_follow)
        }
    }

    fun getListener(): ColumnItemListener?{
        return  listener
    }
}
