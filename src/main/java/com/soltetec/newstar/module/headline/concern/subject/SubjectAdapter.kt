/*
 * Binds ColumnInfo entries to rows of the hot_subject_item layout and sends follow-button taps and
 * row taps to an optional SubjectListener. Each bind fills in the image, the title and the
 * follower line, then sets the follow icon from isFocus(). When the fragment changes an item's
 * fields and notifies that row, the rebind is what shows the new count and icon.
 */
package com.soltetec.newstar.module.headline.concern.subject

import android.graphics.Color
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.SubjectItemBinding2
import com.soltetec.newstar.support.YtxBaseQuickAdapter
import com.sina.ggt.httpprovider.data.ColumnInfo

class SubjectAdapter(val listener: SubjectListener?) : YtxBaseQuickAdapter<ColumnInfo, BaseViewHolder>(R.layout.hot_subject_item) {

    override fun convert(holder: BaseViewHolder, item: ColumnInfo) {
        bindColumn(holder, item)
    }

    protected fun bindColumn(helper: BaseViewHolder, item: ColumnInfo) {
        SubjectItemBinding2.bind(helper.itemView).apply {
            ivSubjectImage.loadWithOptions(item.image, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
            tvSubjectTitle.text = item.name ?: ""
            // Whether the line shows depends on concernCount, while its text is built from
            // followCount. Both branches set visibility, so a recycled row does not keep the state
            // of the item it showed before.
            if (item.concernCount.longOrZero() == 0L) {
                tvSubjectIntroduction.invisible()
            } else {
                tvSubjectIntroduction.visible()
                tvSubjectIntroduction.text = "${item.followCount}人关注"
            }
            // The colour is set on every bind, whichever branch ran above.
            tvSubjectIntroduction.setTextColor(Color.parseColor("#999999"))
            llSubjectFollowBtn.click {
                listener?.onFollowClick(item)
            }
            container.click {
                listener?.onItemClick(item)
            }
            // The icon is set in both branches so a recycled row never keeps the icon of its
            // previous item.
            if (item.isFocus()) {
                llSubjectFollowBtn.setImageResource(R.mipmap.ic_subject_followed)
            } else {
                llSubjectFollowBtn.setImageResource(R.mipmap.ic_subject_un_follow)
            }
        }
    }


    interface SubjectListener {
        fun onFollowClick(item: ColumnInfo)
        fun onItemClick(item: ColumnInfo)
    }
}
