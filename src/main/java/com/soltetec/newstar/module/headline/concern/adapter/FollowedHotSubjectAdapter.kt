/*
 * Horizontal strip of followed subjects that shows each column's image and name and reports taps
 * through the listener. Margins are chosen per position while binding, which gives the first and
 * last cards wider outer gaps than the cards between them.
 */
package com.soltetec.newstar.module.headline.concern.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.SubjectItemBinding
import com.soltetec.newstar.module.headline.concern.ColumnItemListener
import com.sina.ggt.httpprovider.data.news.ColumnResDTO

class FollowedHotSubjectAdapter(private val listener: ColumnItemListener?) : BaseQuickAdapter<ColumnResDTO, BaseViewHolder>(R.layout.concern_hot_subject_item, emptyList()) {
    override fun convert(viewHolder: BaseViewHolder, item: ColumnResDTO?) {
        SubjectItemBinding.bind(viewHolder.itemView).apply {
            // The number 4 is passed through with the same placeholder for both loading and error.
            imageView.loadWithOptions(item?.image, 4, R.drawable.sp_placeholder_4radius,
                    R.drawable.sp_placeholder_4radius)
            titleText.text = item?.name ?: ""

            container.click {
                listener?.onItemClick(item)
            }
            (container.layoutParams as RecyclerView.LayoutParams).apply {
                // Position 0 wins over the last-item branch, so a single-item list gets 16dp
                // before and 10dp after it, not the 63dp trailing gap. With 5 items, position 4
                // gets 10dp and 63dp, and positions 1–3 get 10dp on both sides.
                when (viewHolder.adapterPosition) {
                    0 -> {
                        marginStart = dp2px(16)
                        marginEnd = dp2px(10)
                    }
                    itemCount - 1 -> {
                        marginStart = dp2px(10)
                        marginEnd = dp2px(63)
                    }
                    else -> {
                        marginStart = dp2px(10)
                        marginEnd = dp2px(10)
                    }
                }
            }.let {
                // Assigning the params back makes the view pick up the changed margins.
                container.layoutParams = it
            }
        }
    }

    fun getListener(): ColumnItemListener?{
        return  listener
    }
}
