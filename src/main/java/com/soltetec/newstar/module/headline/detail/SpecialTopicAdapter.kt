/*
 * Shows a special-topic feed in a RecyclerView with three row layouts: article, video and an empty
 * placeholder. Each bind fills the shared author, title, time, comment and like views, then
 * branches into article binding (intro, picture, up to two related stocks) or video binding
 * (cover, duration, inline player). Stock rows are looked up in a map that callers fill through
 * updateStocks, so a row shows quotes only after that call and the redraw it triggers. Playback
 * goes through the activity-scoped RecyclerPlayerManager, and a full-screen flag set by
 * FullScreenPlayerManager callbacks decides whether detaching a row may release the player.
 */
package com.soltetec.newstar.module.headline.detail

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.hyphenate.im.chat.ApplicationHolder
import com.lzx.starrysky.manager.MusicManager
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.headline.publisher.model.SpecialTopicMultipleItem
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.support.utils.PhoneUtils2
import com.soltetec.newstar.support.widget.LikeStatusTextView
import com.soltetec.newstar.support.widget.VideoCoverView
import com.sina.ggt.httpprovider.data.RecommendInfo
import com.sina.ggt.httpprovider.data.SpecialTopicStock
import com.sina.ggt.ytxplayer.player.FullScreenPlayerManager
import com.sina.ggt.ytxplayer.player.RecyclerPlayerManager
import com.sina.ggt.ytxplayer.player.YtxPlayerView
import java.util.WeakHashMap
import org.jetbrains.anko.runOnUiThread

/**
 * Acts as its own full-screen listener for both the exit and the view-creation callbacks, and
 * starts with an empty list.
 */
class SpecialTopicAdapter(private val activity: Activity, private val showAuthor: Boolean) : BaseMultiItemQuickAdapter<SpecialTopicMultipleItem, BaseViewHolder>(emptyList()), FullScreenPlayerManager.ExitFullScreenListener, FullScreenPlayerManager.FullScreenListener {

    init {
        addItemType(SpecialTopicMultipleItem.articleType, R.layout.item_special_topic_article)
        addItemType(SpecialTopicMultipleItem.videoType, R.layout.item_special_topic_video)
        addItemType(SpecialTopicMultipleItem.noneType, R.layout.item_special_topic_none)

        //PlayerManager
        RecyclerPlayerManager.getInstance(activity).setNetworkMobileHint(false)
        VideoCoverView.setIsEnableTextureView(true)
        // The exit callback is registered at construction, but onCreatedFullScreenPlayerView is
        // only routed here after registerFullScreenListener is called.
        FullScreenPlayerManager.getInstance().addExitFullScreenListener(this)
    }

    /**
     * Holds the stock adapter most recently created in bindStockRecycler; being lateinit, it must
     * not be read before that method has created one.
     */
    private lateinit var tagAdapter: SpecialTopicStockAdapter

    /**
     * Keys are market and symbol joined with no separator, e.g. "sh" and "600000" give "sh600000";
     * parseStocks builds its lookup key in the same form from stockMarket and stockCode.
     */
    private val stockMap = HashMap<String, Stock>()

    /**
     * Weak keys let an entry disappear once its RecyclerView is no longer referenced elsewhere.
     */
    private val stockAdapters = WeakHashMap<RecyclerView, SpecialTopicStockAdapter?>()

    /**
     * These three lambdas are lateinit and are read only inside click handlers, so each must be
     * assigned before the matching click or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoClickListener: (YtxPlayerView, Int, RecommendInfo) -> Unit

    lateinit var fetchVideoUrlListener: (YtxPlayerView, Int, RecommendInfo) -> Unit

    lateinit var supportClickListener: (Int, RecommendInfo) -> Unit

    /**
     * Set true when a full-screen player view is created and false after exit; releaseVideoPlayer
     * leaves the player alone while it is true.
     */
    private var isFullScreen: Boolean = false

    private var wasPlaying: Boolean = false

    override fun convert(helper: BaseViewHolder, item: SpecialTopicMultipleItem) {
        bindItem(helper, item)
    }

    /**
     * A row leaving the window goes through releaseVideoPlayer, which also performs the base
     * detach handling.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        releaseVideoPlayer(holder)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SpecialTopicMultipleItem) {
        val recommendInfo = item.recommendInfo
        val itemView = helper.itemView
        val context = itemView.context
        // Placeholder rows have none of the shared views, so binding stops before any lookup.
        if (item.itemType == SpecialTopicMultipleItem.noneType) {
            return
        }
        //如果columnBean有数据就显示私家号的信息，否则正常显示作者信息
        var logo = ""
        var name = ""
        // Column data takes priority over the author, and the author counts only with status 1;
        // when neither applies both strings stay empty and the name shows as "--".
        if (recommendInfo.columnBeans != null && recommendInfo.columnBeans.size > 0) {
            logo = recommendInfo.columnBeans[0].image
            name = recommendInfo.columnBeans[0].name
        } else if (recommendInfo.author != null && recommendInfo.author.status == 1) {
            logo = recommendInfo.author.logo
            name = recommendInfo.author.name
        }
        // 显示作者信息
        if (showAuthor) {
            ImageLoader2.with(context)
                    .load(logo)
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
                    .into(helper.getView(R.id.iv_avatar))
            helper.setText(R.id.tv_name,if(TextUtils.isEmpty(name)) "--" else name)
            // With isShowColumn other than 1 but a status-1 author, the block is still shown,
            // carrying the column name and image picked above when columnBeans is non-empty.
            if (recommendInfo.isShowColumn == 1 && recommendInfo.columnBeans != null && recommendInfo.columnBeans.size > 0) {
                helper.getView<View>(R.id.ll_author)
                        .visibility = View.VISIBLE
            } else if (recommendInfo.author != null && recommendInfo.author.status == 1) {
                helper.getView<View>(R.id.ll_author)
                        .visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.ll_author)
                        .visibility = View.GONE
            }
        } else {
            helper.getView<View>(R.id.ll_author).visibility = View.GONE
        }

        //显示标题，发布时间
        helper.setText(R.id.tv_title, recommendInfo.title)
        helper.setText(R.id.tv_time, DateFormatter.formatTime(recommendInfo.showTime))

        // A zero count shows the plain label instead of a formatted number.
        helper.setText(R.id.tv_comment, if (recommendInfo.reviewCount == 0L) "评论" else NumberFormatter.formatCommentCount(recommendInfo.reviewCount))
        val likeView = helper.getView<LikeStatusTextView>(R.id.tv_like)
        likeView?.setLikeStatus(recommendInfo.praisesCount, recommendInfo.supports(), true)
        likeView?.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so it tracks
            // later moves of the row.
            supportClickListener.invoke(helper.layoutPosition, recommendInfo)
        }
        helper.addOnClickListener(R.id.tv_name)
        helper.addOnClickListener(R.id.iv_avatar)
        helper.addOnClickListener(R.id.tv_comment)

        when (item.itemType) {
            SpecialTopicMultipleItem.articleType -> {
                bindArticle(helper, recommendInfo)
            }

            SpecialTopicMultipleItem.videoType -> {
                bindVideo(helper, recommendInfo)
            }

            else -> {
                // Any other type falls back to article binding.
                bindArticle(helper, recommendInfo)
            }
        }
        // A topStatus of 0 hides the pin marker; every other value shows it.
        helper.getView<ImageView>(R.id.top_img).visibility = if (recommendInfo.topStatus == 0) View.GONE else View.VISIBLE
    }


    private fun bindArticle(helper: BaseViewHolder, recommendInfo: RecommendInfo) {
        helper.addOnClickListener(R.id.ll_article_layout)
        helper.addOnClickListener(R.id.iv_image)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // Recycled rows need the explicit GONE, or a previous row's intro would stay visible.
        if (recommendInfo.introduction.isNullOrEmpty()) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            helper.setText(R.id.tv_content, recommendInfo.introduction)
        }
        helper.setText(R.id.tv_read, "·" + NumberFormatter.formatCount(recommendInfo.hitCount) + "阅读")
        val ivImage = helper.getView<View>(R.id.iv_image)
        val articlePicture = recommendInfo.attribute?.wenzhangpeitu
        // The picture view is hidden when attribute is null or the picture URL is null or empty;
        // otherwise it is loaded center-cropped with 4-pixel rounded corners.
        ivImage.visibility = if (articlePicture.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!articlePicture.isNullOrEmpty()) {
            ImageLoader2.with(this.mContext)
                    .load(recommendInfo.attribute.wenzhangpeitu)
                    .placeholder(R.mipmap.ic_selected_research_report_default)
                    .error(R.mipmap.ic_selected_research_report_default)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(4)))
                    .into(helper.getView<ImageView>(R.id.iv_image))
        }

        bindStockList(helper, recommendInfo)
    }

    /**
     * Merges quotes into stockMap, so entries with the same market and symbol replace older ones;
     * a null or empty list returns without a redraw.
     */
    fun updateStocks(stocks: List<Stock>?) {
        if (stocks.isNullOrEmpty()) {
            return
        }
        for (stock in stocks) {
            stockMap[stock.market + stock.symbol] = stock
        }
        // Rebinding every row lets parseStocks pick up the new entries; a stock absent from the
        // map is simply left out of its row.
        notifyDataSetChanged()
    }

    private fun bindStockList(helper: BaseViewHolder, recommendInfo: RecommendInfo) {
        val rvStockList: RecyclerView = helper.getView(R.id.rv_stock_list)
        val stockList = recommendInfo.attribute?.stockList
        // Covers a null attribute as well as a null or empty stock list, and hides the list so a
        // recycled row shows no stale stocks.
        if (stockList.isNullOrEmpty()) {
            rvStockList.visibility = View.GONE
            return
        }
        rvStockList.visibility = View.VISIBLE
        bindStockRecycler(rvStockList, stockList)
    }

    /**
     * If stockAdapters has no adapter for this RecyclerView, it gets a horizontal
     * LinearLayoutManager and a fresh SpecialTopicStockAdapter; otherwise the parsed stocks go to
     * tagAdapter. In both cases stock clicks end in openStockDetail.
     */
    private fun bindStockRecycler(recyclerView: RecyclerView, json: String) {
        val stocks = parseStocks(json)
        recyclerView.visibility = View.VISIBLE
        val adapter = stockAdapters[recyclerView]

        if (adapter == null) {
            recyclerView.layoutManager = LinearLayoutManager(ApplicationHolder.context, RecyclerView.HORIZONTAL, false)
            tagAdapter = SpecialTopicStockAdapter().apply {
                setNewData(stocks)
            }
            recyclerView.adapter = tagAdapter
            stockAdapters[recyclerView] = adapter
        } else {
            tagAdapter.setNewData(stocks)
        }
        tagAdapter.setOnStockClickListener(this::openStockDetail)
    }

    /**
     * Turns the stock JSON into Stock objects taken from stockMap, so the result is limited to
     * stocks already supplied through updateStocks.
     */
    private fun parseStocks(json: String?): List<Stock> {
        var specialTopicStocks: List<SpecialTopicStock>? = ArrayList()
        val stocks = ArrayList<Stock>()
        try {
            // Malformed JSON is swallowed and leaves the empty list; a null result from the parser
            // is skipped by the check below.
            specialTopicStocks = JSONObject.parseArray(json, SpecialTopicStock::class.java)
        } catch (e: Exception) {
        }

        // 最多取两只股票
        if (specialTopicStocks != null) {
            for (specialTopicStock in specialTopicStocks) {
                val symbol = specialTopicStock.stockMarket + specialTopicStock.stockCode
                val stock = stockMap[symbol]
                // Matches are kept in JSON order and the loop stops at two, so three listed stocks
                // that are all in the map yield only the first two.
                if (!TextUtils.isEmpty(symbol) && stock != null) {
                    stocks.add(stock)
                    if (stocks.size == 2) {
                        break
                    }
                }
            }
        }
        return stocks
    }

    private fun openStockDetail(stock: Stock) {
        // Edits the Stock in place, and that object is the instance held in stockMap; each prefix
        // is removed wherever it occurs, e.g. "sh600000" becomes "600000".
        stock.symbol = stock.symbol.replace("sh", "")
        stock.symbol = stock.symbol.replace("sz", "")
        stock.symbol = stock.symbol.replace("hk", "")
        stock.exchange = stock.market
        // Both Hong Kong market codes become market "HKSE" with exchange "HKEX"; other markets
        // keep their exchange equal to the market.
        if ("hk" == stock.market || "HKSE" == stock.market) {
            stock.market = "HKSE"
            stock.exchange = "HKEX"
        }

        mContext.startActivity(QuotationDetailActivity.createIntent(mContext, stock, "zhuanti_lanmu_list"))
    }

    private fun bindVideo(helper: BaseViewHolder, recommendInfo: RecommendInfo) {
        val context = helper.itemView.context
        helper.addOnClickListener(R.id.tv_title)
        val videoDurationSec = recommendInfo.attribute?.videoDuration
        // A null or empty duration becomes 0 seconds before formatting.
        val videoDuration = if (videoDurationSec.isNullOrEmpty()) 0f else videoDurationSec?.toFloat()
        helper.setText(R.id.tv_duration, PhoneUtils2.formatDuration(videoDuration ?: 0f))
        helper.setText(R.id.tv_times, context.getString(R.string.video_play_times, NumberFormatter.formatCount(recommendInfo.hitCount)))
        val container = helper.getView<View>(R.id.video_container)
        val containerLp = container.layoutParams as LinearLayout.LayoutParams
        // The 16:9 height uses integer division, e.g. a first screen dimension of 1080 minus 87
        // pixels for 29dp gives 993 / 16 = 62, times 9 = 558 pixels.
        containerLp.height = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dp2px(context, 29f)) / 16 * 9
        container.layoutParams = containerLp

        val videoView: YtxPlayerView = helper.getView(R.id.video_view)
        val videoController: VideoCoverView = helper.getView(R.id.video_controller)
        bindVideoCover(videoView, videoController, recommendInfo)
        videoController.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onPlayClick() {
                // If the URL is already known or videoSource is "1", playback starts at once;
                // otherwise fetchVideoUrlListener gets the player, position and item. Without an
                // attribute, playVideo runs with an empty URL.
                if (recommendInfo.attribute != null) {
                    //videoSource 为 1 时不请求播放地址，直接播放
                    if (recommendInfo.isLoadedVideoUrl || recommendInfo.attribute.videoSource == "1") {
                        playVideo(videoView, helper.adapterPosition, recommendInfo.attribute.articleVideo)
                    } else {
                        fetchVideoUrlListener.invoke(videoView, helper.layoutPosition, recommendInfo)
                    }
                } else {
                    playVideo(videoView, helper.adapterPosition, "")
                }
                // Fires after every play click, whichever branch ran above.
                videoClickListener.invoke(videoView, helper.adapterPosition, recommendInfo)
            }

            override fun onCoverClick() {
            }


            override fun onPlayStateChanged(isPlayingAd: Boolean) {
                val timesContainer = helper.getView<View>(R.id.rl_times)
                // The play-count overlay shows only after playback has ended.
                val playEnd = videoView.getController().isPlayEnd
                timesContainer.visibility = if (playEnd) View.VISIBLE else View.GONE
            }

            override fun onBackClick() {
            }
        })

    }

    /**
     * Links controller and player both ways and loads the cover; a null attribute passes a null
     * URL to the loader.
     */
    private fun bindVideoCover(videoView: YtxPlayerView, videoController: VideoCoverView, recommendInfo: RecommendInfo) {
        videoController.setPlayerView(videoView)
        videoController.visibility = View.VISIBLE
        videoController.setControlView(videoView.getController())
        videoView.setOnBindPlayerListener(videoController)
        val requestBuilder = ImageLoader2.with(activity)
                .load(recommendInfo.attribute?.bgImageUrl)
                .placeholder(R.mipmap.placeholder_video_cover)
                .error(R.mipmap.placeholder_video_cover)
        // The cast requires coverView to be an ImageView; any other view type throws
        // ClassCastException.
        requestBuilder.into(videoView.coverView as ImageView)
    }

    fun playVideo(playerView: YtxPlayerView, position: Int, videoUrl: String) {
        // position indexes mData directly, so it must be a valid data index.
        val recommendItem = mData[position]
        recommendItem.recommendInfo.attribute?.articleVideo = videoUrl
        // Saving the URL and the loaded flag on the item makes the next play click on this row
        // skip the fetch.
        recommendItem.recommendInfo.isLoadedVideoUrl = true
        // The call on MusicManager is posted to the UI thread before this player is bound and started.
        if (MusicManager.getInstance().isPlaying()) {
            playerView.context?.runOnUiThread {
                MusicManager.getInstance().pauseMusic()
            }
        }
        // The player is bound to the position first, then given the URL, then started.
        RecyclerPlayerManager.getInstance(activity).bindPlayerView(playerView, position)
        RecyclerPlayerManager.getInstance(activity).setUriParam(videoUrl)
        RecyclerPlayerManager.getInstance(activity).start()
    }

    override fun onAfterExitFullScreen() {
        isFullScreen = false
    }

    /**
     * Builds a full-screen controller inside the container supplied by FullScreenPlayerManager and
     * wires it to the same item's data.
     */
    override fun onCreatedFullScreenPlayerView(container: FrameLayout, playerView: YtxPlayerView, position: Int) {
        val recommendItem = mData[position]
        val recommendInfo = recommendItem.recommendInfo
        isFullScreen = true
        val videoController = VideoCoverView(activity, true)
        container.addView(videoController)
        videoController.setFullScreenTitle(recommendInfo.title)
        bindVideoCover(playerView, videoController, recommendInfo)
        // The play button starts in step with the inline player's current state.
        videoController.setPlayBtnState(RecyclerPlayerManager.getInstance(activity).isPlaying)
        videoController.setCoverPlayListener(object : VideoCoverView.CoverPlayListener {
            override fun onPlayClick() {
                playerView.controller?.play()
            }

            override fun onBackClick() {
                exitFullScreen()
            }

            override fun onCoverClick() {
            }

            override fun onPlayStateChanged(isPlayingAd: Boolean) {
            }
        })

    }

    private fun exitFullScreen() {
        FullScreenPlayerManager.getInstance().exitFullScreen(activity)
    }

    /**
     * Callable from outside as well as from the detach callback, and it always runs the base
     * detach handling first.
     */
    fun releaseVideoPlayer(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == SpecialTopicMultipleItem.videoType) {
            if (isFullScreen) {
                return
            }
            // -1 means the holder no longer has an adapter position, so every position is
            // released; otherwise only this row's player is released.
            if (holder.adapterPosition == -1) {
                RecyclerPlayerManager.getInstance(activity).release()
            } else {
                RecyclerPlayerManager.getInstance(activity).release(holder.layoutPosition)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Once the adapter leaves the RecyclerView, every video this manager holds is released.
        RecyclerPlayerManager.getInstance(activity).release()
    }

    fun registerFullScreenListener() {
        // Needed for onCreatedFullScreenPlayerView to be called on this adapter.
        FullScreenPlayerManager.getInstance().setFullScreenListener(this)
    }

    fun stopPlayerKeepingState() {
        // The playing state is read before stopping, since stop would change it.
        wasPlaying = RecyclerPlayerManager.getInstance(activity).isPlaying
        RecyclerPlayerManager.getInstance(activity).stop()
    }

    /**
     * Requests an exit only when full screen and returns the flag as read after that request.
     */
    fun exitFullScreenIfActive(): Boolean {
        if (isFullScreen) {
            exitFullScreen()
        }
        return isFullScreen
    }

    /**
     * 直接释放播放器
     * */
    fun releasePlayer() {
        // Releases every position without the full-screen check that releaseVideoPlayer applies.
        RecyclerPlayerManager.getInstance(activity).release()
    }
}
