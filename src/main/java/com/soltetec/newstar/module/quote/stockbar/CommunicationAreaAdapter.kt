/*
 * Binds ItemData posts into rows of item_communication_area, showing the author name and avatar,
 * an optional title, the body text, the post time, the like state and the comment count. convert
 * hands each item to bindItem, which fills every view. bindItem also registers child clicks on the
 * title and content, so the host list's item-child click listener receives those taps. The like
 * row is drawn by bindLikeStatus from the post's support count and the newsBean's support flag.
 */
package com.soltetec.newstar.module.quote.stockbar

import android.annotation.SuppressLint
import android.widget.TextView
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.support.widget.LikeStatusTextView
import com.sina.ggt.httpprovider.data.ItemData

class CommunicationAreaAdapter : BaseQuickAdapter<ItemData, BaseViewHolder>(R.layout.item_communication_area) {

    override fun convert(helper: BaseViewHolder, item: ItemData) {
        bindItem(helper, item)
    }

    @SuppressLint("SetTextI18n", "CheckResult")
    protected fun bindItem(helper: BaseViewHolder, data: ItemData?) {
        // A null item binds nothing, so the views keep whatever a recycled holder showed last.
        data?.let {
            helper.setText(R.id.tv_name,data.creator.nickName)

            // The title falls back to an empty string when newsBean or its title is missing, and
            // an empty title hides the view in the block below.
            val title: String = if (data.newsBean == null || StringUtils.isEmpty(it.newsBean.title)) "" else it.newsBean.title
            helper.getView<TextView>(R.id.tv_title)?.apply {
                val paint = getPaint()
                paint.strokeWidth = 0.9f
                if (StringUtils.isEmpty(title)) {
                    gone()
                } else {
                    visible()
                }
            }
            // setContentText runs even when the title is empty, so a hidden title view still has
            // its text replaced on each bind.
            NumberFormatter.setContentText(mContext, false, helper.getView(R.id.tv_title), title)

            //加载头像
            ImageLoader2.with(mContext)
                .load(data.creator.image)
                .placeholder(R.mipmap.ic_login_avatar_default)
                .error(R.mipmap.ic_login_avatar_default)
                .into(helper.getView(R.id.iv_avater))
            //加载帖子主要内容
            NumberFormatter.setContentText(mContext, true, helper.getView(R.id.tv_content), data.newsBean?.content ?: "")
            //发帖时间
            helper.setText(R.id.tv_time, DateFormatter.formatTime(data.createTime))
            //点赞
            bindLikeStatus(helper, data)
            //评论
            helper.setText(R.id.tv_comment, if (data.reviewCount == 0L) "评论" else NumberFormatter.formatCount(data.reviewCount))

            // Registering child clicks routes taps on the content and title to the adapter's
            // item-child click listener. The comment label above shows "评论" only when reviewCount
            // is exactly 0.
            helper.addOnClickListener(R.id.tv_content)
            helper.addOnClickListener(R.id.tv_title)
        }
    }

    /**
     * The liked flag falls back to false when the post has no newsBean, while the count always
     * comes from the item itself.
     */
    private fun bindLikeStatus(helper: BaseViewHolder, data: ItemData) {
        // Redraws the like state on every bind.
        helper.getView<LikeStatusTextView>(R.id.tv_like)
            .setLikeStatus(data.supportCount, data.newsBean?.support() ?: false)
    }
}
