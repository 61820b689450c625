/*
 * Shows a titled row of column news cards, and hides the whole container when there are fewer than
 * two entries to show. The init block inflates the binding into this layout and attaches a
 * TopNewsRecColumnItemAdapter that reports its clicks back to this view. The view then passes
 * those clicks to the TopNewsColumnClickListener that was set, turning mask clicks into video or
 * normal clicks. updateHitCount changes the adapter's own items in place and then redraws the row
 * that changed.
 */
package com.soltetec.newstar.module.headline.topnews.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.intOrZero
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.databinding.TopNewsRecItemBinding
import com.sina.ggt.httpprovider.data.news.ColumnNewsResDTO
import com.sina.ggt.httpprovider.data.news.TopNewsColumnEntity

class TopNewsColumnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TopNewsRecColumnItemAdapter.ItemClickListener {
    private var binding: TopNewsRecItemBinding? = null
    private var itemAdapter: TopNewsRecColumnItemAdapter? = null
    private var clickListener: TopNewsColumnClickListener? = null

    init {
        // Passing true attaches the inflated layout to this RelativeLayout, so the binding's views
        // become this view's children.
        val binding = TopNewsRecItemBinding.inflate(LayoutInflater.from(context), this, true)
        itemAdapter = TopNewsRecColumnItemAdapter(this)
        binding.columnsRecycler.adapter = itemAdapter
        this.binding = binding
    }

    fun setNewDatas(entity: TopNewsColumnEntity?) {
        val size = entity?.columnNewsResDTOList?.size
        // With zero or one entry the container is hidden. For example, one entry hides it and two
        // entries show it.
        if (size.intOrZero() <= 1) {
            binding?.container?.gone()
        } else {
            binding.let {
                it?.container?.visible()
                it?.columnTitle?.text = entity?.subjectResDTO?.name ?: ""
            }
            // The adapter only gets data in the visible branch, so hiding the container keeps
            // whatever list the adapter held before.
            itemAdapter?.setNewData(entity?.columnNewsResDTOList)
        }
    }

    override fun onItemClick(dto: ColumnNewsResDTO?) {
        clickListener?.onColumnNewsClick(dto)
    }

    override fun onMaskClick(dto: ColumnNewsResDTO?) {
        // A null dto never counts as video, so it goes to onNormalNewsClick.
        if (dto != null && dto.isVideo) {
            clickListener?.onVideoNewsClick(dto)
        } else {
            clickListener?.onNormalNewsClick(dto)
        }
    }

    fun setOnNewColumnClickListener(onNewColumnClickListener: TopNewsColumnClickListener) {
        clickListener = onNewColumnClickListener
    }

    /**
     * 更新阅读数
     */
    fun updateHitCount(newsId: String?) {
        var isContain = false
        var position = -1
        // Each entry whose newsId matches is incremented, but only the last matching index is kept
        // for notifyItemChanged.
        itemAdapter?.data?.forEachIndexed { index, news ->
            if (newsId == news.newsId) {
                news.newsHitCount = news.newsHitCount.longOrZero() + 1
                isContain = true
                position = index
            }
        }
        if (isContain && position != -1) {
            itemAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Callbacks that the host supplies; TopNewsColumnView calls exactly one of them for each card
     * click.
     */
    interface TopNewsColumnClickListener {
        fun onNormalNewsClick(dto: ColumnNewsResDTO?)
        fun onVideoNewsClick(dto: ColumnNewsResDTO?)
        fun onColumnNewsClick(dto: ColumnNewsResDTO?)
    }
}
