/*
 * Binds each ColumnNewsResDTO into a card in a horizontal-margin list. The adapter starts with an
 * empty list and gets its data from setNewData calls on the owning view. convert hands each row to
 * bindItem, which binds SubjectRecommendItemBinding to the recycled item view. bindItem then loads
 * the images and texts, sets margins by position and routes two separate click areas to the
 * optional ItemClickListener.
 */
package com.soltetec.newstar.module.headline.topnews.view

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.load
import com.soltetec.newstar.base.support.image.loadRounded
import com.soltetec.newstar.databinding.SubjectRecommendItemBinding
import com.sina.ggt.httpprovider.data.news.ColumnNewsResDTO

/**
 * Description:专栏推荐
 */
class TopNewsRecColumnItemAdapter(private val clickListener: ItemClickListener? = null) :
    BaseQuickAdapter<ColumnNewsResDTO, BaseViewHolder>(R.layout.news_rec_columns_item, emptyList()) {


    override fun convert(helper: BaseViewHolder, item: ColumnNewsResDTO?) {
        bindItem(helper, item)
    }

    protected open fun bindItem(helper: BaseViewHolder, dto: ColumnNewsResDTO?) {
        // A binding is created again on every bind, so no binding state stays tied to a holder
        // between uses.
        SubjectRecommendItemBinding.bind(helper.itemView).apply {
            //recommend 封面
            recCover.loadRounded(dto?.backImage, 4.dp2px())

            //recommend logo
            recLogo.loadRounded(dto?.coverImage, 4)


            //标题
            introduction.text = dto?.newsTitle ?: ""

            //阅读数
            publisherTime.text = dto?.readCount ?: ""

            // The first item gets 16 dp start and 6 dp end, the last gets 6 and 16, and the others
            // get 6 on both sides. This gives 16 dp outer edges and 12 dp gaps. With a single
            // item, position 0 hits the first branch, so its end margin is 6 dp.
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            when (helper.adapterPosition) {
                0 -> {
                    layoutParams.marginStart = 16.dp2px()
                    layoutParams.marginEnd = 6.dp2px()
                }
                itemCount - 1 -> {
                    layoutParams.marginStart = 6.dp2px()
                    layoutParams.marginEnd = 16.dp2px()
                }
                else -> {
                    layoutParams.marginStart = 6.dp2px()
                    layoutParams.marginEnd = 6.dp2px()
                }
            }

            // A null advertiseImage is passed to load as an empty string rather than as null.
            recTitle.load(dto?.advertiseImage ?: "")

            // The click handlers are replaced on every bind, so a recycled view always reports the
            // dto it currently shows.
            subjectColumn.click {
                clickListener?.onItemClick(dto)
            }

            recMask.click {
                clickListener?.onMaskClick(dto)
            }

        }
    }

    /**
     * onItemClick comes from the subjectColumn area and onMaskClick from the recMask overlay.
     */
    interface ItemClickListener {
        fun onItemClick(dto: ColumnNewsResDTO?)
        fun onMaskClick(dto: ColumnNewsResDTO?)
    }
}
