/*
 * Binds a publisher's audio list, one SongInfo per row. Each row is drawn from the shared
 * MusicManager state. A row becomes expanded, showing the cover background, status icon and seek
 * bar, only when it is the current song and the player is not idle. Otherwise it shows the title,
 * date and play count with the default avatar. When a seek-bar drag ends, the row reports the new
 * position through seekListener, which the owner must assign before any drag finishes.
 */
package com.soltetec.newstar.module.headline.publisher

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.NumberFormatter2
import com.soltetec.newstar.module.GlideApp
import com.soltetec.newstar.module.headline.publisher.util.AudioBannerStore
import com.sina.ggt.sensorsdata.SensorsDataHelper
import java.text.SimpleDateFormat

/**
 * Desc: 发布者音频内容
 */
open class PublisherMomentAudioAdapter : BaseQuickAdapter<SongInfo, BaseViewHolder>(R.layout.item_publisher_audio_list, emptyList()) {

    /**
     * lateinit, so it is read only in onStopTrackingTouch. A drag that ends before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var seekListener: (progress: Int) -> Unit

    override fun convert(helper: BaseViewHolder, item: SongInfo) {

        val context = helper.itemView.context
        helper.addOnClickListener(R.id.rl_root_view)
        helper.setText(R.id.tv_title, item.songName)
        // publishTime is converted to a Long and formatted as epoch milliseconds with a new
        // formatter on each bind, using the default locale and time zone.
        helper.setText(R.id.tv_date, SimpleDateFormat("yyyy-MM-dd").format(item.publishTime.toLong()))
        helper.setText(R.id.tv_count, NumberFormatter2.formatCount(item.playCount).run { toString() })

        // Playback state is read live from the singleton on every bind. Rows only change
        // appearance when the adapter rebinds them, for example after notifyDataSetChanged.
        val musicManager = MusicManager.getInstance()
        //是否当前查看的音频资源
        val isCurrentMusic = musicManager.isCurrentSong(item.songId)
        //是否为头像播放模式
        val isAvatarModel = musicManager.isIdle()

        //logo背景
        helper.getView<View>(R.id.iv_cover_bkg).visibility = if (isCurrentMusic && !isAvatarModel) View.VISIBLE else View.GONE
        //标题、播放量、发布时间
        helper.getView<View>(R.id.ll_info).visibility = if (isCurrentMusic && !isAvatarModel) View.GONE else View.VISIBLE
        //播放进图条
        helper.getView<View>(R.id.ll_progress).visibility = if (isCurrentMusic && !isAvatarModel) View.VISIBLE else View.GONE
        //播放状态
        val statusImageView = helper.getView<View>(R.id.iv_audio_status)
        // The same condition (current song and player not idle) drives all four visibility toggles
        // above, so they always flip together.
        statusImageView.visibility = if (isCurrentMusic && !isAvatarModel) View.VISIBLE else View.GONE

        if (isCurrentMusic) {
            helper.setImageResource(R.id.iv_audio_status, when (musicManager.getState()) {
                PlaybackStateCompat.STATE_PLAYING -> R.drawable.ic_audio_pause
                // While buffering, the status icon gets -1 rather than a drawable, and the
                // pb_buffer view below is made visible for that same state.
                PlaybackStateCompat.STATE_BUFFERING -> -1
                else -> R.drawable.ic_audio_play
            })

            helper.setVisible(R.id.pb_buffer, musicManager.getState() == PlaybackStateCompat.STATE_BUFFERING)

            // The item's own duration wins when positive. Otherwise the player's duration is used,
            // and if neither is positive the result is 0. For example, item.duration 0 and player
            // duration 180000 gives 180000.
            val totalTime = if (item.duration > 0) {
                item.duration
            } else {
                if (musicManager.getDuration() > 0) musicManager.getDuration() else 0L
            }
            // Non-positive playing positions are clamped to 0 so the seek bar and the current-time
            // label never go negative.
            val currentTime = if (musicManager.getPlayingPosition() > 0) {
                musicManager.getPlayingPosition()
            } else {
                0L
            }
            // Max and progress are truncated to Int. They share the units of the duration and
            // position values, so seekListener receives a position in those same units.
            helper.setMax(R.id.seek_bar, totalTime.toInt())
            helper.setProgress(R.id.seek_bar, currentTime.toInt())
            helper.setText(R.id.tv_current_time, AudioBannerStore.formatDuration(currentTime))
            helper.setText(R.id.tv_total_time, AudioBannerStore.formatDuration(totalTime))
            // A current song can still be in avatar mode when the player is idle. In that case the
            // default avatar replaces the song cover.
            if (!isAvatarModel) {
                //音频Logo
                GlideApp.with(context)
                        .asDrawable()
                        .load(item.songCover)
                        .placeholder(R.mipmap.icon_home_radio_default)
                        .error(R.mipmap.icon_home_radio_default)
                        .into(helper.getView<ImageView>(R.id.iv_cover))
            } else {
                //播报老师头像
                GlideApp.with(context)
                        .load(R.mipmap.ic_publisher_audio_avatar_default)
                        .into(helper.getView<ImageView>(R.id.iv_cover))

            }

        } else {
            // Recycled views may carry the status icon and buffer indicator from a previous
            // current row, so both are cleared for non-current rows.
            helper.setImageDrawable(R.id.iv_audio_status, null)
            helper.setVisible(R.id.pb_buffer, false)
            //播报老师头像
            GlideApp.with(context)
                    .load(R.mipmap.ic_publisher_audio_avatar_default)
                    .into(helper.getView<ImageView>(R.id.iv_cover))
        }

        // The listener is replaced on every bind, so a recycled seek bar reports only for the row
        // it is currently bound to.
        val seekBar = helper.getView<SeekBar>(R.id.seek_bar)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            // Starting a drag only records an analytics event. The seek itself happens when the
            // touch stops.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                //拖动事件
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("hold_drag_player")
                        .track()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Passes the final drag position to the owner, who decides how to apply the seek.
                seekListener(seekBar.progress)
            }

        })
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }
}
