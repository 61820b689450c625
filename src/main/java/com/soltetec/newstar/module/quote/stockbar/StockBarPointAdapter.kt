/*
 * Binds StockBarPoint posts into rows of item_view_stock_bar and forwards like taps to a listener
 * set by the caller. For most fields a post carries its own value and a creator or newsBean copy,
 * and binding uses the post's own value when it is non-empty. The like listener receives a
 * position with header rows subtracted, and notifyLikeChanged adds the header count back, so
 * callers always work in data-list positions.
 */
package com.soltetec.newstar.module.quote.stockbar

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.support.widget.LikeStatusTextView
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint

/**
 * Description:帖子列表adapter
 */
class StockBarPointAdapter : BaseQuickAdapter<StockBarPoint, BaseViewHolder>(R.layout.item_view_stock_bar) {

    private val likePayload = "payload_like"

    /**
     * Must be assigned before any like tap, because reading an unset lateinit property throws.
     */
    lateinit var itemLikeClickListener: (StockBarPoint, Int) -> Unit

    override fun convert(helper: BaseViewHolder, item: StockBarPoint) {
        bindItem(helper, item)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    protected fun bindItem(helper: BaseViewHolder, item: StockBarPoint?) {
        item?.let {
            it.nickName.firstNonEmpty(it.creator?.nickName)
            // Copies the creator's nickname into the point when it has none, so later binds of the
            // same object see the filled name. Posts by the current user get a "(我)" suffix.
            if(it.nickName.isNullOrEmpty()) it.nickName = it.creator?.nickName
            helper.setText(R.id.tv_name, if (item.isMyselfPoint()) "${it.nickName} (我)" else it.nickName)
            helper.getView<TextView>(R.id.tv_title).apply {
                val paint = getPaint()
                paint.strokeWidth = 0.9f
                NumberFormatter.setContentText(mContext, false, this, it.title.firstNonEmpty(it.newsBean?.title))
                // Visibility follows the text that was actually set, so a title that is still
                // empty after both fallbacks hides the view.
                if (text.isNullOrEmpty())
                    gone()
                else
                    visible()
            }
            helper.getView<TextView>(R.id.tv_content).setTextColor(ContextCompat.getColor(mContext, R.color.common_text_mid_black))
            //加载头像
            ImageLoader2.with(mContext)
                .load(if (it.image.isNullOrEmpty()) it.creator?.image else it.image)
                .placeholder(R.mipmap.ic_login_avatar_default)
                .error(R.mipmap.ic_login_avatar_default)
                .into(helper.getView(R.id.iv_avater))
            //加载帖子主要内容
            NumberFormatter.setContentText(mContext, true, helper.getView(R.id.tv_content), it.content.firstNonEmpty(it.newsBean?.content))
            //发帖时间
            helper.setText(R.id.tv_time, it.createTime?.let { time -> DateFormatter.formatTime(time) } ?: it.creator?.cTime?.let { cTime -> DateFormatter.formatTime(cTime) })
            //点赞
            bindLikeStatus(helper, it)
            helper.getView<LikeStatusTextView>(R.id.tv_like).setOnClickListener {
                // The position is read at tap time, not at bind time. A holder that is no longer
                // bound yields a negative value and is ignored. With one header, adapter position
                // 3 is reported as item 2.
                if (helper.adapterPosition - headerLayoutCount >= 0)
                    itemLikeClickListener(item, helper.adapterPosition - headerLayoutCount)
            }
            helper.getView<TextView>(R.id.tv_top).visibility = if (it.isTopPoint()) View.VISIBLE else View.GONE

            helper.addOnClickListener(R.id.tv_comment)
            helper.addOnClickListener(R.id.tv_content)
            // A reviewCount of exactly 0 shows the "评论" label, and a null count sets null text.
            helper.setText(R.id.tv_comment, if (it.reviewCount==0L) "评论" else it.reviewCount?.let { count -> NumberFormatter.formatCount(count) })
        }
    }

    /**
     * Returns the receiver unless it is null or empty, and otherwise returns the fallback, which
     * may itself be null.
     */
    private fun String?.firstNonEmpty(another: String?): String? {
        return if (this.isNullOrEmpty()) another else this
    }

    private fun bindLikeStatus(helper: BaseViewHolder, stockBarPoint: StockBarPoint) {
        helper.getView<LikeStatusTextView>(R.id.tv_like)
            .setLikeStatus(stockBarPoint.supportCount, stockBarPoint.support())
    }

    fun notifyLikeChanged(position: Int) {
        // Converts a data-list position back to an adapter position; with two headers, data item 0
        // refreshes adapter row 2.
        notifyItemChanged(position + headerLayoutCount,likePayload)
    }
}
