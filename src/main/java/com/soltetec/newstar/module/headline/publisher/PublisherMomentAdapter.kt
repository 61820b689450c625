/*
 * Binds a mixed list of moments (article, video, audio, advert and title-only items) into
 * RecyclerView rows, picking a layout per item type and a bind method per type. Video rows share
 * the activity's single RecyclerPlayerManager. A cover click either asks the host through
 * fetchVideoUrlListener to supply a URL or plays the stored URL through playArticleVideo, and
 * bindCover rebuilds the same cover wiring in full screen. Audio rows read and drive the global
 * MusicManager, and pass new tracks to the host through fetchAudioInfoListener. The host must
 * assign the three lateinit listeners before any video or audio click and call
 * releasePlayerManager when its screen ends.
 */
package com.soltetec.newstar.module.headline.publisher

import android.app.Activity
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.headline.publisher.model.MomentMultipleItem
import com.soltetec.newstar.module.main.MainActivity
import com.soltetec.newstar.provider.bean.LabelFlagBean
import com.soltetec.newstar.support.utils.MusicUtils
import com.soltetec.newstar.support.utils.PhoneUtils2
import com.soltetec.newstar.support.utils.analytics.AudioAnalytics
import com.soltetec.newstar.support.widget.VideoCoverView
import com.lzx.starrysky.manager.MusicManager
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.player.FullScreenPlayerManager
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 作者个人主页作者的动态adapter
 *
 */
open class PublisherMomentAdapter(val activity: Activity, private val showAuthor: Boolean) :
    BaseMultiItemQuickAdapter<MomentMultipleItem, BaseViewHolder>(emptyList()), FullScreenPlayerManager.ExitFullScreenListener, FullScreenPlayerManager.FullScreenListener {

    /**
     * Each type constant is mapped to a layout, and title-only reuses the article layout. That is
     * why bindPlaceholder hides the article body instead of using a separate layout. Construction
     * also passes false to the shared player's setNetworkMobileHint, enables cover views globally
     * and registers this adapter for full-screen exit callbacks, which releasePlayerManager
     * removes again.
     */
    init {
        addItemType(MomentMultipleItem.Type.article(), R.layout.item_recommend_article)
        addItemType(MomentMultipleItem.Type.video(), R.layout.item_recommend_video)
        addItemType(MomentMultipleItem.Type.audio(), R.layout.item_recommend_audio)
        addItemType(MomentMultipleItem.Type.advert(), R.layout.item_recommend_advert)
        addItemType(MomentMultipleItem.Type.titleOnly(), R.layout.item_recommend_article)
        RecyclerPlayerManager.getInstance(activity).setNetworkMobileHint(false)
        VideoCoverView.Settings.setEnabled(true)
        FullScreenPlayerManager.getInstance().addExitFullScreenListener(this)
    }

    /**
     * 监听器需要在使用的外部赋值
     */
    lateinit var fetchVideoUrlListener: (playerView: YtxPlayerView, position: Int, data: RecommendInfo) -> Unit
    /**
     * Invoked from an audio row's status button when the tapped item is not the now-playing song,
     * or when it is but has no song URL. MusicManager is stopped just before each call.
     */
    lateinit var fetchAudioInfoListener: (data: RecommendInfo) -> Unit
    /**
     * 视频点击的事件
     */
    lateinit var videoClickListener: (playerView: YtxPlayerView, position: Int, data: RecommendInfo) -> Unit
    /**
     * Set to the holder's layoutPosition on every audio status click and -1 before the first one.
     * Unlike the video positions, the header count is not subtracted here.
     */
    var selectedPosition: Int = -1
    /**
     * Holds whether the shared player was playing when pauseAndRemember stopped it. resumePlayer
     * reads it and then clears it.
     */
    private var wasPlaying: Boolean = false
    /**
     * True from onCreatedFullScreenPlayerView until onAfterExitFullScreen. While it is set, a
     * video row leaving the window does not release the player.
     */
    private var fullScreen = false

    /**
     * Delegates to bindItem so that subclasses can override the per-type binding.
     */
    override fun convert(helper: BaseViewHolder, item: MomentMultipleItem) {
        bindItem(helper, item)
    }

    protected open fun bindItem(helper: BaseViewHolder, item: MomentMultipleItem) {
        val data = item.info
        // Adverts and title-only rows skip bindAuthor. Every other type gets the author row bound
        // before its body.
        if (item.itemType != MomentMultipleItem.Type.advert() && item.itemType != MomentMultipleItem.Type.titleOnly()) {
            bindAuthor(helper, data)
        }

        when (item.itemType) {
            MomentMultipleItem.Type.video() -> bindVideo(helper, data)
            MomentMultipleItem.Type.audio() -> bindAudio(helper, data)
            MomentMultipleItem.Type.advert() -> bindAdvert(helper, data)
            MomentMultipleItem.Type.article() -> bindArticle(helper, data)
            else -> {
                // Any type not matched above, title-only included, only has its article body
                // hidden.
                bindPlaceholder(helper, data)
            }
        }
    }

    /**
     * The avatar and name come from the first column bean when isShowColumn is 1 and the list is
     * non-empty, otherwise from the author when its status is 1. With neither, the row is hidden.
     * For example, isShowColumn 0 with author status 0 leaves ll_author GONE.
     */
    fun bindAuthor(helper: BaseViewHolder, data: RecommendInfo) {
        val context = helper.itemView.context
        if (showAuthor) {
            var avatar = ""
            var name = ""
            helper.getView<View>(R.id.ll_author).visibility = View.VISIBLE
            if (data.isShowColumn == 1 && data.columnBeans != null && data.columnBeans.size > 0) {
                val columnBean = data.columnBeans[0]
                avatar = columnBean.image
                name = columnBean.name
            } else if (data.author != null && data.author.status == 1) {
                avatar = data.author.logo
                name = data.author.name

            } else {
                helper.getView<View>(R.id.ll_author).visibility = View.GONE
            }
            // Visibility is read back as the record of whether a source was found, so the image
            // load and the click targets run only in that case. Clicks on the name and avatar are
            // registered as child clicks of the row.
            if (helper.getView<View>(R.id.ll_author).visibility == View.VISIBLE) {
                ImageLoader2.with(context).load(avatar)
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
                    .into(helper.getView(R.id.avatar))
                // An empty name is shown as "--".
                helper.setText(R.id.tv_name, if (TextUtils.isEmpty(name)) "--" else name)
                helper.addOnClickListener(R.id.tv_name)
                helper.addOnClickListener(R.id.avatar)
            }
        } else {
            helper.getView<View>(R.id.ll_author).visibility = View.GONE
        }
    }

    fun bindAdvert(helper: BaseViewHolder, data: RecommendInfo) {
        val context = helper.itemView.context
        // Without ext or newsAD the method returns before the image load and the click
        // registration.
        if (data.ext == null || data.ext.newsAD == null) {
            return
        }
        val newsAD = data.ext.newsAD

        ImageLoader2.with(context).load(newsAD.image).placeholder(R.mipmap.bg_me_banner_default)
            .error(R.mipmap.bg_me_banner_default)
            .into(helper.getView(R.id.iv_advert))

        helper.addOnClickListener(R.id.iv_advert)
    }

    open fun bindPlaceholder(helper: BaseViewHolder, data: RecommendInfo) {
        helper.getView<View>(R.id.ll_article_layout).visibility = View.GONE
    }

    open fun bindArticle(helper: BaseViewHolder, data: RecommendInfo) {
        val context = helper.itemView.context
        helper.addOnClickListener(R.id.ll_article_layout)
        // The like suffix appears only for a positive count. A praisesCount of 0 gives an empty
        // string, so nothing is appended after the time.
        val supportNumStr = if (data.praisesCount > 0) " · " + NumberFormatter.formatCount(data.praisesCount) + "赞" else ""

        val pastTime = DateFormatter.formatPastTime(data.showTime)
        val sourceView = helper.getView<TextView>(R.id.tv_source_time)
        sourceView?.let { _ ->
            sourceView.text = if (data.author != null && data.author.status == 1) {
                pastTime + supportNumStr
            } else {
                (if (!TextUtils.isEmpty(data.source)) {
                    data.source + "  "
                } else {
                    ""
                }) + pastTime + supportNumStr
            }
        }


        //资讯标题内容
        helper.setText(R.id.tv_title, data.title)

        // Only a topStatus of 0 hides the pin icon; any other value shows it.
        if (data.topStatus == 0) {
            helper.getView<ImageView>(R.id.top_img).visibility = View.GONE
        } else {
            helper.getView<ImageView>(R.id.top_img).visibility = View.VISIBLE
        }

        val coverView = helper.getView<View>(R.id.iv_cover)
        // The cover is hidden when the attribute or its imageUrl is null or empty.
        coverView.visibility = if (data.attribute?.imageUrl.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (!data.attribute?.imageUrl.isNullOrEmpty()) {
            // The !! holds because the same null-or-empty check has just passed.
            ImageLoader2.with(context).load(data.attribute!!.imageUrl)
                .placeholder(R.mipmap.placeholder_index_banner_news)
                .error(R.mipmap.placeholder_index_banner_news).into(helper.getView(R.id.iv_cover))
        }
    }


    open fun bindVideo(helper: BaseViewHolder, data: RecommendInfo) {
        val context = helper.itemView.context
        helper.addOnClickListener(R.id.iv_share)
        helper.addOnClickListener(R.id.tv_video_title)
        helper.setText(R.id.tv_video_title, data.title)
        helper.setText(R.id.tv_date, DateFormatter.formatPastTime(data.showTime))
        helper.setText(R.id.tv_times, context.getString(R.string.video_play_times, NumberFormatter.formatHitCount(data.hitCount)))
        val durationString: String? = data.attribute?.videoDuration
        // A null or empty duration becomes 0f. Any other string goes through toFloat, which throws
        // NumberFormatException on non-numeric text.
        val duration: Float = if (TextUtils.isEmpty(durationString)) 0f else durationString!!.toFloat()
        helper.setText(R.id.tv_duration, PhoneUtils2.formatDuration(duration))
        //无点赞数不显示
        val likeCountStr = if (data.praisesCount > 0) NumberFormatter.formatCount(data.praisesCount) + "赞" else ""
        //点赞数
        if (!likeCountStr.isNullOrEmpty()) {
            helper.setText(R.id.like, likeCountStr)
            helper.setVisible(R.id.like, true)
            helper.getView<View>(R.id.video_line).visibility = View.VISIBLE
        } else {
            helper.setVisible(R.id.like, false)
            helper.getView<View>(R.id.video_line).visibility = View.GONE
        }

        val container = helper.getView<View>(R.id.video_container)
        val containerParams = container.layoutParams as FrameLayout.LayoutParams
        // The container is sized to 16:9 from the first entry of getScreenSize minus 29dp, using
        // integer division before the multiply. For example, 1080 minus 87 gives 993, then 993 /
        // 16 = 62, then 62 * 9 = 558 px.
        containerParams.height = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dp2px(context, 29f)) / 16 * 9
        container.layoutParams = containerParams
        val playerView = helper.getView<YtxPlayerView>(R.id.video_view)
        val loadingView = playerView.loadingView
        val coverView = helper.getView<VideoCoverView>(R.id.video_controller)

        // This is the index handed to playArticleVideo and the listeners. The header count is
        // subtracted whenever the adapter has headers.
        var position = helper.layoutPosition
        if (headerLayoutCount > 0) {
            position = helper.layoutPosition - headerLayoutCount
        }
        // The cover is rebound on every bind so that a recycled player view shows this row's
        // background image and uses this row's controller.
        bindCover(playerView, coverView, data)
        coverView.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onCoverClick(show: Boolean) {
                // The play-times row hides while the cover controls show or the player is playing,
                // and reappears otherwise.
                helper.getView<View>(R.id.rl_times).visibility = if (show || playerView.controller.isPlaying) View.GONE else View.VISIBLE
            }

            override fun onStartBtnClick() {
                if (data.attribute != null) {
                    // Unless videoSource is "1", the first click asks the host for a URL. After
                    // playArticleVideo sets isLoadedVideoUrl, later clicks play the stored
                    // articleVideo directly. With no attribute at all, an empty URL is played.
                    if (!data.isLoadedVideoUrl && data.attribute.videoSource != "1") {
                        fetchVideoUrlListener(playerView, position, data)
                    } else {
                        playArticleVideo(playerView, position, data.attribute.articleVideo)
                    }
                } else {
                    playArticleVideo(playerView, position, "")
                }
                // Fires after whichever start path ran, on every start click.
                videoClickListener(playerView, position, data)
            }

            // In the list cover, the back and full-screen buttons do nothing.
            override fun onBackButtonClick() {

            }

            override fun onFullScreenButtonClick() {

            }

        })
    }

    private fun bindAudio(helper: BaseViewHolder, data: RecommendInfo) {
        val context = helper.itemView.context
        helper.addOnClickListener(R.id.ll_title_container)
        //音频单独处理
        val musicManager = MusicManager.getInstance()
        // True only when MusicManager's current song id equals this item's newsId. Only then does
        // the status icon follow the live playback state.
        val loaded = musicManager.isCurrentSong(data.newsId)
        val author = data.author
        val bgImaUrl = data.attribute?.bgImageUrl
        val ivAudioStatus = helper.getView<ImageView>(R.id.iv_audio_status)
        val sourceTime = helper.getView<TextView>(R.id.tv_source_time)
        val titleTv = helper.getView<TextView>(R.id.tv_title)
        val bufferView = helper.getView<View>(R.id.pb_buffer)
        titleTv.text = if (TextUtils.isEmpty(data.title)) "--" else data.title

        // With no author the line shows just the station label. With an author, the label, three
        // spaces and the past time are shown.
        val sourceStr = if (author == null) {
            "股市电台"
        } else {
            if (author.status == 0) {
                "股市电台   " + DateFormatter.formatPastTime(data.showTime)
            } else {
                "股市电台   " + DateFormatter.formatPastTime(data.showTime)
            }
        }
        val supportNumStr = if (data.praisesCount > 0) "·" + NumberFormatter.formatCount(data.praisesCount) + "赞" else ""
        sourceTime?.let { _ -> sourceTime.text = sourceStr + supportNumStr }

        ImageLoader2.with(context).load(if (TextUtils.isEmpty(bgImaUrl)) "" else bgImaUrl)
            .placeholder(R.mipmap.placeholder_index_banner_news)
            .error(R.mipmap.placeholder_index_banner_news)
            .into(helper.getView(R.id.iv_cover))


        if (loaded) {
            ivAudioStatus.setImageResource(
                when (musicManager.getState()) {
                    PlaybackStateCompat.STATE_STOPPED -> R.mipmap.ic_headline_radio_start
                    PlaybackStateCompat.STATE_PLAYING -> R.mipmap.ic_headline_radio_pause
                    //缓冲状态下的播放按钮不显示
                    PlaybackStateCompat.STATE_BUFFERING -> -1
                    else -> R.mipmap.ic_headline_radio_play
                }
            )
            if (musicManager.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                bufferView.visibility = View.VISIBLE
                ivAudioStatus.visibility = View.GONE
            } else {
                bufferView.visibility = View.GONE
                ivAudioStatus.visibility = View.VISIBLE
            }
        } else {
            bufferView.visibility = View.GONE
            ivAudioStatus.setImageResource(R.mipmap.ic_headline_radio_start)
            ivAudioStatus.visibility = View.VISIBLE
        }

        helper.getView<View>(R.id.fl_status_container)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_audioplay").withParam("source", "headline_recommend").track()
                    // The same song with a non-empty URL toggles pause and play. The same song
                    // without a URL, or any other song, stops playback and hands the item to the
                    // host.
                    if (musicManager.getNowPlayingSongId() == data.newsId) {
                        val songInfo = musicManager.getNowPlayingSongInfo()
                        if (!TextUtils.isEmpty(songInfo?.songUrl)) {
                            if (musicManager.isCurrentSongPlaying(data.newsId)) {
                                musicManager.pauseMusic()
                                // The pause is reported as "publisherpage" unless the hosting
                                // activity is a MainActivity.
                                trackPause(if (activity !is MainActivity) "publisherpage" else "headline_recommend")
                            } else {
                                musicManager.playMusic()
                                playRecommend(data)
                            }
                        } else {
                            MusicManager.getInstance().stopMusic()
                            fetchAudioInfoListener(data)
                            playRecommend(data)
                        }
                    } else {
                        MusicManager.getInstance().stopMusic()
                        fetchAudioInfoListener(data)
                        playRecommend(data)
                    }
                    // Captured at click time rather than bind time, so it reflects the row's
                    // current layout position.
                    selectedPosition = helper.layoutPosition

                }

            })
        }
    }


    private fun trackPause(source: String) {
        AudioAnalytics.trackExitAudioPlay(source)
    }

    /**
     * Only records analytics for the item. Playback itself is started by playMusic or by the host.
     */
    private fun playRecommend(data: RecommendInfo) {
        val songInfoBean = MusicUtils.fromRecommend(data)
        AudioAnalytics.trackPlayAudio(songInfoBean, "headline_recommend_direct_play", "manual")
    }

    override fun onCreatedFullScreenPlayerView(container: FrameLayout, playerView: YtxPlayerView, position: Int) {
        // position indexes data directly, matching the header-adjusted index that playArticleVideo
        // binds to the player. The local data shadows the adapter's list.
        val item = data[position] as MomentMultipleItem
        val data = item.info
        fullScreen = true
        val coverView = VideoCoverView(activity, true)
        container.addView(coverView)
        coverView.setFullScreenTitle(data.title)
        bindCover(playerView, coverView, data)
        // The play button starts in the state of the shared player.
        coverView.setPlayBtnState(RecyclerPlayerManager.getInstance(activity).isPlaying)
        coverView.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onCoverClick(show: Boolean) {
            }

            override fun onStartBtnClick() {
                // Resumes through the existing controller. No URL fetch or rebinding happens in
                // full screen.
                playerView.controller?.play()
            }

            override fun onBackButtonClick() {
            }

            override fun onFullScreenButtonClick() {
                // fullScreen is not cleared here; it waits for onAfterExitFullScreen.
                exitFullScreen()
            }
        })
    }

    override fun onAfterExitFullScreen() {
        fullScreen = false
    }

    /**
     * Shared by list rows and the full-screen view. It links the cover to the player and
     * controller, registers the cover as the player's bind listener and loads the background into
     * the player's cover ImageView.
     */
    fun bindCover(playerView: YtxPlayerView, coverView: VideoCoverView, data: RecommendInfo) {
        coverView.setPlayerView(playerView)
        coverView.visibility = View.VISIBLE
        coverView.setControlView(playerView.controller)
        playerView.setOnBindPlayerListener(coverView)
        ImageLoader2.with(activity).load(data.attribute?.bgImageUrl)
            .placeholder(R.mipmap.placeholder_video_cover)
            .error(R.mipmap.placeholder_video_cover).into(playerView.coverView as ImageView)
    }

    /**
     * The URL and the loaded flag are stored on the item first, so that a later click on this row
     * skips the fetch. Then the shared player is bound to this position, given the URI and
     * started.
     */
    fun playArticleVideo(playerView: YtxPlayerView, position: Int, videoUrl: String) {
        val item = data[position] as MomentMultipleItem
        //设置视频url
        item.info.attribute?.articleVideo = videoUrl
        //标记已经加载过
        item.info.isLoadedVideoUrl = true
        //这里把url设置给播放器，并且启用播放
        val player = RecyclerPlayerManager.getInstance(activity)
        player.bindPlayerView(playerView, position)
        player.setUriParam(videoUrl)
        player.start()
    }


    private fun exitFullScreen() {
        FullScreenPlayerManager.getInstance().exitFullScreen(activity)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == MomentMultipleItem.Type.video()) {
            // While in full screen the player stays alive even when its list row scrolls away.
            if (fullScreen) return
            // An adapterPosition of -1 means the holder no longer maps to a data item, so the
            // whole player is released. Otherwise only the header-adjusted position is released.
            if ((holder.adapterPosition) == -1) {
                RecyclerPlayerManager.getInstance(activity).release()
            } else {
                RecyclerPlayerManager.getInstance(activity).release(holder.layoutPosition - headerLayoutCount)
            }

        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The shared player is released whenever the adapter leaves its RecyclerView.
        RecyclerPlayerManager.getInstance(activity).release()
        EventBus.getDefault().unregister(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registration is paired with the unregister in onDetachedFromRecyclerView, or in
        // releasePlayerManager when the screen is destroyed (which detaches nothing), so the
        // @Subscribe handler receives events only while attached to a live list.
        EventBus.getDefault().register(this)
    }


    /**
     * Nothing in this class calls it. The host calls it so that onCreatedFullScreenPlayerView
     * reaches this adapter.
     */
    fun registerFullScreenListener() {
        FullScreenPlayerManager.getInstance().setFullScreenListener(this)
    }

    fun pauseAndRemember() {
        // The state is read before stop, since stop changes isPlaying.
        wasPlaying = RecyclerPlayerManager.getInstance(activity).isPlaying
        RecyclerPlayerManager.getInstance(activity).stop()
    }

    /**
     * 恢复pauseAndRemember暂停前正在播放的视频
     */
    fun resumePlayer() {
        // For example, if pauseAndRemember ran while a video played, this restarts it once.
        // Clearing the flag makes a second call do nothing.
        if (wasPlaying) {
            RecyclerPlayerManager.getInstance(activity).start()
        }
        wasPlaying = false
    }

    /**
     * Returns the flag as read after the exit call. Because only onAfterExitFullScreen clears it,
     * the result is false only if that callback ran during the exit.
     */
    fun exitFullScreenIfShowing(): Boolean {
        if (fullScreen) exitFullScreen()
        return fullScreen
    }

    fun releasePlayerManager() {
        RecyclerPlayerManager.getInstance(activity).release()
        // The exit listener added at construction goes too: the screen calls this when destroyed.
        FullScreenPlayerManager.getInstance().removeExitFullScreenListener(this)
        // Covers the case where the screen ends without a detach, matching the register in
        // onAttachedToRecyclerView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 推荐页话题点赞事件
     */
    @Subscribe
    fun onRecommentSupportRefreshEvent(labelFlagBean: LabelFlagBean) {
        val size = data.size
        // Scans for the first item whose attribute's circleNewsId equals the event label, updates
        // it and stops, so at most one item changes. An item with a null attribute matches only a
        // null label.
        for (i in 0 until size) {

            val item = data[i] as MomentMultipleItem
            val recommendInfo = item.info
            val attribute = recommendInfo.attribute
            if (attribute?.circleNewsId == labelFlagBean.label) {
                // For example, a checked event on an item with 5 likes sets isSupport to 1 and the
                // count to 6. An unchecked event sets isSupport to 0 and subtracts one.
                if (labelFlagBean.checked) {
                    recommendInfo.isSupport = 1
                    recommendInfo.praisesCount += 1
                } else {
                    recommendInfo.isSupport = 0
                    recommendInfo.praisesCount += -1
                }
                // Refreshes the whole list, because the matched item's adapter position is not
                // computed.
                notifyDataSetChanged()
                return
            }

        }
    }
}
