package com.soltetec.newstar.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.soltetec.newstar.R

/**
 * Play-state icon of a radio item: the pause icon while this item plays, the play icon otherwise.
 */
open class RadioStateImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * state is the player's state (3 means playing); it counts only when isCurrent.
     */
    fun updateState(isCurrent: Boolean, state: Int) {
        val playing = isCurrent && state == STATE_PLAYING
        setImageResource(if (playing) R.mipmap.ic_video_cover_pause_base else R.mipmap.ic_video_cover_play_base)
    }

    companion object {
        private const val STATE_PLAYING = 3
    }
}
