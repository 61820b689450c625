/*
 * Shows a stock bar post's comments as a two-type list: a header row with the comment count and
 * one row per comment. convert forwards each item to bindItem, which picks the header or comment
 * binding from the item's type. A like tap goes to itemLikeClickListener, which callers must
 * assign before any like is tapped. The reply button is registered as a child click only for
 * comments written by someone other than the logged-in user.
 */
package com.soltetec.newstar.module.quote.stockbar.postdetail

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.widget.LikeStatusTextView
import com.sina.ggt.httpprovider.data.stockbar.StockBarPoint
import com.sina.ggt.httpprovider.data.stockbar.StockBarPointComment

class StockBarPointDetailAdapter : BaseMultiItemQuickAdapter<StockBarPointComment, BaseViewHolder>(ArrayList()) {
    private val likePayload = "payload_like"
    /**
     * Receives the tapped comment and its adapter position; since it is lateinit, a like tap
     * before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var itemLikeClickListener: (stockBarPointComment: StockBarPointComment, currentPosition: Int) -> Unit

    override fun convert(helper: BaseViewHolder?, item: StockBarPointComment?) {
        // The holder is required non-null here, while a null item is allowed and handled in
        // bindItem.
        bindItem(helper!!, item)
    }

    init {
        // These type numbers must match the branches in bindItem.
        addItemType(1, R.layout.item_stock_bar_point_detail_comment_count)
        addItemType(2, R.layout.item_stock_bar_point_detail_comment_info)
    }

    fun bindCommentHeader(helper: BaseViewHolder, commentCount: Long){
        // Zero shows only the label; a count such as 1234 is formatted by NumberFormatter and
        // shown inside full-width parentheses.
        if (commentCount == 0L){
            helper.setText(R.id.commet_header,"评论")
        }else{
            helper.setText(R.id.commet_header,"评论（${NumberFormatter.formatCount(commentCount)}）")
        }
    }

    /**
     * 设置点赞状态
     * @param holder holder
     */
    private fun bindLikeStatus(holder: BaseViewHolder, commentInfo: StockBarPoint) {
        // The comment row passes a StockBarPointComment here, so the comment's own support count
        // and support() result drive the like view.
        holder.getView<LikeStatusTextView>(R.id.ll_like).setLikeStatus(commentInfo.supportCount, commentInfo.support())
    }

    /**
     * 评论信息
     */
    private fun bindCommentContent(comment: StockBarPointComment?, holder: BaseViewHolder) {
        // A null comment leaves the recycled row's views as they were last bound.
        if (comment != null) {

            // Without a creator, the avatar and name are not updated.
            comment.reviewCeator?.let {
                //头像
                ImageLoader2.with(mContext)
                        .load(it.image)
                        .placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_default)
                        .into(holder.getView<ImageView>(R.id.iv_avater))
                // Appends "(我)" only when the comment's author matches the logged-in username; a
                // null userInfo matches no author.
                holder.setText(R.id.tv_name, if (comment.isMyself(UserHelper.getInstance().userInfo?.username.orEmpty())) "${it.nickName}(我)" else it.nickName)
            }
            //回复
            val likeContent = if (comment.hasReplay()) {
                "回复 ${comment.parentCeator?.nickName}: "
            } else ""

            //内容
            NumberFormatter.setRichText(mContext, true, holder.getView(R.id.tv_content), comment.reviewContext, likeContent)

            //评论的创建时间
            holder.setText(R.id.tv_time, comment.createTime?.let { DateFormatter.formatTime(it) })

            //点赞
            bindLikeStatus(holder, comment)

            if (!comment.isMyself(UserHelper.getInstance().userInfo?.username.orEmpty())) {
                //评论
                holder.addOnClickListener(R.id.tv_replay)
            }

            // setGone shows the view when the flag is true, so the reply button appears only on
            // other users' comments.
            holder.setGone(R.id.tv_replay, !comment.isMyself(UserHelper.getInstance().userInfo?.username.orEmpty()))
            // The quoted parent text is shown only for replies and is filled only in that case.
            holder.setGone(R.id.tv_parent_content, comment.hasReplay())
            if (comment.hasReplay()) NumberFormatter.setRichParentText(mContext, true, holder.getView(R.id.tv_parent_content), comment.parentContext, "")

            //item点赞
            val likeStatusTv = holder.getView<LikeStatusTextView>(R.id.ll_like)
            likeStatusTv.updatePadding()
            // The listener is set again on each bind, so it captures this row's comment;
            // adapterPosition is read at tap time and can be NO_POSITION while the row is being
            // removed.
            likeStatusTv.setOnClickListener {
                //点赞的接口调用
                itemLikeClickListener(comment, holder.adapterPosition)
                likeStatusTv.updatePadding()

            }

        }
    }

    /**
     * 评论信息
     */
    protected fun bindItem(helper: BaseViewHolder, `object`: StockBarPointComment?) {
        // A null item, or a type other than 1 or 2, binds nothing.
        `object`?.let {
            when (it.type) {
                1-> {//头部message
                    // A header item with a null reviewCount throws here.
                    bindCommentHeader(helper,it.reviewCount!!)

                }
                2->{//评论
                    bindCommentContent(it, helper)

                }
            }
        }
    }
}
