/*
 * Binds PreviousVideoItem rows into two layouts chosen by item type. Live rows are styled by
 * whether their periodNo matches playingPeriodNo and whether the video is text live. Teacher rows
 * show a title and a sized thumbnail. Every row then gets its divider, click callback and creation
 * time. findPlayingItem reads the same playingPeriodNo to pick the row after the playing one.
 */
package com.soltetec.newstar.module.newlive.previous

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nortevio.support.core.utils.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.newlive.model.PreviousVideoItem

class TeacherPreviousVideoListAdapter : BaseMultiItemQuickAdapter<PreviousVideoItem, BaseViewHolder>(emptyList()) {
    /**
     * Compared with video.periodNo on each bind, so a change only shows after the rows are
     * rebound.
     */
    var playingPeriodNo = ""
    /**
     * Receives the bound item on row click; while null, clicks do nothing.
     */
    var listener: OnItemClickListener? = null

    init {
        addItemType(PreviousVideoItem.liveType, R.layout.item_live_previous_video)
        addItemType(PreviousVideoItem.teacherType, R.layout.item_teacher_previous_video)
    }

    override fun convert(helper: BaseViewHolder, item: PreviousVideoItem) {
        bindItem(helper, item)
    }


    protected fun bindItem(helper: BaseViewHolder, item: PreviousVideoItem) {
        val video = item.video ?: return
        if (item.itemType == PreviousVideoItem.liveType) {
            helper.setText(R.id.tv_heading, video.title)
            // Background and heading color are reset first because recycled rows may still carry
            // the highlighted style.
            helper.setBackgroundRes(R.id.ll_play_container, 0)
            helper.getView<TextView>(R.id.tv_heading).setTextColor(Color.parseColor("#162641"))
            val context = helper.itemView?.context
            // Hidden by default and shown again only for a non-text video that is not playing.
            helper.setGone(R.id.iv_playing, false)
            if (!video.isTextLive) {
                // For a video that is not text live, the playing row gets the icon, a blue heading
                // and the tag. Other rows show iv_playing instead. In both cases the label and
                // background are the same, and the time is hidden.
                if (playingPeriodNo == video.periodNo) {
                    context?.run {
                        Glide.with(this).load(R.mipmap.play_icon_orig)
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .into(helper.getView<ImageView>(R.id.iv_play_tag))
                    }
                    helper.getView<TextView>(R.id.tv_heading).setTextColor(Color.parseColor("#FF007AFF"))
                    helper.setGone(R.id.iv_play_tag, true)
                    helper.setGone(R.id.iv_playing, false)
                } else {
                    helper.setGone(R.id.iv_playing, true)
                    helper.setGone(R.id.iv_play_tag, false)
                }
                helper.setText(R.id.tv_play_tag, "正在直播")
                helper.setTextColor(R.id.tv_play_tag, Color.parseColor("#FFEC8A46"))
                helper.setVisible(com.soltetec.kepler.R.id.tv_time, false)
                helper.setVisible(R.id.ll_play_container, true)
                helper.setBackgroundRes(R.id.ll_play_container, R.drawable.bg_previous_orig)
            } else {
                // For text live, only the playing row shows the blue icon, label and background.
                // Other rows make the container INVISIBLE, so the row keeps its height, and show
                // the time.
                if (playingPeriodNo == video.periodNo) {
                    helper.setGone(R.id.iv_playing, false)
                    helper.setGone(R.id.iv_play_tag, true)
                    helper.run {
                        context?.let {
                            Glide.with(it)
                                    .load(R.mipmap.play_icon_blue)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .into(getView<ImageView>(R.id.iv_play_tag))
                        }
                    }
                    helper.setVisible(R.id.ll_play_container, true)
                    helper.setText(R.id.tv_play_tag, "正在播放")
                    helper.setTextColor(R.id.tv_play_tag, Color.parseColor("#FF007AFF"))
                    helper.getView<TextView>(R.id.tv_heading).setTextColor(Color.parseColor("#FF007AFF"))
                    helper.setBackgroundRes(R.id.ll_play_container, R.drawable.bg_previous_blue)
                } else {
                    helper.getView<LinearLayout>(R.id.ll_play_container).visibility = View.INVISIBLE
                }
                helper.setVisible(com.soltetec.kepler.R.id.tv_time, true)
            }
            val introduction = item.video.introduction
        } else if (item.itemType == PreviousVideoItem.teacherType) {
            helper.setText(R.id.tv_heading, video.title)
            val context = helper.itemView?.context
            val iv = helper.getView<ImageView>(com.soltetec.kepler.R.id.iv)
            context?.run {
                // Loads the thumbnail at 104 by 72 dp, with the same placeholder while loading and
                // on error.
                Glide.with(this)
                        .load(video.img)
                        .override(ImageUtils.dp2px(this@TeacherPreviousVideoListAdapter.mContext, 104f), ImageUtils.dp2px(this@TeacherPreviousVideoListAdapter.mContext, 72f))
                        .placeholder(R.mipmap.bg_live_hall_hold)
                        .error(R.mipmap.bg_live_hall_hold).into(iv)
            }
        }
        // Hides the divider on the last row; with 5 items, only position 4 hides it.
        if (helper.adapterPosition == data.size - 1) {
            helper.getView<View>(R.id.v_division)?.visibility = View.INVISIBLE
        } else {
            helper.getView<View>(R.id.v_division)?.visibility = View.VISIBLE
        }
        helper.itemView?.setOnClickListener {
            listener?.onItemClick(item)
        }
        // Runs for both row types and needs roomVideo and createTime to be non-null, or the bind
        // throws.
        helper.setText(com.soltetec.kepler.R.id.tv_time, DateFormatter.DATE_FORMAT.format(video.roomVideo!!.createTime!!))
    }

    interface OnItemClickListener {
        fun onItemClick(item: PreviousVideoItem)
    }

    /**
     * Returns the item that follows the currently playing live item, or null if there is none.
     */
    fun findPlayingItem(): PreviousVideoItem? {
        // Takes the first live row whose periodNo matches; with 4 rows and a match at index 1,
        // index 2 is returned. The next row is returned whatever its type, and no match or a match
        // at the last index gives null.
        val targetItem = this.data.withIndex().firstOrNull { item ->
            PreviousVideoItem.liveType == item.value.itemType && playingPeriodNo == item.value.video.periodNo
        }?.value
        var index = this.data.indexOf(targetItem)
        if (index != -1 && index < this.data.size - 1) {
            return this.data[++index]
        }
        return null
    }
}
