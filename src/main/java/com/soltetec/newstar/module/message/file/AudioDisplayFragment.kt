/*
 * Plays one audio file, given by path and name, through the shared MusicManager, and shows its
 * name, a play/pause button and a seek bar with elapsed and total time. initViews reads the
 * arguments, hooks the timer's progress task to updateProgress and simulates a tap so playback
 * starts at once. togglePlayback pauses when this track is playing; otherwise it registers the
 * fragment as player listener and starts the track. Player callbacks start or stop the timer and
 * refresh the UI, and onDestroyView stops playback and unhooks the listener and the timer task. A
 * BooleanFlag is posted on EventBus: false on start, true on pause or teardown.
 */
package com.soltetec.newstar.module.message.file

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.utils.TimerTaskManager
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.event.BooleanFlag
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.NBBaseFragment
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.support.utils.FileUtils
import com.sina.ggt.httpprovider.utils.HttpUtil
import kotlinx.android.synthetic.main.fragment_file_video_display.*
import org.greenrobot.eventbus.EventBus

/**
 * Description:播放音频
 */
class AudioDisplayFragment : NBBaseFragment<DisposablePresenter<*, *>>(), View.OnClickListener, OnPlayerEventListener {

    /**
     * Read from the "filePath" argument; togglePlayback treats a null or empty value as failure
     * and closes the host activity.
     */
    private var filePath: String? = ""
    /**
     * When the argument is empty, this falls back to the name FileUtils derives from filePath; its
     * md5 is the track id used in togglePlayback and isCurrentTrack.
     */
    private var fileName: String? = ""
    /**
     * Set in initViews, so every player callback and onDestroyView depend on initViews having run
     * first.
     */
    private lateinit var timerTask: TimerTaskManager
    private lateinit var musicManager: MusicManager

    override fun getLayoutResource(): Int = R.layout.fragment_file_video_display

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        filePath = arguments?.getString("filePath", "")
        fileName = arguments?.getString("fileName", "")
        if (TextUtils.isEmpty(fileName)) {
            fileName = FileUtils.getFileName(filePath)
        }
        tv_file_name.text = fileName
        iv_play_btn.setOnClickListener(this)

        musicManager = MusicManager.getInstance()
        timerTask = TimerTaskManager()
        // While started, the timer runs updateProgress repeatedly; onPlayerStart starts it, and
        // pause, stop and completion stop it.
        timerTask.setUpdateProgressTask(Runnable { updateProgress() })

        // Goes through onClick, so playback starts as soon as the view is built, before the seek
        // listener below is attached.
        iv_play_btn.performClick()
        seek_play.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeks only when the finger lifts, so dragging does not move playback on every
                // tick; progress uses the same units as getDuration because updateProgress sets
                // max from it.
                musicManager.seekTo(seekBar?.progress!!)
            }

        })
        // Stays disabled until updateProgress sees a positive duration.
        seek_play.isEnabled = false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.soltetec.kepler.R.id.iv_play_btn -> {
                togglePlayback(fileName, filePath)
            }
        }
    }

    private fun togglePlayback(fileName: String?, filePath: String?) {
        // Without both values there is nothing to play, so the host activity is closed right after
        // the toast.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)) {
            ToastUtils2.show("获取音频信息失败，请重试")
            activity?.finish()
            return
        }
        // isCurrentTrack also requires isPlaying, so a paused copy of this track falls into the
        // else branch and is passed to playMusicByInfo again.
        if (isCurrentTrack()) {
            musicManager.pauseMusic()
            EventBus.getDefault().post(BooleanFlag(true))
        } else {
            val songInfo = SongInfo().apply {
                // The md5 of the file name is the id that isCurrentTrack compares with the playing
                // song's id, so two files with the same name count as one track.
                songId = HttpUtil.md5(fileName)
                songUrl = filePath
                songName = fileName
            }
            // Paired with musicManager.removePlayerEventListener(this) in onDestroyView.
            musicManager.addPlayerEventListener(this)
            musicManager.playMusicByInfo(songInfo)
            EventBus.getDefault().post(BooleanFlag(false))
        }
    }

    /**
     * When this track is playing and its duration is known, the bar's max becomes the duration and
     * its progress the position; for example, 30000 of 95000 puts the thumb at about a third. The
     * button shows the pause icon while this track plays, and the play icon otherwise.
     */
    private fun updateProgress() {
        val isCurrent = isCurrentTrack()
        when {
            isCurrent -> {
                // While the duration is still 0 or less, the bar stays disabled and the time
                // labels keep their old text.
                if (musicManager.getDuration() > 0) {
                    seek_play.max = musicManager.getDuration().toInt()
                    seek_play.progress = musicManager.getPlayingPosition().toInt()
                    seek_play.isEnabled = true
                    tv_play_times.text = DateFormatUtils.formatTime(musicManager.getPlayingPosition())
                    tv_total_time.text = DateFormatUtils.formatTime(musicManager.getDuration())
                }
                iv_play_btn.setImageResource(R.mipmap.ic_file_video_mp3_pause)
            }
            // This is the only other case, so one of the two icons is always set.
            !isCurrent -> {
                iv_play_btn.setImageResource(R.mipmap.ic_file_video_mp3_play)
            }
        }
    }

    /**
     * True only when the player is playing and its current song id equals the md5 of fileName,
     * which is the id togglePlayback assigns.
     */
    private fun isCurrentTrack(): Boolean {
        if (musicManager.isPlaying()
            && musicManager.getNowPlayingSongId() == HttpUtil.md5(fileName)
        ) {
            return true
        }
        return false
    }

    override fun onPlayerStart() {
        timerTask.startToUpdateProgress()
        updateProgress()
    }

    override fun onPlayerPause() {
        timerTask.stopToUpdateProgress()
        updateProgress()
    }

    override fun onPlayerStop() {
        timerTask.stopToUpdateProgress()
        updateProgress()
    }

    /**
     * Errors, buffering and song switches change neither the timer nor the UI.
     */
    override fun onError(code: Int, message: String?) {
    }

    override fun onPlayCompletion(sourceId: SongInfo?) {
        timerTask.stopToUpdateProgress()
        updateProgress()
    }

    override fun onBuffering() {
    }

    override fun onMusicSwitch(songInfo: SongInfo?) {
    }

    /**
     * Stops whatever the shared player holds, even another track. It then removes the listener and
     * the timer task so that no callback reaches the destroyed views, and posts true as a pause
     * does.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        musicManager.stopMusic()
        musicManager.removePlayerEventListener(this)
        timerTask.removeUpdateProgressTask()
        EventBus.getDefault().post(BooleanFlag(true))
    }

    companion object {
        /**
         * initViews reads these back; a null fileName makes the name come from filePath.
         */
        fun newInstance(filePath: String, fileName: String?): AudioDisplayFragment {
            val fragment = AudioDisplayFragment()
            val bundle = Bundle()
            bundle.putString("filePath", filePath)
            bundle.putString("fileName", fileName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
