/*
 * Binds a RecyclerView feed of view-point posts, choosing a row layout by item type and filling
 * shared author, text, like and comment parts before a per-type body of images, audio, video or
 * article. Video rows share one RecyclerPlayerManager, which is bound to a row position and
 * started when a cover is tapped, and released when rows detach, the list detaches or
 * releaseRecyclerPlayer is called. Audio rows read the shared MusicManager state to pick their
 * icon and either toggle the current song or stop it and request a new one. The fullScreenActive
 * flag is set when a full-screen player view is created and cleared by the exit callback, and
 * while it is set detached video rows keep their player. The host must assign the four lateinit
 * listeners before rows are bound, call registerFullScreenListener for full-screen callbacks, and
 * call releaseRecyclerPlayer when done.
 */
package com.soltetec.newstar.module.headline.viewpoint

import android.app.Activity
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.model.SongInfo
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.GlideApp
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.DimensionUtils
import com.soltetec.newstar.support.utils.MusicUtils
import com.soltetec.newstar.support.utils.PhoneUtils2
import com.soltetec.newstar.support.utils.image.imagepreview.ImagePreviewActivity
import com.soltetec.newstar.support.widget.ExpandableTextView
import com.soltetec.newstar.support.widget.LikeStatusTextView
import com.soltetec.newstar.support.widget.VideoCoverView
import com.soltetec.newstar.support.widget.imageview.ImagePoolLayout
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointInfo
import com.sina.ggt.httpprovider.data.viewpoint.ViewPointMediaInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.ytxplayer.player.FullScreenPlayerManager
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager
import com.sina.ggt.ytxplayer.player.YtxPlayerView

/**
 * 页面通用ViewPointAdapter
 */
class ViewPointMultiAdapter(val activity: Activity, val homePage: Boolean) : BaseMultiItemQuickAdapter<ViewPointMultiItem, BaseViewHolder>(emptyList()), FullScreenPlayerManager.ExitFullScreenListener, FullScreenPlayerManager.FullScreenListener {

    /**
     * Set by pausePlayback to whether the shared player was playing just before it was stopped.
     */
    private var wasPlaying = false
    /**
     * Like the three listeners below, it must be assigned before a matching event fires, or Kotlin
     * throws UninitializedPropertyAccessException at invoke.
     */
    lateinit var fetchAudioInfoListener: (SongInfo) -> Unit      // 拉取音频地址
    lateinit var fetchVideoUrlListener: (YtxPlayerView, Int, String, String) -> Unit    // 拉取视频地址
    lateinit var supportClickListener: (ViewPointInfo) -> Unit   // 点赞监听器
    lateinit var videoHitListener: (ViewPointInfo) -> Unit       // 视频点击量监听器
    /**
     * Set in onCreatedFullScreenPlayerView and cleared in onAfterExitFullScreen; while true,
     * releaseHolderPlayer returns without releasing anything.
     */
    private var fullScreenActive = false    //全屏的时候，不销毁

    init {
        // Types zero, one, five and six share the image layout; two is audio, three video, four
        // article.
        addItemType(ViewPointMultiItem.getTypeZero(), R.layout.item_view_point_gt)
        addItemType(ViewPointMultiItem.getTypeOne(), R.layout.item_view_point_gt)
        addItemType(ViewPointMultiItem.getTypeTwo(), R.layout.item_view_point_audio)
        addItemType(ViewPointMultiItem.getTypeThree(), R.layout.item_view_point_video)
        addItemType(ViewPointMultiItem.getTypeFour(), R.layout.item_view_point_article)
        addItemType(ViewPointMultiItem.getTypeFive(), R.layout.item_view_point_gt)
        addItemType(ViewPointMultiItem.getTypeSix(), R.layout.item_view_point_gt)

        //初始化视频播放器，关闭播放前的移动网络提示
        RecyclerPlayerManager.getInstance(activity).setNetworkMobileHint(false)
        // This is a static setter on VideoCoverView, so it affects every cover, not only this
        // adapter's.
        VideoCoverView.setAutoPlayEnabled(true)
        // Added here but only removed in releaseRecyclerPlayer, so this adapter stays registered
        // until that is called.
        FullScreenPlayerManager.getInstance().addExitFullScreenListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ViewPointMultiItem) {
        // All row binding goes through convertItem, which then dispatches on item type.
        convertItem(helper, item)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // super.onViewDetachedFromWindow is called inside releaseHolderPlayer rather than here.
        releaseHolderPlayer(holder)
    }

    protected fun convertItem(helper: BaseViewHolder, item: ViewPointMultiItem) {
        val info = item.viewPointInfo
        val context = helper.itemView.context
        // 子控件点击事件交由外部处理
        helper.addOnClickListener(R.id.tv_comment)
        helper.addOnClickListener(R.id.ll_user_info)
        helper.addOnClickListener(R.id.iv_avater)
        helper.addOnClickListener(com.soltetec.kepler.R.id.tv_name)
        helper.addOnClickListener(com.soltetec.kepler.R.id.tv_content)
        helper.addOnClickListener(R.id.viewpoint_item_bottom)
        // 展现用户信息
        if (!homePage) {
            // Outside the home page the author block is always hidden, whatever creator holds.
            helper.getView<LinearLayout>(R.id.ll_user_info).visibility = View.GONE
        } else {
            // With a null creator, the author block is hidden.
            if (info.creator == null) {
                helper.getView<LinearLayout>(R.id.ll_user_info).visibility = View.GONE
            } else {
                helper.getView<LinearLayout>(R.id.ll_user_info).visibility = View.VISIBLE
                // info.creator is smart-cast to non-null here because of the null check above.
                GlideApp.with(context).load(info.creator.image)
                        .placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_default)
                        .into(helper.getView<ImageView>(R.id.iv_avater))
                helper.setText(com.soltetec.kepler.R.id.tv_name, info.creator.nickName ?: "--")
            }
        }

        // 展现文本内容
        NumberFormatter.bindExpandableText(context, true, helper.itemView.findViewById<ExpandableTextView>(R.id.tv_content), info.newsBean?.content, "")
        // createTime is passed as-is to DateFormatter.format for the timestamp text.
        helper.setText(com.soltetec.kepler.R.id.tv_time, DateFormatter.format(info.createTime))

        // 展现点赞
        val likeStatusTextView: LikeStatusTextView = helper.getView(R.id.tv_like)
        // The like view is handled here through supportClickListener rather than through the
        // child-click ids registered above.
        likeStatusTextView.setOnClickListener {
            supportClickListener.invoke(info)
        }
        if (info.newsBean != null) {
            // Only called when newsBean is present, since supports() is read from it.
            likeStatusTextView.setLikeStatus(info.supportCount, info.newsBean.supports(), true)
        }

        // 评论数
        helper.setText(R.id.tv_comment, if (info.reviewCount == 0L) "评论" else NumberFormatter.format(info.reviewCount))

        // 内容部分
        when (item.itemType) {
            // Any type not listed falls through to bindArticle in the else branch.
            ViewPointMultiItem.getTypeZero() -> {
                bindImages(helper, info)
            }
            ViewPointMultiItem.getTypeOne() -> {
                bindImages(helper, info)
            }
            ViewPointMultiItem.getTypeTwo() -> {
                bindAudio(helper, info)
            }
            ViewPointMultiItem.getTypeThree() -> {
                bindVideo(helper, info)
            }
            ViewPointMultiItem.getTypeFour() -> {
                bindArticle(helper, info)
            }
            ViewPointMultiItem.getTypeFive() -> {
                bindImages(helper, info)
            }
            ViewPointMultiItem.getTypeSix() -> {
                bindImages(helper, info)
            }
            else -> {
                bindArticle(helper, info)
            }
        }
    }

    /**
     * 展现文章
     */
    private fun bindArticle(holder: BaseViewHolder, info: ViewPointInfo) {
        val context = holder.itemView.context
        // Returns early when newsBean or its medias list is null; only the first media entry is
        // ever shown.
        val viewPointMediaInfo: MutableList<ViewPointMediaInfo> = info.newsBean?.medias ?: return
        if (viewPointMediaInfo.isNullOrEmpty() || viewPointMediaInfo[0] == null) {
            return
        }

        holder.setText(R.id.tv_article_content, viewPointMediaInfo[0].title)
        holder.addOnClickListener(R.id.rl_article_area)
        // The cover is hidden and no image is loaded when the first media's content or its
        // headImage is null or empty.
        holder.getView<View>(R.id.iv_article_cover).visibility = if (viewPointMediaInfo[0].content?.headImage.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!viewPointMediaInfo[0].content?.headImage.isNullOrEmpty()) {
            GlideApp.with(context).load(viewPointMediaInfo[0].content?.headImage)
                    .placeholder(R.mipmap.placeholder_index_banner_news)
                    .error(R.mipmap.placeholder_index_banner_news)
                    .into(holder.getView<ImageView>(R.id.iv_article_cover))
        }
    }

    /**
     * 展现视频
     */
    private fun bindVideo(holder: BaseViewHolder, info: ViewPointInfo) {
        val context = holder.itemView.context
        val viewPointMediaInfo = info.newsBean?.medias ?: return
        if (viewPointMediaInfo.isNullOrEmpty() || viewPointMediaInfo[0] == null) {
            return
        }

        // Like bindArticle, this uses only the first media entry and returns early without it.
        holder.setText(R.id.tv_video_title, viewPointMediaInfo[0].title)
        holder.addOnClickListener(R.id.tv_video_title)

        holder.setText(R.id.tv_times, context.getString(R.string.video_play_times, "${viewPointMediaInfo[0].clicks}"))
        holder.setText(R.id.tv_duration, PhoneUtils2.formatDuration(viewPointMediaInfo[0].duration))

        // 高度根据宽度的16:9变化
        val rlVideoArea = holder.getView<View>(R.id.rl_video_area)
        // The cast requires rl_video_area's parent to be a LinearLayout; any other parent makes it
        // throw ClassCastException.
        val videoAreaParams = rlVideoArea.layoutParams as LinearLayout.LayoutParams
        val screenSize = DensityUtils.getScreenSize(context)
        // Height is 9/16 of the screen width minus 29dp, with integer division done first: a
        // 1080px screen at density 3 gives (1080-87)/16*9 = 62*9 = 558px.
        videoAreaParams.height = (screenSize[0] - DensityUtils.dp2px(context, 29f)) / 16 * 9
        // Reassigning layoutParams makes the view apply the new height.
        rlVideoArea.layoutParams = videoAreaParams

        val playerView = holder.getView<YtxPlayerView>(R.id.video_view)
        val coverView = holder.getView<VideoCoverView>(R.id.video_controller)
        // Cover and player are wired before the play listener is set, so a tap has a bound player
        // to act on.
        bindCover(playerView, coverView, info)
        coverView.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onPlay() {
                //视频播放埋点

                val videoType = if (viewPointMediaInfo[0].isInnerSide()) "link" else "self"
                SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                        .withElementContent("play_wgd_video")
                        .withParam("video_type", videoType)
                        .track()
                if (viewPointMediaInfo[0] != null) {
                    // When the first media has no loaded URL and isInnerSide() is true, the URL is
                    // requested through fetchVideoUrlListener and the method returns, so
                    // startVideoAt is not called from here.
                    if (!viewPointMediaInfo[0].isLoadedVideoUrl && viewPointMediaInfo[0].isInnerSide()) {
                        //站内的地址在若无本地地址时需要拉取一遍地址
                        //先加载url，再播放
                        fetchVideoUrlListener.invoke(playerView, holder.layoutPosition, viewPointMediaInfo[0].newsCode, if (viewPointMediaInfo[0].videoType.isNullOrEmpty()) "" else viewPointMediaInfo[0].videoType)
                        // The hit is counted on this path too, before the early return.
                        videoHitListener.invoke(info)
                        return
                    }
                    //同一处论点地址不更改直接播放
                    startVideoAt(playerView, holder.adapterPosition, if (viewPointMediaInfo[0].address.isNullOrEmpty()) "" else viewPointMediaInfo[0].address)
                } else {
                    // This branch passes an empty URL to startVideoAt.
                    startVideoAt(playerView, holder.adapterPosition, "")
                }

                videoHitListener.invoke(info)
            }

            override fun onControllerVisibilityChanged(visible: Boolean) {
                holder.getView<View>(R.id.tv_video_title).visibility = if (visible) View.VISIBLE else View.GONE
                // The times row follows the controller's play-end state, not the visible flag:
                // shown only after playback ended.
                holder.getView<View>(R.id.rl_times).visibility = if (!playerView.controller.isPlayEnd()) View.GONE else View.VISIBLE
            }

            override fun onCoverHide() {

            }

            override fun onFullScreenClick() {

            }
        })
    }

    /**
     * 绑定封面图
     */
    fun bindCover(playerView: YtxPlayerView, coverView: VideoCoverView, data: ViewPointInfo) {
        // The cover and player are linked both ways: the cover drives the player and controller,
        // and the player reports binding events to the cover.
        coverView.setPlayerView(playerView)
        coverView.visibility = View.VISIBLE
        coverView.setControlView(playerView.controller)
        // The same call is made for list rows and for the full-screen cover, so this is the only
        // place this wiring happens.
        playerView.setOnBindPlayerListener(coverView)
        // With no first media, the player's cover falls back to the placeholder resource instead
        // of a Glide load.
        if (!data.newsBean?.medias.isNullOrEmpty() && data.newsBean?.medias!![0] != null) {
            GlideApp.with(activity).load(data.newsBean!!.medias[0].content?.headImage).placeholder(R.mipmap.placeholder_video_cover)
                    .error(R.mipmap.placeholder_video_cover)
                    .into(playerView.coverView as ImageView)
        } else {
            (playerView.coverView as ImageView).setImageResource(R.mipmap.placeholder_video_cover)
        }
    }

    /**
     * 展现音频
     */
    private fun bindAudio(holder: BaseViewHolder, info: ViewPointInfo) {
        holder.addOnClickListener(R.id.ll_audio_title)
        val context = holder.itemView.context
        // The SongInfo built here supplies the songId used to match this row against
        // MusicManager's current song.
        val songInfo = MusicUtils.instance.fromViewPoint(info)
        val musicManager = MusicManager.getInstance()
        // bindCurrent decides whether MusicManager's playback state is shown on this row at all.
        val bindCurrent: Boolean = musicManager.isCurrentSong(songInfo.songId)
        val ivAudioStatus: ImageView = holder.getView(R.id.iv_audio_status)
        val pbBuffer = holder.getView<View>(R.id.pb_buffer)
        if (!info.newsBean?.medias.isNullOrEmpty()) {
            val audioMediaInfo = info.newsBean!!.medias[0]
            holder.setText(R.id.tv_audio_title, audioMediaInfo.title)
            val headImage = audioMediaInfo.content?.headImage
            // The cover view is hidden for an empty headImage, but the Glide request is still made
            // with an empty string, replacing any earlier request on this recycled ImageView.
            holder.getView<View>(R.id.iv_cover).visibility = if (TextUtils.isEmpty(headImage)) View.GONE else View.VISIBLE
            GlideApp.with(context)
                    .load(if (TextUtils.isEmpty(headImage)) {
                        ""
                    } else {
                        headImage
                    })
                    .placeholder(R.mipmap.placeholder_index_banner_news)
                    .error(R.mipmap.placeholder_index_banner_news)
                    .into(holder.getView<ImageView>(R.id.iv_cover))
        }

        // When bindCurrent is false, the row always shows the start icon with the buffer view
        // hidden, whatever getState() returns.
        if (bindCurrent) {
            // Maps playback state to an icon: stopped shows start, playing shows pause, any other
            // non-buffering state shows play.
            when (musicManager.getState()) {
                PlaybackStateCompat.STATE_STOPPED -> {
                    ivAudioStatus.setImageResource(R.mipmap.ic_headline_radio_start)
                }
                PlaybackStateCompat.STATE_PLAYING -> {
                    ivAudioStatus.setImageResource(R.mipmap.ic_headline_radio_pause)
                }
                PlaybackStateCompat.STATE_BUFFERING -> {
                    // While buffering the icon view is hidden by the next block, so no drawable is set here.
                    ivAudioStatus.setImageResource(-1)
                }
                else -> {
                    ivAudioStatus.setImageResource(R.mipmap.ic_headline_radio_play)
                }
            }

            // 状态为 6 时显示缓冲进度
            if (musicManager.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                pbBuffer.visibility = View.VISIBLE
                ivAudioStatus.visibility = View.GONE
            } else {
                pbBuffer.visibility = View.GONE
                ivAudioStatus.visibility = View.VISIBLE
            }
        } else {
            pbBuffer.visibility = View.GONE
            // Reset explicitly because recycled rows may still carry another song's icon and
            // visibility.
            ivAudioStatus.setImageResource(R.mipmap.ic_headline_radio_start)
            ivAudioStatus.visibility = View.VISIBLE
        }

        holder.getView<View>(R.id.fl_status_container).setOnClickListener {
            //音频播放埋点
            val source = if (!homePage) "publisherpage" else "wgd_homepag"
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent("play_wgd_radio")
                    .withParam("source", source)
                    .track()

            //是否是本地的音频,没有url说明需要立即获取url
            if (musicManager.getNowPlayingSongId() == songInfo.songId && !TextUtils.isEmpty(musicManager.getNowPlayingSongInfo()?.songUrl)) {
                //当前列表点声音 播放/暂停
                if (musicManager.isCurrentSongPlaying(songInfo.songId)) {
                    // Pauses when this song is playing and resumes otherwise, without refetching
                    // its URL.
                    musicManager.pauseMusic()
                } else {
                    musicManager.playMusic()
                }
            } else { //播放另一条
                // Playback is stopped before the fetch is requested, so the old song does not keep
                // playing while the new one loads.
                MusicManager.getInstance().stopMusic()
                fetchAudioInfoListener.invoke(songInfo)
            }
        }
    }

    /**
     * 展现图片
     */
    private fun bindImages(holder: BaseViewHolder, info: ViewPointInfo) {
        val context = holder.itemView.context
        // 展示图片
        val ipPoolLayout = holder.getView<ImagePoolLayout>(R.id.ipl_circle_image)
        // A new list is built on each bind and captured by the click listener below, so the
        // preview always opens this item's images.
        var imageList = ArrayList<String>()
        if (null == info.newsBean) {
            ipPoolLayout.visibility = View.GONE
            return
        }

        val media = info.newsBean

        if (null == media.medias || media.medias.size <= 0) {
            ipPoolLayout.visibility = View.GONE
            return
        } else {
            ipPoolLayout.visibility = View.VISIBLE
            val size = media.medias.size     // 获取多图的数量
            // Adds the address of every media entry in order, so preview positions match pool
            // positions.
            for (i in 0..(size - 1)) {
                imageList.add(media.medias[i].address)
            }
            // Width is the screen width minus 75dp, and one-image width is 7/9 of it: 855px gives
            // 855*7/9 = 665px.
            val width = DimensionUtils.getInstance().getScreenWidth() - DimensionUtils.getInstance().dpToPx(75f)
            val oneWidth = width * 7 / 9
            val adapter = ImageBannerAdapter(context, imageList, width, oneWidth)
            ipPoolLayout.setAdapter(adapter)
            ipPoolLayout.setOnImageClickListener(object : ImagePoolLayout.OnImageClickListener {
                override fun onImageClick(imagePosition: Int, clickedView: View) {
                    val source = if (!homePage) "publisherpage" else "wgd_homepag"
                    SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                            .withElementContent("click_wgd_picture")
                            .withParam("source", source)
                            .track()
                    val intent = Intent(context, ImagePreviewActivity::class.java)
                    // The preview gets the full URL list under "urls" and the tapped index under
                    // "pos".
                    intent.putStringArrayListExtra("urls", imageList)       // 多图集合
                    intent.putExtra("pos", imagePosition)
                    context.startActivity(intent)
                }
            })
        }
    }

    /**
     * 设置视频播放对象
     */
    fun startVideoAt(playerView: YtxPlayerView, position: Int, videoUrl: String) {
        //给播放地址在资讯列表中更新赋值
        (data[position] as ViewPointMultiItem).viewPointInfo.newsBean?.medias?.get(0)!!.apply {
            // Writing the URL back into the list item and setting isLoadedVideoUrl makes a later
            // tap on this row skip the fetch in bindVideo and play directly.
            address = videoUrl
            isLoadedVideoUrl = true
        }
        // The shared player is bound to this position, given the URL and started, in that order;
        // the same instance serves every video row.
        RecyclerPlayerManager.getInstance(activity).bindPlayerView(playerView, position)
        RecyclerPlayerManager.getInstance(activity).setUriParam(videoUrl)
        RecyclerPlayerManager.getInstance(activity).start()
    }

    private fun exitFullScreen() {
        // fullScreenActive is not changed here; it is cleared only when onAfterExitFullScreen is
        // called back.
        FullScreenPlayerManager.getInstance().exitFullScreen(activity)
    }

    override fun onCreatedFullScreenPlayerView(container: FrameLayout, playerView: YtxPlayerView, position: Int) {
        val info = (data[position] as ViewPointMultiItem).viewPointInfo
        // Set before the views are built so detach events during the switch do not release the
        // player.
        fullScreenActive = true
        // 无媒体标题时使用默认标题
        val mTitle = DeviceUtils.getDeviceName(activity)
        // Falls back to the device name as title when there is no first media entry.
        val title = if (info.newsBean?.medias.isNullOrEmpty() || info.newsBean?.medias!![0] == null) mTitle else info.newsBean?.medias!![0].title
        val videoCoverView = VideoCoverView(activity, true)
        container.addView(videoCoverView)
        videoCoverView.setFullScreenTitle(title)

        // Reuses bindCover so the full-screen cover is wired to the player the same way as a list
        // row.
        bindCover(playerView, videoCoverView, info)
        // The play button starts in the shared player's current playing state.
        videoCoverView.setPlayBtnState(RecyclerPlayerManager.getInstance(activity).isPlaying())
        videoCoverView.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onPlay() {
                // Here play goes straight to the controller instead of startVideoAt, so the URL is
                // not set again.
                playerView.controller?.play()
            }

            override fun onFullScreenClick() {
                // The full-screen button on this cover leaves full screen.
                exitFullScreen()
            }

            override fun onCoverHide() {
            }

            override fun onControllerVisibilityChanged(visible: Boolean) {
            }
        })

    }

    override fun onAfterExitFullScreen() {
        // Clearing the flag lets later detaches release the player again.
        fullScreenActive = false
    }

    fun releaseHolderPlayer(holder: BaseViewHolder) {
        // The base detach handling runs first, on every view type, before any player release.
        super.onViewDetachedFromWindow(holder)
        // Only video rows touch the player; other types return after the base call.
        if (holder.itemViewType == ViewPointMultiItem.getTypeThree()) {
            if (fullScreenActive) {
                return
            }

            // A position of -1 means the holder is no longer in the adapter, so the whole player
            // is released rather than one layout position.
            if (holder.adapterPosition == -1) {
                RecyclerPlayerManager.getInstance(activity).release()
            } else {
                RecyclerPlayerManager.getInstance(activity).release(holder.layoutPosition)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Detaching the adapter from its RecyclerView releases the shared player whatever row it
        // is bound to.
        RecyclerPlayerManager.getInstance(activity).release()
    }

    fun registerFullScreenListener() {
        // Uses set, unlike the exit listener added in init; onCreatedFullScreenPlayerView reaches
        // this adapter only through this registration.
        FullScreenPlayerManager.getInstance().setFullScreenListener(this)
    }

    fun pausePlayback() {
        // The playing state is recorded before stop, since stop changes what isPlaying reports.
        wasPlaying = RecyclerPlayerManager.getInstance(activity).isPlaying()
        RecyclerPlayerManager.getInstance(activity).stop()
    }

    /**
     * 退出全屏
     * @return 是否显示全屏
     */
    fun exitFullScreenIfShowing(): Boolean {
        // exitFullScreen runs only when the flag is set; it returns false at once when not in full
        // screen.
        if (fullScreenActive) {
            exitFullScreen()
        }
        // The flag is read after the exit call, and only onAfterExitFullScreen clears it.
        return fullScreenActive
    }

    fun releaseRecyclerPlayer() {
        // Releases the shared player for all rows, not only the one bound last.
        RecyclerPlayerManager.getInstance(activity).release()
        // The exit listener added at construction goes too: the screen calls this when destroyed.
        FullScreenPlayerManager.getInstance().removeExitFullScreenListener(this)
    }

}
