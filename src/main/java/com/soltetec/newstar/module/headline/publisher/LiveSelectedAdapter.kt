/*
 * Renders live-broadcast comments as list rows, one layout per row, and turns stock tags in the
 * text into links to a quote screen. convert casts each item to NewLiveComment and hands it to
 * bindComment. bindComment stores the row's views in shared fields, picks the image, JSON
 * text-image or plain-text renderer by messageType, scales the text, wires the stock links, then
 * chooses between the focus and comment containers using visibleMode. The view fields are
 * overwritten on every bind, so the show*, applyTextSize and setReplyStyle helpers act only on the
 * row currently being bound. imageUrls collects each image URL across all binds and feeds the
 * picture dialog.
 */
package com.soltetec.newstar.module.headline.publisher

import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.nortevio.support.core.utils.ScreenUtils
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.google.gson.Gson
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.getColor
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.base.support.widget.PatternTextView
import com.soltetec.newstar.module.newlive.support.MultiPictureDialog
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity
import com.soltetec.newstar.support.widget.RoundedImageView
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.TextImageJson
import java.util.Locale

class LiveSelectedAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_new_live_seleted) {

    /**
     * Reassigned at the start of each bindComment, so these point at the most recently bound row.
     */
    private lateinit var timeView: TextView
    private lateinit var tvTitle: TextView
    private lateinit var focusView: TextView
    private lateinit var titleView: PatternTextView
    private lateinit var subtitleView: PatternTextView
    private lateinit var parentCommentView: PatternTextView
    private lateinit var commentView: PatternTextView
    private lateinit var commentImage: RoundedImageView
    private lateinit var commentDivider: View
    /**
     * Parses the content of "text_json" messages into TextImageJson.
     */
    private val gson = Gson()
    /**
     * Shared by every row, in order of first bind; the picture dialog pages through this whole
     * list.
     */
    private val imageUrls = arrayListOf<String>()
    //0--聚焦模式，其他--普通模式
    private var visibleMode: Int? = 0

    /**
     * Each item in the data list must be a NewLiveComment, or the cast throws.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
        bindComment(helper, item as NewLiveComment)
    }

    /**
     * Returns the adapter's own list, so callers see later additions.
     */
    fun getImageUrls(): ArrayList<String> {
        return imageUrls
    }

    protected fun bindComment(helper: BaseViewHolder, item: NewLiveComment) {
        val rlFocus = helper.getView<RelativeLayout>(R.id.rl_focus_container)
        val rlComment = helper.getView<RelativeLayout>(R.id.rl_comment_container)
        timeView = helper.getView(com.soltetec.kepler.R.id.tv_time)
        commentImage = helper.getView(R.id.iv_comment)
        commentView = helper.getView(R.id.tv_comment)
        focusView = helper.getView(R.id.tv_live_focus)
        titleView = helper.getView(com.soltetec.kepler.R.id.tv_live_title)
        subtitleView = helper.getView(R.id.tv_sub_live_title)
        parentCommentView = helper.getView(R.id.tv_parent_comment)
        commentDivider = helper.getView(R.id.v_comment_divider)
        tvTitle = helper.getView(com.soltetec.kepler.R.id.tv_title)
        // BaseQuickAdapter routes taps on this child view to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.tv_live_focus)
        timeView.text = DateFormatter.formatTime(item.time)

        // Every message type other than "img" and "text_json" falls back to plain text.
        when (item.messageType) {
            "img" -> {
                showImageComment(item)
            }
            "text_json" -> {
                showTextImageComment(item)
            }
            else -> {
                showTextComment(item)
            }
        }

        //字体大小设置
        if (item.textSize.toInt() == 0){
            applyTextSize(1f)
        } else {
            applyTextSize(item.textSize)
        }

        //股票点击跳转
        commentView.setStockClickListener(object: PatternTextView.OnStockClickListener{
            override fun onStockClick(stockPatternText: String?) {
                openStockQuotation(commentView, stockPatternText!!)
            }
        })
        parentCommentView.setStockClickListener(object: PatternTextView.OnStockClickListener{
            override fun onStockClick(stockPatternText: String?) {
                openStockQuotation(commentView, stockPatternText!!)
            }
        })
        subtitleView.setStockClickListener(object: PatternTextView.OnStockClickListener{
            override fun onStockClick(stockPatternText: String?) {
                openStockQuotation(commentView, stockPatternText!!)
            }
        })
        titleView.setStockClickListener(object: PatternTextView.OnStockClickListener{
            override fun onStockClick(stockPatternText: String?) {
                openStockQuotation(commentView, stockPatternText!!)
            }
        })

        // The focus container can show only when visibleType is non-empty; otherwise the comment
        // container is used.
        if (StringUtils.isEmpty(item.visibleType)) {
            rlFocus.gone()
            rlComment.visible()

        } else {
            // visibleMode 0 shows the focus container; null or any other value shows the comment
            // container.
            visibleMode?.let {
                val mode = visibleMode
                if (mode != null && mode == 0) {
                    rlFocus.visible()
                    rlComment.gone()

                } else {
                    rlFocus.gone()
                    rlComment.visible()
                }
            } ?: let {
                rlFocus.gone()
                rlComment.visible()
            }
        }
        // Hides the vertical connector on the last row only; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (data.size - 1 == helper.adapterPosition) {
            val verticalView: View = helper.getView(R.id.iv_vertical)
            verticalView.invisible()
        } else {
            val verticalView: View = helper.getView(R.id.iv_vertical)
            verticalView.visible()
        }
    }

    private fun showImageComment(comment: NewLiveComment) {
        val screenWidth = ScreenUtils.getScreenWidth(commentImage.context)
        commentImage.visible()
        commentView.gone()
        parentCommentView.gone()
        titleView.gone()
        subtitleView.gone()

        // The content can hold several URLs joined by "###", and only the first is loaded;
        // "a.jpg###b.jpg" gives "a.jpg".
        val split = comment.content.split("###".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Requests an image the full screen width wide with height width/1.67; a 1080 px screen
        // gives (1080.1/1.67).toInt() = 646 px.
        Glide.with(commentImage.context)
                .load(split[0])
                .apply(RequestOptions().placeholder(R.mipmap.bg_live_hall_hold)
                        .override(screenWidth, ((screenWidth + 0.1f) / 1.67).toInt())
                        .error(R.mipmap.bg_live_hall_hold))
                .into(commentImage)

        // Opens the dialog on the shared list, positioned at this row's URL.
        commentImage.setOnClickListener {
            val dialog = MultiPictureDialog(commentImage.context)
            dialog.show(imageUrls, findIndex(imageUrls, split[0]))
        }
        // Each URL is added once, on its first bind; rebinds of the same row add nothing.
        // findIndex returns the first match.
        if (!imageUrls.contains(split[0])) imageUrls.add(split[0])
    }

    /**
     * Shows an image plus title, subtitle and body parsed from JSON content, and hides each part
     * whose value is empty.
     */
    private fun showTextImageComment(comment: NewLiveComment) {
        val screenWidth = ScreenUtils.getScreenWidth(commentImage.context)
        val displayMetrics = commentImage.context.resources.displayMetrics
        commentImage.visible()
        commentView.visible()
        titleView.visible()
        subtitleView.visible()

        // Empty content skips parsing and all of the text and image updates below.
        if (StringUtils.isEmpty(comment.content)) return
        val content = gson.fromJson(comment.content, TextImageJson::class.java)

        content?.let {
            if (!StringUtils.isEmpty(it.url)) {
                commentImage.visible()
                Glide.with(commentImage.context)
                        .load(it.url)
                        .apply(RequestOptions().placeholder(R.mipmap.bg_live_hall_hold)
                                .override(screenWidth, ((screenWidth + 0.1f) / 1.67).toInt())
                                .error(R.mipmap.bg_live_hall_hold))
                        .into(commentImage)
            } else {
                commentImage.gone()
            }

            // Sets 9 dp margins on the left, right and bottom and none on top; assigning
            // layoutParams back applies them.
            val params = commentImage.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9F, displayMetrics).toInt(),//left
                    0,//top
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9F, displayMetrics).toInt(),//right
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9F, displayMetrics).toInt()//bottom
            )
            commentImage.layoutParams = params

            commentView.setContentText(it.context)
            titleView.setContentText(it.title)
            subtitleView.setContentText(it.subTitle)

            titleView.setVisibility(if (StringUtils.isEmpty(it.title)) View.GONE else View.VISIBLE)
            subtitleView.setVisibility(if (StringUtils.isEmpty(it.subTitle)) View.GONE else View.VISIBLE)
            commentView.setVisibility(if (StringUtils.isEmpty(it.context)) View.GONE else View.VISIBLE)

            // In a reply, parentCommentView shows this message's own text and commentView shows
            // the quoted parent as "userName: content" in gray.
            if (comment.isReplyComment()) {
                setReplyStyle(commentView, true)
                var content = it.context
                // Keeps the text after the first full-width colon; "Ann：hi" gives "hi", and with
                // no colon indexOf is -1, so the whole text is kept.
                content = content.substring(content.indexOf("：") + 1)

                parentCommentView.setContentText(content)
                // A reply must carry parentInfo, or the !! throws.
                commentView.setContentText(comment.parentInfo!!.userName + ": " + comment.parentInfo!!.content)
                commentView.setTextColor(getColor(mContext, R.color.color_999999))
            } else {
                setReplyStyle(commentView, false)
                commentView.setTextColor(getColor(mContext, R.color.color_333333))
            }

            commentImage.setOnClickListener { v ->
                val dialog = MultiPictureDialog(commentImage.context)
                // Looks up the URL when tapped; findIndex falls back to 0 for an empty or missing
                // URL.
                dialog.show(imageUrls, findIndex(imageUrls, it.url))
            }
            if (!imageUrls.contains(it.url)) imageUrls.add(it.url)
        }
    }

    /**
     * Plain-text rows hide the image, title and subtitle and show only the body, with the same
     * reply handling as the JSON path.
     */
    private fun showTextComment(comment: NewLiveComment) {
        commentImage.gone()
        commentView.visible()
        titleView.gone()
        subtitleView.gone()

        //设置文字
        commentView.setContentText(comment.content)

        if (comment.isReplyComment()) {
            var content = comment.content
            setReplyStyle(commentView, true)
            content = content.substring(comment.content.indexOf("：") + 1)
            parentCommentView.setContentText(content)
            commentView.setContentText(comment.parentInfo!!.userName + ": " + comment.parentInfo!!.content)
            commentView.setTextColor(getColor(mContext, R.color.color_999999))
        } else {
            setReplyStyle(commentView, false)
            commentView.setTextColor(getColor(mContext, R.color.color_333333))
        }
    }

    /**
     * At scale 1.2 the time gets 14.4 and the other four views get (15*1.2).toInt() = 18, with the
     * fraction truncated.
     */
    private fun applyTextSize(scale: Float) {
        timeView.textSize = 12 * scale
        val pxSize = (15 * scale).toInt()
        titleView.setContentTextSize( 2,pxSize)
        subtitleView.setContentTextSize(2, pxSize)
        commentView.setContentTextSize( 2, pxSize)
        parentCommentView.setContentTextSize(2, pxSize)
    }

    /**
     * Splits a tag of the form marker + name + "(" + code + ")": the first character is dropped,
     * and "#Foo(SZ000001)" gives name "Foo", market "SZ" and symbol "000001".
     */
    private fun openStockQuotation(view: View, stockPatternText: String) {
        // 根据 (SZ000001)字符串 拆出股票代码
        val name = stockPatternText.substring(1, stockPatternText.indexOf("("))
        val code = stockPatternText.substring(stockPatternText.indexOf("(") + 1, stockPatternText.indexOf(")"))
        // Only codes starting with sh or sz, in any case, open the quote screen; all others are
        // ignored without a message.
        if (!code.toLowerCase(Locale.ROOT).startsWith("sh") && !code.toLowerCase(Locale.ROOT).startsWith("sz")) {
            return
        }
        val stock = Stock()
        stock.name = name
        stock.market = code.substring(0, 2)
        stock.symbol = code.substring(2)
        view.context.startActivity(QuotationDetailActivity.createIntent(commentView.context, stock, "broadcast"))
    }

    /**
     * Toggles the boxed reply look: 15/5 dp padding with a rounded background, and shows
     * parentCommentView; otherwise the padding and background are cleared and parentCommentView is
     * hidden.
     */
    private fun setReplyStyle(view: PatternTextView, isReply: Boolean) {
        if (isReply) {
            view.setPadding(15.dp2px(), 5.dp2px(), 15.dp2px(), 5.dp2px())
            view.setBackgroundResource(R.drawable.bg_live_comment_round)
            parentCommentView.visible()
        } else {
            view.setPadding(0, 0, 0, 0)
            view.background = null
            parentCommentView.gone()
        }
    }

    /**
     * Returns the first position that equals url, or 0 when url is empty or absent.
     */
    private fun findIndex(imageUrls: ArrayList<String>, url: String): Int {
        for (i in imageUrls.indices) {
            if (!StringUtils.isEmpty(url) && url == imageUrls[i]) {
                return i
            }
        }
        return 0
    }

    /**
     * notifyDataSetChanged rebinds every row so each one picks up the new mode.
     */
    fun setVisibleMode(mode: Int?) {
        this.visibleMode = mode
        notifyDataSetChanged()
    }
}
