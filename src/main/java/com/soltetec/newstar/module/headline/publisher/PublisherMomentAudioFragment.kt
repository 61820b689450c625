/*
 * Loads an author's audio posts and plays the one tapped. onViewCreated reads the author and wires
 * the list, and the request runs only on first visibility. The adapter's converted SongInfo list
 * is the playlist that playAudio indexes into. Each request replaces the previous one of its kind
 * and is also registered with addSubscription.
 */
package com.soltetec.newstar.module.headline.publisher

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo
import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.MusicUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.Result
import kotlinx.android.synthetic.main.fragment_publisher_moment_audio.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Desc: 发布者主页的音频 tab：作者的音频列表，点击播放（地址未取到时先请求地址）。
 */
class PublisherMomentAudioFragment : NBLazyFragment<BasePresenter<*, *>>() {

    /**
     * Read in onViewCreated; the arguments must carry a non-null "author" parcelable or the !!
     * throws.
     */
    private lateinit var author: RecommendAuthor
    private val adapter = PublisherMomentAudioAdapter()
    private var listSubscription: Subscription? = null
    private var audioSubscription: Subscription? = null

    override fun getLayoutResource(): Int = R.layout.fragment_publisher_moment_audio

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        author = arguments!!.getParcelable("author")!!
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        // Seek bar drags in a row go straight to the shared player, with progress passed through
        // unchanged.
        adapter.seekListener = { progress -> MusicManager.getInstance().seekTo(progress) }
        // Only taps on a row's root view start playback; other child clicks are ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rl_root_view) {
                playAudio(adapter.data, position)
            }
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The progress view stays up until onNext picks the empty or the content state.
        progress_content.showProgress()
        loadAudios()
    }

    private fun loadAudios() {
        // One request for up to 20 items with dataTypes "5", sending the current user's type as
        // showPermission.
        val params = hashMapOf<String, Any>(
            "authorId" to author.id,
            "appCode" to DeviceUtils.getAppCode(activity),
            "limit" to 20,
            "dataTypes" to "5",
            "showPermission" to UserHelper.getInstance().userInfo.userType
        )
        // Cancels an earlier list request so a stale response cannot overwrite the adapter.
        listSubscription?.unsubscribe()
        listSubscription = HttpApiFactory.getNewStockApi().getPublisherDynamic(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<Result<List<RecommendInfo>>>() {
                override fun onNext(result: Result<List<RecommendInfo>>?) {
                    val list = result?.data
                    // A null result and null or empty data both show the empty state.
                    if (list.isNullOrEmpty()) {
                        progress_content.showEmpty()
                    } else {
                        progress_content.showContent()
                        // Rows are converted to SongInfo here, so adapter.data is the playlist
                        // that playAudio receives.
                        adapter.setNewData(MusicUtils.fromRecommendList(list))
                    }
                }
            })
        listSubscription?.let { addSubscription(it) }
    }

    /**
     * A song without an address gets it requested first; the callback then starts playback.
     */
    private fun playAudio(songs: List<SongInfo>, position: Int) {
        // position must be a valid index into songs.
        val songInfo = songs[position]
        if (songInfo.songUrl.isNullOrEmpty()) {
            audioSubscription?.unsubscribe()
            // The callback plays the whole list starting at position, not only this song; a newer
            // tap cancels a pending address request.
            audioSubscription = MusicUtils.requestHeadlineVideo(context, songInfo, object : MusicUtils.SongCallback {
                override fun onSuccess(songInfo: SongInfo) {
                    MusicManager.getInstance().playMusic(songs, position)
                }
            })
            audioSubscription?.let { addSubscription(it) }
        } else {
            // A song that already has an address plays at once, with the full list as the queue.
            MusicManager.getInstance().playMusic(songs, position)
        }
    }
}
