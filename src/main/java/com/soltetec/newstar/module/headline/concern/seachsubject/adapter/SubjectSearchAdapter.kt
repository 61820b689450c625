/*
 * Binds search-result authors to rows of the search_subject_item layout and passes row taps and
 * follow taps to an optional listener. Each bind creates a view binding from the row view, loads
 * the image with placeholders, shows the name, picks the follow icon from concern() and then
 * reattaches both click handlers.
 */
package com.soltetec.newstar.module.headline.concern.seachsubject.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.click
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.SubjectItemBinding3
import com.sina.ggt.httpprovider.data.RecommendAuthor

class SubjectSearchAdapter(val listener: SubjectSearchListener?) : BaseQuickAdapter<RecommendAuthor, BaseViewHolder>(R.layout.search_subject_item, arrayListOf<RecommendAuthor>()) {

    override fun convert(holder: BaseViewHolder, item: RecommendAuthor) {
        bindAuthor(holder, item)
    }

    protected fun bindAuthor(holder: BaseViewHolder, item: RecommendAuthor) {
        SubjectItemBinding3.bind(holder.itemView).apply {
            subjectImage.loadWithOptions(item.image, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
            // The name is parsed as HTML, so any markup in it is rendered instead of shown as
            // text; a null name becomes an empty string.
            subjectTitle.text = Html.fromHtml(item.name ?: "")
            if (item.concern()) {
                followButton.setImageResource(R.mipmap.ic_subject_followed)
            } else {
                followButton.setImageResource(R.mipmap.ic_subject_un_follow)
            }
            // The handlers are set again on every bind, so a recycled row reports the item it
            // shows now.
            container.click {
                listener?.onItemClick(item)
            }
            followButton.click {
                // adapterPosition is read when the tap happens, so it gives the row's current
                // position; RecyclerView returns NO_POSITION (-1) for a row that is being removed.
                listener?.onFollowClick(item, holder.adapterPosition)
            }

        }
    }


    interface SubjectSearchListener {
        fun onItemClick(item : RecommendAuthor)
        fun onFollowClick(item : RecommendAuthor, postion : Int)
    }
}
