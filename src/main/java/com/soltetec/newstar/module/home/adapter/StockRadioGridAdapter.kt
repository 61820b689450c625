/*
 * Binds SongInfo audio entries into grid cards. convert registers click targets for the card and
 * its pause area, fills title, artist and play count, and loads the cover with a default image for
 * both placeholder and error. bindTimeAndState then shows the publish time and asks MusicManager
 * whether this song is the current one, so the RadioStateImage can reflect playback. Since the
 * play state is read only while binding, rows change their icon only when the adapter rebinds
 * them.
 */
package com.soltetec.newstar.module.home.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader
import com.soltetec.newstar.support.utils.ValueFormatUtils
import com.soltetec.newstar.support.widget.RadioStateImage

/**
 * @Description:首页股票电台样式adapter
 *
 */
class StockRadioGridAdapter
    : BaseQuickAdapter<SongInfo, StockRadioGridAdapter.RadioViewHolder>(R.layout.item_home_stock_radio) {
    override fun convert(holder: RadioViewHolder, songInfo: SongInfo) {
        // Registering these child ids routes their clicks to the adapter's child-click listener,
        // so the card and the pause area can be handled separately.
        holder.addOnClickListener(com.soltetec.kepler.R.id.rl_item_container)
        holder.addOnClickListener(R.id.fl_pause_container)
        holder.title?.text = ValueFormatUtils.orDashes(songInfo.songName)
        holder.authorName?.text = ValueFormatUtils.orDashes(songInfo.artist)
        holder.playTimes?.text = NumberFormatter.formatCount(songInfo.playCount)

        holder.background?.let {
            ImageLoader.with(mContext)
                .load(songInfo.songCover)
                .placeholder(R.mipmap.icon_home_radio_default)
                .error(R.mipmap.icon_home_radio_default)
                .into(it)
        }

        bindTimeAndState(holder, songInfo)
    }

    private fun bindTimeAndState(holder: RadioViewHolder, info: SongInfo) {
        val publishTime = info.publishTime
        // An empty or null value skips the update, so a recycled holder keeps the time it showed
        // before; toLong throws on non-numeric text.
        if (!publishTime.isNullOrEmpty()) {
            holder.time?.text = DateFormatter.formatTime(publishTime.toLong())
        }
        val musicManager = MusicManager.getInstance()
        // Only the row whose songId matches the current song gets playing = true, while every row
        // receives the same global player state.
        val playing = musicManager.isCurrentSong(info.songId)
        holder.status?.updateState(playing, musicManager.getState())
    }

    class RadioViewHolder(view: View?) : BaseViewHolder(view) {
        val title: TextView? = view?.findViewById(com.soltetec.kepler.R.id.tv_title)
        val authorName: TextView? = view?.findViewById(R.id.tv_author_name)
        val time: TextView? = view?.findViewById(com.soltetec.kepler.R.id.tv_time)
        val background: AppCompatImageView? = view?.findViewById(R.id.iv_bg)
        val playTimes: TextView? = view?.findViewById(com.soltetec.kepler.R.id.tv_play_times)
        var status: RadioStateImage? = view?.findViewById(R.id.iv_status)
    }
}
