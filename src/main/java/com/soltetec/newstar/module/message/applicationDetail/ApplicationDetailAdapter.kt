/*
 * Binds each ApplicationDetailMultipleItem to one of four row layouts chosen by its item type.
 * init registers the article, live, audio and video types with their layouts, and convert fills
 * the avatar and date shared by all of them before dispatching to a per-type bind method for
 * title, text and cover. Each bind method registers the clickable ids that the activity's
 * child-click handler switches on, so ids changed here must match there. Covers go through
 * loadCover with type-specific placeholder and error images.
 */
package com.soltetec.newstar.module.message.applicationDetail

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo
import org.joda.time.DateTime

/**
 * Starts empty; the activity supplies rows through setNewData.
 */
class ApplicationDetailAdapter() : BaseMultiItemQuickAdapter<ApplicationDetailMultipleItem, BaseViewHolder>(emptyList()) {
    init {
        addItemType(ApplicationDetailMultipleItem.articleType(), R.layout.item_application_detail_article_list)
        addItemType(ApplicationDetailMultipleItem.liveType(), R.layout.item_application_detail_live_list)
        addItemType(ApplicationDetailMultipleItem.audioType(), R.layout.item_application_detail_audio_list)
        addItemType(ApplicationDetailMultipleItem.videoType(), R.layout.item_application_detail_video_list)
    }

    override fun convert(helper: BaseViewHolder, item: ApplicationDetailMultipleItem) = convertItem(helper, item)

    protected fun convertItem(helper: BaseViewHolder, item: ApplicationDetailMultipleItem) {
        val info = item.info()
        val mContext = helper.itemView.context
        // Rows whose info() is null get no avatar, date, text or click ids.
        if (info == null)
            return
        ImageLoader2.with(mContext).load(info.image).placeholder(R.mipmap.ic_login_avatar_default)
            .error(R.mipmap.ic_login_avatar_default).into(helper.getView<ImageView>(R.id.iv_avatar))
        helper.addOnClickListener(R.id.iv_avatar)

        val tvDate = helper.getView<TextView>(R.id.tv_date)
        // A showTime of 0 hides the date; any other value goes to the Joda DateTime constructor as
        // epoch milliseconds and is formatted.
        if (info.showTime == 0L) {
            tvDate.visibility = View.GONE
        } else {
            tvDate.visibility = View.VISIBLE
            helper.setText(R.id.tv_date, DateFormatter.formatDate(DateTime(info.showTime)))
        }

        val itemType = item.itemType
        // Any item type other than the four registered ones is bound as an article.
        when (itemType) {
            ApplicationDetailMultipleItem.articleType() -> {
                bindArticle(mContext, helper, info)
            }
            ApplicationDetailMultipleItem.liveType() -> {
                bindLive(mContext, helper, info)
            }
            ApplicationDetailMultipleItem.audioType() -> {
                bindAudio(mContext, helper, info)
            }
            ApplicationDetailMultipleItem.videoType() -> {
                bindVideo(mContext, helper, info)
            }
            else -> {
                bindArticle(mContext, helper, info)
            }
        }
    }

    private fun bindArticle(context: Context, holder: BaseViewHolder, info: ApplicationAndConcernInfo) {
        holder.addOnClickListener(R.id.ll_article_layout)
        holder.setText(R.id.tv_article_title, info.title)
        // A null or empty introduction falls back to the title, so the content line repeats the
        // title rather than staying blank.
        if (!TextUtils.isEmpty(info.introduction)) {
            holder.setText(R.id.tv_article_content, info.introduction)
        } else {
            holder.setText(R.id.tv_article_content, info.title)
        }

        val imgUrl = info.backImage
        val imgCoverView = holder.getView<View>(R.id.iv_article_cover)
        // The cover is fetched as View and cast, so the layout's view with this id must be an
        // ImageView or binding throws ClassCastException.
        loadCover(
            context,
            imgUrl,
            R.mipmap.placeholder_index_banner_news,
            R.mipmap.placeholder_index_banner_news,
            imgCoverView as ImageView
        )
    }

    private fun bindLive(context: Context, holder: BaseViewHolder, info: ApplicationAndConcernInfo) {
        holder.addOnClickListener(R.id.ll_live_layout)
        // This title id comes from the com.soltetec.kepler resource class, so the live layout must
        // contain a view with that id.
        holder.setText(com.soltetec.kepler.R.id.tv_live_title, info.title)
        if (!TextUtils.isEmpty(info.introduction)) {
            holder.setText(R.id.tv_live_content, info.introduction)
        } else {
            holder.setText(R.id.tv_live_content, info.title)
        }

        val imgUrl = info.backImage
        val imgCoverView = holder.getView<View>(R.id.iv_live_cover)
        loadCover(
            context,
            imgUrl,
            R.mipmap.placeholder_index_banner_news,
            R.mipmap.placeholder_index_banner_news,
            imgCoverView as ImageView
        )
    }

    private fun bindAudio(context: Context, holder: BaseViewHolder, info: ApplicationAndConcernInfo) {
        // Audio rows register rl_audio_area as their click target and set no introduction text.
        holder.addOnClickListener(R.id.rl_audio_area)
        holder.setText(R.id.tv_audio_title, info.title)

        val imgUrl = info.backImage
        val imgCoverView = holder.getView<View>(R.id.iv_cover)
        loadCover(
            context,
            imgUrl,
            R.mipmap.icon_home_radio_default,
            R.mipmap.icon_home_radio_default,
            imgCoverView as ImageView
        )
    }

    private fun bindVideo(context: Context, holder: BaseViewHolder, info: ApplicationAndConcernInfo) {
        // Video rows also set only a title; their cover uses the video placeholder image.
        holder.addOnClickListener(R.id.ll_video_layout)
        holder.setText(R.id.tv_video_title, info.title)
        val imgUrl = info.backImage
        val imgCoverView = holder.getView<View>(R.id.iv_video_image)
        loadCover(
            context,
            imgUrl,
            R.mipmap.placeholder_video_cover,
            R.mipmap.placeholder_video_cover,
            imgCoverView as ImageView
        )
    }

    /**
     * Covers are center-cropped, unlike the avatar load in convertItem; every caller passes the
     * same drawable for placeholder and error.
     */
    private fun loadCover(context: Context, url: String, @DrawableRes placeHolderId: Int, @DrawableRes errorId: Int, imageView: ImageView) {
        ImageLoader2.with(context).load(url).placeholder(placeHolderId).centerCrop().error(errorId).into(imageView)
    }
}
