/*
 * Shows a short list of audio items from a remote radio feed and drives the shared MusicManager
 * player when the user taps them. onViewCreated registers this delegate as a player listener,
 * fills the recycler with placeholders and requests the feed. A successful response replaces both
 * the player's playlist and the adapter data. Taps go through playSong, which toggles, plays
 * directly or first fetches a url, and every player callback redraws the rows. Three Rx
 * subscriptions are each cancelled when a newer request of the same kind starts, and all of them
 * are cancelled in onDestroy.
 */
package com.soltetec.newstar.module.home.delegate

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.nortevio.logutil.Logger
import com.nortevio.mvp.framework.delegate.BaseDelegate
import com.nortevio.mvp.framework.presenter.BasePresenter
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.HeadlineModel
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.home.adapter.StockRadioGridAdapter
import com.soltetec.newstar.module.home.list.StockRadioDetailActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.message.file.FileDisplayActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.MusicUtils
import com.soltetec.newstar.support.utils.ValueFormatUtils
import com.soltetec.newstar.support.utils.analytics.AudioAnalytics
import com.soltetec.newstar.support.window.FloatController
import com.soltetec.newstar.support.window.FloatWindowManager
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Acts as an OnPlayerEventListener so the rows and the float window follow the player state, even
 * when playback was started elsewhere.
 */
class StockRadioDelegate(private val activity: FragmentActivity) :
    BaseDelegate<BasePresenter<*, *>>(), OnPlayerEventListener {

    /**
     * Both lateinit fields are assigned only in setupRecycler, and the player callbacks below rely
     * on adapter.
     */
    private lateinit var stockRecycleView: RecyclerView
    private lateinit var adapter: StockRadioGridAdapter

    /**
     * Each subscription holds the latest request of its kind. fetchAndPlay, loadSongDetail and
     * loadNewStockRadio unsubscribe the previous one before replacing it, so only the newest
     * callback can act.
     */
    private var songSubscription: Subscription? = null
    private var detailSubscription: Subscription? = null
    private var radioSubscription: Subscription? = null

    /**
     * Stays null until the first non-empty feed response, and is replaced by each later one.
     */
    private var songList: List<SongInfo>? = null
    /**
     * Only markPlaylistReady sets this. Until then playSong does not push songList to the player
     * again.
     */
    private var isPlayListInfoReady: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the framework adds the returned view itself.
        return inflater.inflate(R.layout.delegate_home_stock_radio, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // The listener added here is removed in onDestroy with removePlayerEventListener(this). The
        // two calls must stay paired.
        MusicManager.getInstance().addPlayerEventListener(this)
        setupRecycler()
        loadNewStockRadio()
    }

    private fun setupRecycler() {
        stockRecycleView = rootView.findViewById(R.id.rv_radio)
        stockRecycleView.layoutManager =LinearLayoutManager(activity)
        adapter = StockRadioGridAdapter()
        adapter.setNewData(placeholderSongs())
        // The position indexes the adapter's current data, so while placeholders are shown a tap
        // receives an empty SongInfo.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val songInfo: SongInfo = adapter.data[position] as SongInfo
            when (view.id) {
                com.soltetec.newstar.R.id.fl_pause_container -> {
                    playSong(songInfo)
                }
                com.soltetec.kepler.R.id.rl_item_container -> {
                    openPublisher(songInfo)
                }
            }
        }
        stockRecycleView.adapter = adapter
        findViewById<View>(R.id.rl_title_container).setOnClickListener {
            openRadioDetail()
        }
        (stockRecycleView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun openRadioDetail(){
        this.context.startActivity(Intent(context, StockRadioDetailActivity::class.java))
        SensorsBaseEvent.onEvent("click_main_audio_more")
    }

    /**
     * Any playing RecyclerPlayerManager video is stopped first, so the video and the audio never
     * play at the same time.
     */
    private fun playById(songId: String) {
        if (RecyclerPlayerManager.getInstance(activity).isPlaying) {
            RecyclerPlayerManager.getInstance(activity).stop()
        }
        // An empty songId sends playback through playMusic() (resume) instead of playMusicById(songId).
        // playSong passes "" for this on purpose.
        if (TextUtils.isEmpty(songId)) {
            MusicManager.getInstance().playMusic()
        } else {
            MusicManager.getInstance().playMusicById(songId)
        }
    }

    /**
     * Example: item A is playing and the user taps item B, which has a url. The now-playing id
     * differs, so playById(B.songId) runs, "manual" is tracked and trackVisit(B) is sent. Tapping
     * A instead pauses it.
     */
    private fun playSong(songInfo: SongInfo) {

        SensorsBaseEvent.onEvent("click_audioplay", "source", "main")

        // Once ready, the whole list is pushed again before every tap, so the player's queue
        // matches what the rows show.
        if (songList != null && isPlayListInfoReady) {
            MusicManager.getInstance().updatePlayList(songList)
        }

        // Tapping the current song when its url is non-empty toggles it: if it is playing, it
        // pauses, otherwise it goes through playById("").
        if (MusicManager.getInstance().getNowPlayingSongId() == songInfo.songId && !TextUtils.isEmpty(songInfo.songUrl)) {
            if (MusicManager.getInstance().isCurrentSongPlaying(songInfo.songId)) {
                MusicManager.getInstance().pauseMusic()
                trackPause("main")
            } else {
                playById("")
                trackDirectPlay(songInfo, "manual")
            }
        } else {
            // Songs with an empty url must be fetched first. In that case playback starts in the
            // fetch callback, not here.
            if (TextUtils.isEmpty(songInfo.songUrl)) {
                fetchAndPlay(songInfo, "manual")
            } else {
                playById(songInfo.songId)
                trackDirectPlay(songInfo, "manual")
            }
        }
        // This runs in every branch, including a pause, so each tap records a visit.
        loadSongDetail(songInfo.songId)
    }

    private fun trackDirectPlay(songInfo: SongInfo, type: String) {
        AudioAnalytics.trackPlayAudio(songInfo, "main_direct_play", type)
    }

    private fun trackPause(source: String) {
        AudioAnalytics.trackExitAudioPlay(source)
    }

    private fun openPublisher(songInfo: SongInfo) {
        PublisherHomeActivity.startFromNews(
            context,
            songInfo.artistId,
            "audio",
            songInfo.songId
        )

        // Missing artist values pass through ValueFormatUtils.orDashes before being tracked.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
            .withElementContent("click_main_radiomore_button_title")
            .withParam("teacher_name", ValueFormatUtils.orDashes(songInfo.artist))
            .withParam("teacher_id", ValueFormatUtils.orDashes(songInfo.artistId))
            .track()
    }

    /**
     * The type, "manual" from a tap or "auto" from completion, is passed on to the analytics
     * event. Playback starts only in onSuccess, with the SongInfo the callback returns.
     */
    private fun fetchAndPlay(info: SongInfo, type: String) {
        if (songSubscription != null) {
            songSubscription!!.unsubscribe()
        }
        songSubscription = MusicUtils
            .requestHeadlineVideo(context, info, object : MusicUtils.SongCallback {
                override fun onSuccess(info: SongInfo) {
                    playById(info.songId)
                    trackDirectPlay(info, type)
                }
            })
    }

    /**
     * The visit call's result is ignored; EmptyResultSubscriber only gives it a subscriber.
     */
    private fun loadSongDetail(songId: String) {
        if (detailSubscription != null) {
            detailSubscription!!.unsubscribe()
        }
        detailSubscription = headlineApi.trackVisit(context, songId).subscribe(EmptyResultSubscriber())
    }

    /**
     * onNext is empty, so a successful response changes nothing here.
     */
    class EmptyResultSubscriber : ResultSubscriber<Result<*>?>() {
        override fun onNext(result: Result<*>?) {}
    }

    /**
     * Subscriptions that are null or already unsubscribed are skipped.
     */
    private fun cancelSubscriptions() {
        if (songSubscription != null && !songSubscription!!.isUnsubscribed) {
            songSubscription!!.unsubscribe()
        }
        if (detailSubscription != null && !detailSubscription!!.isUnsubscribed) {
            detailSubscription!!.unsubscribe()
        }
        if (radioSubscription != null && !radioSubscription!!.isUnsubscribed) {
            radioSubscription!!.unsubscribe()
        }
    }

    /**
     * Requests are cancelled first so no late response can restart playback. The listener is
     * removed last, after stopMusic and destroyFloat.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelSubscriptions()
        MusicManager.getInstance().stopMusic()
        FloatController.getInstance().destroyFloat()
        MusicManager.getInstance().removePlayerEventListener(this)
    }

    /**
     * Called from outside this class; after it, every tap re-sends songList to the player.
     */
    fun markPlaylistReady() {
        isPlayListInfoReady = true
    }

    /**
     * The feed is capped at five items and filtered by the current user's type. Results are
     * observed on the main thread because onNext changes views and the adapter.
     */
    fun loadNewStockRadio() {
        radioSubscription?.unsubscribe()
        val params:Map<String,Any> = hashMapOf(
            "subject" to "hxg.gsdt",
            "appCode" to "com.soltetec.kepler",
            "limit" to 5,
            "showPermission" to UserHelper.getInstance().userInfo.userType
        )
        radioSubscription = HttpApiFactory.getNewStockApi().getNewStockRadio(params).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<RecommendInfo>>>() {
                override fun onNext(result: Result<List<RecommendInfo>>) {
                    // A failed, null or empty result hides the whole delegate; it stays hidden
                    // until a later call succeeds.
                    if (result.isNewSuccess && result.data != null && result.data.isNotEmpty()){
                        songList = MusicUtils.fromRecommendList(result.data)
                        // stopMusic() is called before the new list is set, the same call made in
                        // onDestroy.
                        MusicManager.getInstance().stopMusic()
                        MusicManager.getInstance().updatePlayList(songList)
                        // Playback was just stopped, so any float window for the old list is
                        // dismissed.
                        FloatWindowManager.getInstance().dismiss()

                        updateAdapter(songList)
                        rootView.visibility = View.VISIBLE
                    }else {
                        rootView.visibility = View.GONE
                    }
                }
            })

    }

    // Empty items shown until the radio list has loaded.
    private fun placeholderSongs(): List<SongInfo> {
        // Three blank rows keep the layout's size before data arrives; tapping one passes an empty
        // SongInfo to playSong.
        return listOf(SongInfo(), SongInfo(), SongInfo())
    }

    /**
     * This is set on the first onPlayerStart() callback and never reset. Before that,
     * onPlayCompletion() does not advance to the next song.
     */
    private var playerStarted = false

    /**
     * setNewData replaces the placeholders, or any earlier list, in one step.
     */
    private fun updateAdapter(songs:List<SongInfo>?){
        adapter.setNewData(songs)
    }

    fun onVisible(){

    }

    /**
     * Every state change redraws all rows, so the play/pause icon of both the old and the new song
     * updates.
     */
    override fun onMusicSwitch(info: SongInfo?) {
        Logger.log("onMusicSwitch")
        adapter.notifyDataSetChanged()
    }

    override fun onPlayerStart() {
        Logger.log("onPlayerStart")
        adapter.notifyDataSetChanged()
        playerStarted = true

        // No float window is shown while buffering or when the current screen is
        // FileDisplayActivity.
        if (MusicManager.getInstance().isBuffering()) {
            return
        }
        if (NBApplication.getInstance().currentActivity is FileDisplayActivity) {
            return
        }
        // A hidden window is shown after a permission check; a visible one only resumes its own
        // playback display.
        if (FloatWindowManager.getInstance().isHidden){
            FloatController.getInstance().showFloat()
            FloatWindowManager.getInstance().showWithPermissionCheck(NBApplication.getInstance())
        }else {
            FloatWindowManager.getInstance().resumeFloatPlayback()
        }
    }

    override fun onPlayerPause() {
        Logger.log("onPlayerPause")
        adapter.notifyDataSetChanged()
    }

    override fun onPlayerStop() {
        Logger.log("onPlayerStop")
        adapter.notifyDataSetChanged()
    }

    /**
     * After completion, MusicUtils.playNextSong picks the next SongInfo. fetchAndPlay gets its url
     * before playing it and tracks the play as "auto".
     */
    override fun onPlayCompletion(info: SongInfo?) {
        Logger.log("onPlayerStart")
        adapter.notifyDataSetChanged()
        if (playerStarted) {
            MusicUtils.playNextSong {
                fetchAndPlay(it, "auto")
            }
        }
    }

    /**
     * Buffering only logs; the rows are not redrawn for it.
     */
    override fun onBuffering() {
        Logger.log("onBuffering")
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        Logger.log("onError")
        adapter.notifyDataSetChanged()
    }

    /**
     * Created on the first loadSongDetail call and reused for all later visit requests.
     */
    private val headlineApi: HeadlineModel by lazy {
        HeadlineModel()
    }
}
