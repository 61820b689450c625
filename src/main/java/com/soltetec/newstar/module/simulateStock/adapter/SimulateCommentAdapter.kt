/*
 * Binds comment rows with a nickname (-- when empty), formatted time, white content text, an
 * avatar with a default image, and the like state. refreshLikeAt lets a like change be redrawn on
 * a single visible row. The full bind and the refresh both go through updateLikeState, so the icon
 * and count rules live in one place. Like taps are only registered on ll_like; handling them is
 * left to the adapter's child-click listener.
 */
package com.soltetec.newstar.module.simulateStock.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointReviewsInfo

class SimulateCommentAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_td_home_comment_info) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as ViewPointReviewsInfo)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ViewPointReviewsInfo) {
        if (mContext == null) {
            return
        }

        helper.setText(
            com.soltetec.kepler.R.id.tv_name,
            if (TextUtils.isEmpty(item.nickName)) "--" else item.nickName
        )

        helper.setText(com.soltetec.kepler.R.id.tv_time, DateFormatter.formatCreateTime(item.createTime))
        val contentView = helper.getView<TextView>(com.soltetec.kepler.R.id.tv_content)
        val isTd = item.creatorType == 1
        NumberFormatter.setContentText(mContext, isTd, contentView, item.content, "")
        contentView.setTextColor(Color.WHITE)

        ImageLoader2.with(mContext)
            .load(item.image)
            .placeholder(R.mipmap.ic_login_avatar_default)
            .error(R.mipmap.ic_login_avatar_default)
            .into(helper.getView<ImageView>(R.id.iv_avatar))

        val tvLikeNum = helper.getView<TextView>(R.id.tv_like_num)
        val ivViewpointLike = helper.getView<ImageView>(R.id.iv_viewpoint_like)

        updateLikeState(ivViewpointLike, tvLikeNum, item)

        helper.addOnClickListener(R.id.ll_like)
    }

    /**
     * Redraws only the like icon and count of a row without rebinding it. The views are found
     * through getViewByPosition and cast without a null check, so the position must belong to a
     * row currently attached to the RecyclerView.
     */
    fun refreshLikeAt(itemPosition: Int, item: ViewPointReviewsInfo) {
        val likeNumView = getViewByPosition(itemPosition, R.id.tv_like_num) as TextView
        updateLikeState(getViewByPosition(itemPosition, R.id.iv_viewpoint_like) as ImageView, likeNumView, item)
    }

    private fun updateLikeState(
        iv: ImageView,
        tv: TextView,
        item: ViewPointReviewsInfo
    ) {
        // Unliked rows with a count of 0 show the 点赞 label instead of a number.
        if (item.isSupport == 0) {
            iv.setImageResource(R.mipmap.ic_td_home_comment_like_normal)
            if (0L == item.supportCount) {
                tv.text = "点赞"
            } else {
                tv.text = NumberFormatter.formatCount(item.supportCount)
            }
        } else {
            iv.setImageResource(R.mipmap.ic_td_home_comment_like_pressed)
            tv.text = NumberFormatter.formatCount(item.supportCount)
        }
    }
}
