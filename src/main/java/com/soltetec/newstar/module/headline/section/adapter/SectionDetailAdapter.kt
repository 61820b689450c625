/*
 * Drives a RecyclerView list of SubjectNews rows in three layouts: articles, videos and a no-data
 * row. Articles show read state, counts, a cover and up to two related stocks; quotes are held in
 * stockMap and refreshed through updateStockCache, which sends the "updateStock" payload through
 * convertPayloads into bindPayloads. Video rows bind a cover view to a YtxPlayerView and either
 * play through the shared RecyclerPlayerManager or ask the host, via fetchVideoUrlListener, to
 * resolve the URL first. fullScreenActive is set by the full-screen callbacks and stops detach
 * from releasing the player while in full screen. The host must assign both lambda listeners
 * before a play click, and call releaseAll to drop the player and the full-screen listeners.
 */
package com.soltetec.newstar.module.headline.section.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.lzx.starrysky.manager.MusicManager
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.longOrZero
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.session.RouterServices
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.databinding.NewsFeedItemBinding
import com.soltetec.newstar.databinding.VideoNewsItemBinding2
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.headline.CacheHelper
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.support.YtxBaseMultiItemQuickAdapter
import com.soltetec.newstar.support.utils.PhoneUtils2
import com.soltetec.newstar.support.widget.VideoCoverView
import com.sina.ggt.httpprovider.data.news.SubjectNews
import com.sina.ggt.ytxplayer.player.FullScreenPlayerManager
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import org.jetbrains.anko.runOnUiThread
import java.util.ArrayList
import java.util.HashMap
import java.util.WeakHashMap

/**
 * 专栏详情
 */
open class SectionDetailAdapter(
    private val activity: Activity,
    private val itemListener: SectionItemListener?
) : YtxBaseMultiItemQuickAdapter<SubjectNews, BaseViewHolder>(emptyList()), FullScreenPlayerManager.ExitFullScreenListener,
    FullScreenPlayerManager.FullScreenListener {

    /**
     * View type ids passed to addItemType in init; TYPE_NO_DATA rows get no binding in
     * convertItem.
     */
    companion object {
        /**
         * 文章
         */
        const val TYPE_ARTICLE = 257

        /**
         * 视频
         */
        const val TYPE_VIDEO = 258

        /**
         * 无数据
         */
        const val TYPE_NO_DATA = 256
    }

    /**
     * Set true in onCreatedFullScreenPlayerView and false in onAfterExitFullScreen; while true,
     * releaseVideo returns without releasing anything.
     */
    private var fullScreenActive = false
    /**
     * Written by pausePlayback and read then cleared by resumePlayback.
     */
    private var wasPlaying = false

    /**
     * One stock adapter per row RecyclerView, so a recycled row reuses its adapter; weak keys let
     * entries go once the view is collected.
     */
    private val stockAdapters = WeakHashMap<RecyclerView, SectionStockAdapter>()
    /**
     * Keyed by market plus code joined with no separator, e.g. "sh" + "600000" gives "sh600000";
     * updateStockCache writes and bindStockList reads with the same scheme.
     */
    private var stockMap = HashMap<String, Stock>()

    init {
        addItemType(TYPE_ARTICLE, R.layout.columns_detail_article_item)
        addItemType(TYPE_VIDEO, R.layout.columns_detail_video_item)
        addItemType(TYPE_NO_DATA, R.layout.columns_no_data_item)

        // These calls go to the shared player manager and the VideoCoverView class, not to this
        // adapter.
        RecyclerPlayerManager.getInstance(activity)
            .setNetworkMobileHint(false)
        VideoCoverView.setAutoPlay(true)
        // Lets onAfterExitFullScreen clear fullScreenActive; releaseAll removes the registration.
        FullScreenPlayerManager.getInstance().addExitFullScreenListener(this)
    }

    override fun convertPayloads(holder: BaseViewHolder, item: SubjectNews?, payloads: MutableList<Any>) {
        bindPayloads(holder, item, payloads)
    }

    override fun convert(holder: BaseViewHolder, item: SubjectNews) {
        convertItem(holder, item)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        releaseVideo(holder)
    }

    /**
     * Only the first payload is checked, and only article rows act on it.
     */
    protected open fun bindPayloads(helper: BaseViewHolder, item: SubjectNews?, payloads: MutableList<Any>) {
        val rvStockList = helper.getView<RecyclerView>(R.id.rvContentList)
        if (helper.itemViewType == TYPE_ARTICLE && payloads.isNotEmpty()) {
            if (payloads.first() as String == "updateStock") {
                bindStockList(rvStockList, item)
            }
        }
    }

    /**
     * 绑定RecyclerView数据
     */
    protected open fun convertItem(helper: BaseViewHolder, item: SubjectNews) {
        when (helper.itemViewType) {
            TYPE_ARTICLE -> {
                this.bindArticle(helper, item)
            }
            TYPE_VIDEO -> {
                this.bindVideo(helper, item)
            }
        }
    }

    /**
     * The "*" placeholder is drawn as the top icon by the ImageSpan; e.g. title "A" gives the
     * icon, a space, then "A".
     */
    private fun buildTopTitle(context: Context, title: String?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val topMark = SpannableString("*")
        topMark.setSpan(
            ImageSpan(context, R.drawable.ic_column_top_icon),
            0,
            topMark.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append(topMark)
        spannableStringBuilder.append(" ${title ?: ""}")
        return spannableStringBuilder
    }

    /**
     * Shows at most the first two stocks in a two-column grid; e.g. an item with three stocks
     * shows the first two. The list is hidden when there are none.
     */
    private fun bindStockList(stockList: RecyclerView, item: SubjectNews?) {
        val stocks = item?.stockList?.take(2)
        if (stocks.isNullOrEmpty()) {
            stockList.gone()
        } else {
            stockList.visible()
        }
        var stockAdapter = stockAdapters[stockList]
        if (stockAdapter == null) {
            stockAdapter = SectionStockAdapter {
                itemListener?.onStockClick(it)
            }
            stockList.layoutManager = GridLayoutManager(stockList.context, 2)
            stockList.adapter = stockAdapter
            stockAdapters[stockList] = stockAdapter
        }

        stocks?.let {
            // A stock with no cached quote maps to null, so the adapter gets null entries until
            // updateStockCache supplies that key.
            val list = it.map {
                stockMap[it.stockMarket + it.stockCode]
            }
            stockAdapter.setNewData(list.toMutableList())
        }
    }

    open fun bindArticle(helper: BaseViewHolder, news: SubjectNews?) {
        val binding = NewsFeedItemBinding.bind(helper.itemView)
        // Read rows use grey for both texts; unread rows use darker colours for title and
        // description.
        if (news?.isRead == true) {
            //已读
            binding.titleText.setTextColor(Color.parseColor("#FF999999"))
            binding.descText.setTextColor(Color.parseColor("#FF999999"))
        } else {
            //未读
            binding.titleText.setTextColor(Color.parseColor("#FF333333"))
            binding.descText.setTextColor(Color.parseColor("#FF666666"))
        }
        // Marks the item read, rebinds the row for the new colours, records the id as seen, then
        // reports a non-comment action.
        binding.container.click {
            // 更改文章已读状态
            news?.isRead = true
            notifyItemChanged(helper.adapterPosition)
            CacheHelper.markSeen(news?.newsId)
            itemListener?.onNewsAction(news, false)
        }


        // 设置副标题
        binding.descText.text = news?.introduction ?: ""
        // The introduction shows only when it is non-empty and the item is not flash news, since
        // flash news puts its introduction in the title.
        if (!TextUtils.isEmpty(binding.descText.text.toString())) {
            if (news?.attributes?.isFlashNews() == true) {
                binding.descText.gone()
            } else {
                binding.descText.visible()
            }
        } else {
            binding.descText.gone()
        }

        bindStockList(binding.contentList, news)

        // 设置阅读量
        binding.readCountText.text = news?.readCount ?: ""

        // 设置评论量
        binding.praisesLabelText.text = if (news?.reviewCount.longOrZero() > 0) {
            NumberFormatter.format(news?.reviewCount.longOrZero())
        } else {
            "评论"
        }
        // Only logged-in users reach the comment action; others are sent to the free-login flow.
        binding.praisesLabelText.click {
            val user = UserHelper.getInstance()
            if (user.isLogin) {
                news?.isRead = true
                notifyItemChanged(helper.adapterPosition)
                CacheHelper.markSeen(news?.newsId)
                itemListener?.onNewsAction(news, true)
            } else {
                RouterServices.getFreeLoginService()
                    ?.startFreeLogin(activity, "other")
            }
        }
        // 设置点赞量
        val likeCount = news?.praisesCount.longOrZero()
        val isPraise: Boolean = news?.supportStatus == true
        binding.likeStatusText.setShouldInterceptLogin(false)
        binding.likeStatusText.setLikeStatus(
            likeCount,
            isPraise,
            true
        )
        // Like taps are only forwarded with the row position; the like state itself comes from
        // praisesCount and supportStatus above.
        binding.likeStatusText.setOnClickListener {
            itemListener?.onItemClick(
                helper.adapterPosition,
                news
            )
        }
        // 设置图片
        val imgUrl = news?.appImageUrlList?.firstOrNull()
        if (StringUtils.isEmpty(imgUrl)) {
            //如果文章封面为空，则默认不显示
            binding.feedImage.gone()
        } else {
            // The cover shows only for columnType 2 with a URL and attributes present and not
            // flash news; with null attributes the comparison to false fails and the image is
            // hidden.
            if (news?.columnType == 2
                && news.attributes?.isFlashNews() == false) {
                binding.feedImage.visible()
                binding.feedImage.loadWithOptions(imgUrl, 4, R.drawable.sp_placeholder_4radius, R.drawable.sp_placeholder_4radius)
            } else {
                binding.feedImage.gone()
            }
        }

        // Flash rows make the count views invisible, keeping their space, and show the
        // introduction in up to four lines; normal rows remove those views and show the title in
        // two lines.
        if (news?.attributes?.isFlashNews() == true) {
            // 快报文章
            binding.praisesLabelText.invisible()
            binding.likeStatusText.invisible()
            binding.titleText.maxLines = 4
            binding.titleText.text = news.introduction ?: ""
            binding.titleText.setStrockWidth(0.1f)
        } else {
            // 普通文章
            binding.praisesLabelText.gone()
            binding.likeStatusText.gone()
            binding.titleText.maxLines = 2
            // Pinned items, columnType 1 with topStatus 1, get the icon prefix from buildTopTitle.
            binding.titleText.text =
                if (news?.columnType == 1 && news.topStatus == 1) {
                    buildTopTitle(mContext, news.title ?: "")
                } else {
                    news?.title ?: ""
                }
            binding.titleText.setStrockWidth(0.9f)
        }
    }

    open fun bindVideo(helper: BaseViewHolder, news: SubjectNews?) {
        val binding = VideoNewsItemBinding2.bind(helper.itemView)
        // Only the title opens the item; taps on the video area go through VideoCoverListener
        // instead.
        binding.titleText.click {
            // 更改文章已读状态
            news?.isRead = true
            notifyItemChanged(helper.adapterPosition)
            CacheHelper.markSeen(news?.newsId)
            itemListener?.onNewsClick(news)
        }
        // 设置标题
        binding.titleText.text = news?.title ?: ""

        // 设置时长
        val videoDuration =
            if (TextUtils.isEmpty(news?.attributes?.videoDuration)) 0f else news?.attributes?.videoDuration!!.toFloat()
        val duration = PhoneUtils2.formatDuration(videoDuration)
        binding.durationText.text = duration

        // 设置时间
        binding.timesText.text = news?.videoShowTime ?: ""

        // 设置封面
        val layoutParams =
            binding.videoContainer.layoutParams as FrameLayout.LayoutParams
        // Keeps a 16:9 box after a 29dp margin, in integer pixels; e.g. 1080 px wide with a 87 px
        // margin gives 993 / 16 = 62, times 9 = 558.
        layoutParams.height =
            (DensityUtils.getScreenWidth(binding.root.context)[0] - DensityUtils.dip2px(
                binding.root.context,
                29f
            )) / 16 * 9
        binding.videoContainer.layoutParams = layoutParams
        bindVideoCover(binding.videoView, binding.videoController, news)

        binding.videoController.setCoverPlayListener(VideoCoverListener(binding, this, news, helper))
    }

    /**
     * The order matters: the player is bound to the row before the URI is set and playback starts.
     * Music that is playing is paused on the UI thread first.
     */
    fun playVideo(playerView: YtxPlayerView, position: Int, videoUrl: String) {
        // position must be a valid data index. The URL is stored on the item and isLoadedVideoUrl is set,
        // so later clicks play directly without fetching.
        val data = data[position] as SubjectNews
        data.attributes?.articleVideo = videoUrl
        data.isLoadedVideoUrl = true
        if (MusicManager.getInstance().isPlaying()) {
            val context = playerView.context
            if (context != null) {
                context.runOnUiThread {
                    MusicManager.getInstance().pauseMusic()
                }
            }
        }
        RecyclerPlayerManager.getInstance(activity)
            .bindPlayerView(playerView, position)
        RecyclerPlayerManager.getInstance(activity)
            .setUriParam(videoUrl)
        RecyclerPlayerManager.getInstance(activity)
            .start()
    }

    /**
     * Holds the row's binding, item and holder so taps on the cover play video for that row.
     */
    private inner class VideoCoverListener(
        private val binding: VideoNewsItemBinding2,
        private val adapter: SectionDetailAdapter,
        private val news: SubjectNews?,
        private val holder: BaseViewHolder) : VideoCoverView.CoverPlayListener {
        override fun onPlayClick() {
            if (news?.attributes != null) {
                // A URL loaded earlier or videoSource "1" plays at once; otherwise the host
                // resolves the URL, passing layoutPosition rather than adapterPosition.
                if (news.isLoadedVideoUrl || news.attributes?.videoSource == "1") {
                    adapter.playVideo(binding.videoView,
                        holder.adapterPosition,
                        news.attributes?.articleVideo ?: "")
                } else {
                    // 视频地址尚未加载，先获取地址
                    adapter.fetchVideoUrlListener(binding.videoView, holder.layoutPosition, news)
                }
            } else {
                // With no attributes, playback is started with an empty URL.
                adapter.playVideo(binding.videoView, holder.adapterPosition, "")
            }
            // Runs after either branch on every play tap, so videoClickListener must be assigned.
            adapter.videoClickListener.invoke(binding.videoView, holder.adapterPosition, news)
        }

        override fun onCoverClick() {}
        override fun onControlViewChanged(isStop: Boolean) {
            // The time row is visible only when the player is neither playing nor stopped.
            val mRlTimes: View = holder.getView(R.id.rl_times)
            mRlTimes.visibility =
                if (!binding.videoView.controller.isPlaying && !isStop) View.VISIBLE else View.GONE
        }

        override fun onExitClick() {}
    }

    /**
     * Both are lateinit; a play tap before they are set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoClickListener: (YtxPlayerView, Int, SubjectNews?) -> Unit
    lateinit var fetchVideoUrlListener: (YtxPlayerView, Int, SubjectNews?) -> Unit

    /**
     * 绑定视频封面
     */
    private fun bindVideoCover(
        videoPlayerView: YtxPlayerView,
        coverView: VideoCoverView,
        news: SubjectNews?
    ) {
        // Wires cover and player both ways, then loads bgImageUrl into the player's cover, with
        // the same placeholder for loading and error.
        coverView.setPlayerView(videoPlayerView)
        coverView.visibility = View.VISIBLE
        coverView.setControlView(videoPlayerView.controller)
        videoPlayerView.setOnBindPlayerListener(coverView)
        ImageLoader2.load(videoPlayerView.coverView)
            .load(news?.attributes?.bgImageUrl)
            .placeholder(R.mipmap.placeholder_video_cover)
            .error(R.mipmap.placeholder_video_cover)
            .into(videoPlayerView.coverView as ImageView)
    }

    private fun exitFullScreen() {
        FullScreenPlayerManager.getInstance().exitFullScreen(activity)
    }

    /**
     * Calls the base detach first. For video rows it does nothing in full screen, releases
     * everything when the holder has no position, and otherwise releases only that position.
     */
    open fun releaseVideo(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == TYPE_VIDEO) {
            if (fullScreenActive) {
              return
            } else if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                RecyclerPlayerManager.getInstance(activity)
                    .release()
            } else {
                RecyclerPlayerManager.getInstance(activity)
                    .release(holder.adapterPosition)
            }
        }
    }

    /**
     * Leaving the RecyclerView releases the shared player.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        RecyclerPlayerManager.getInstance(activity).release()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * 注册全屏视频播放回调
     */
    fun registerFullScreenListener() {
        // Needed for onCreatedFullScreenPlayerView to be called, and so for fullScreenActive to
        // become true.
        FullScreenPlayerManager.getInstance().setFullScreenListener(this)
    }

    /**
     * 暂停播放器
     */
    fun pausePlayback() {
        // Records whether video was playing before stopping, so resumePlayback restarts only that
        // case.
        wasPlaying = RecyclerPlayerManager.getInstance(activity).isPlaying
        RecyclerPlayerManager.getInstance(activity).stop()
    }

    /**
     * 恢复pausePlayback暂停前正在播放的视频
     */
    fun resumePlayback() {
        // The flag is cleared after use, so a second resume without a new pause starts nothing.
        if (wasPlaying) {
            RecyclerPlayerManager.getInstance(activity).start()
        }
        wasPlaying = false
    }

    /**
     * 如果视频播放器处于全屏状态，则退出全屏
     */
    fun exitFullScreenIfActive(): Boolean {
        // The result is read after exitFullScreen runs, so it reflects whatever
        // onAfterExitFullScreen has set by then.
        if (fullScreenActive) exitFullScreen()
        return fullScreenActive
    }

    /**
     * 释放所有资源
     */
    fun releaseAll() {
        //全屏回调记得释放
        FullScreenPlayerManager.getInstance().clearExitFullScreenListeners()
        RecyclerPlayerManager.getInstance(activity).release()
    }

    /**
     * Re-enables release on detach in releaseVideo.
     */
    override fun onAfterExitFullScreen() {
        fullScreenActive = false
    }


    /**
     * An empty list changes nothing. Quotes are merged by market plus symbol, then every row gets
     * the "updateStock" payload; bindPayloads ignores it on non-article rows.
     */
    fun updateStockCache(cacheList: ArrayList<Stock>) {
        if (cacheList.isEmpty()) {
            return
        }

        cacheList.forEach {
            stockMap[it.market + it.symbol] = it
        }
        for (i in 0 until itemCount) {
            notifyItemChanged(i, "updateStock")
        }
    }

    /**
     * 1、进入全屏播放
     * 2、左上角退出按钮
     */
    override fun onCreatedFullScreenPlayerView(fullScreenContainer: FrameLayout?, fullSp: YtxPlayerView?, index: Int) {
        // Uses index directly into data and sets fullScreenActive before building a full-screen
        // cover. The cover gets the same wiring as a list row and a play button matching the
        // current player state; fullSp must be non-null or the !! throws.
        val news = data[index] as SubjectNews
        fullScreenActive = true
        val coverView = VideoCoverView(activity, true)
        fullScreenContainer?.addView(coverView)
        //设置标题
        coverView.setFullScreenTitle(news.title)
        bindVideoCover(fullSp!!, coverView, news)
        val isPlaying =
            RecyclerPlayerManager.getInstance(activity).isPlaying
        coverView.setPlayBtnState(isPlaying)
        coverView.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onPlayClick() {
                // In full screen, play goes straight to the full-screen player's controller rather
                // than through playVideo.
                fullSp.controller?.play()
            }

            override fun onControlViewChanged(isStop: Boolean) {}
            override fun onCoverClick() {}
            override fun onExitClick() {
                exitFullScreen()
            }
        })
    }

    /**
     * Callbacks for the host: like taps, stock taps, video title taps, and article or comment
     * actions with isComment telling them apart.
     */
    interface SectionItemListener {
        fun onItemClick(position: Int, news: SubjectNews?)

        fun onStockClick(stock: Stock)

        /**
         * 点击
         */
        fun onNewsClick(news: SubjectNews?)

        /**
         * 点击文章或评论，isComment 为 true 时来自评论按钮
         */
        fun onNewsAction(news: SubjectNews?, isComment: Boolean)
    }


}
