/*
 * Sends two audio click events through SensorsDataHelper's builder, both under the event name
 * NativeAppClick and told apart by their element content. The play event carries the song's id,
 * title, publisher and URL plus the caller's source and type; the exit event carries only the
 * source.
 */
package com.soltetec.newstar.support.utils.analytics

import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.support.utils.ValueFormatUtils
import com.sina.ggt.sensorsdata.SensorsDataHelper

class AudioAnalytics {

    companion object {

        fun trackPlayAudio(songInfo: SongInfo, source: String, type: String) {
            // Only the two publisher fields pass through ValueFormatUtils.orDashes; the id, title
            // and URL are sent as the SongInfo holds them.
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("play_audio")
                .withParam("news_id", songInfo.songId)
                .withParam("title", songInfo.songName)
                .withParam("publisher_name", ValueFormatUtils.orDashes(songInfo.artist))
                .withParam("publisher_id", ValueFormatUtils.orDashes(songInfo.artistId))
                .withParam("url", songInfo.songUrl)
                .withParam("source", source)
                .withParam("type", type)
                .track()
        }

        fun trackExitAudioPlay(source: String) {
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("exit_audioplay")
                .withParam("source", source)
                .track()
        }
    }
}
