/*
 * Renders each live-room chat message as one row in a list. `convert` calls `bindComment`, which
 * looks at the message type to pick the text to show and what a tap on the row does. It then calls
 * `bindContent`, which picks the sender prefix and its colour, sets padding by fan card and passes
 * everything to `LiveRoomChatTextView`, along with a handler for stock tags in the text. The two
 * methods share the row's view and text through the `textView` and `displayText` fields, so they
 * must run in that order for the same holder.
 */
package com.soltetec.newstar.liveroom.livemain

import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorneza.data.Stock
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.base.provider.data.CommonType
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.support.widget.LiveRoomChatTextView
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.soltetec.newstar.module.newlive.util.LinkNewsParser
import com.sina.ggt.httpprovider.data.NewLiveComment
import com.sina.ggt.httpprovider.data.RecommendInfo

class ChatListAdapter() : BaseQuickAdapter<NewLiveComment, BaseViewHolder>(R.layout.live_room_item_chat) {

    /**
     * Points at the text view of the row currently being bound; every bind overwrites it, and
     * `bindContent` reads it later.
     */
    private var textView: LiveRoomChatTextView? = null
    /**
     * Body text chosen in `bindComment` and read by `bindContent`.
     */
    private var displayText: String = ""

    override fun convert(holder: BaseViewHolder, item: NewLiveComment) {
        bindComment(holder, item)
    }

    protected open fun bindComment(helper: BaseViewHolder, item: NewLiveComment) {
        val context = helper.itemView.context

        textView =
            helper.getView<LiveRoomChatTextView>(R.id.tv_content)
        // Rows are recycled, so the listener is cleared first; otherwise a plain text row would
        // keep the click action of the article, video or image-text row it was reused from.
        textView?.setOnClickListener(null)
        when (item.messageType) {
            "link_news" -> {
                // Parses the message content into a model whose `dataType` selects the branch: 3
                // opens an article, 4 opens a video room.
                val linkNewsModel = LinkNewsParser.parse(item.content)
                when (linkNewsModel.dataType) {
                    // 文章
                    3 -> {
                        textView?.setOnClickListener {
                            // Uses the first column code, or an empty string when the model has no
                            // column codes.
                            LiveRoomRouter.openNewsDetail(context, linkNewsModel.newsId, if (linkNewsModel.columnCode.isNotEmpty()) linkNewsModel.columnCode[0] else "", RecommendInfo().apply {
                                newsId = linkNewsModel.newsId
                                title = linkNewsModel.title
                            }, "broadcast")
                        }
                        displayText = "[文章]" + linkNewsModel.title
                    }
                    // 视频
                    4 -> {
                        textView?.setOnClickListener {
                            LiveRoomRouter.openRecommendRoom(context, linkNewsModel.newsId, "broadcast")
                        }
                        displayText = "[视频]" + linkNewsModel.title
                    }
                }
            }
            "follow" -> {
                displayText = " 关注了老师"
            }
            "text_json" -> {
                textView?.setOnClickListener {
                    // The row's context is cast to `FragmentActivity`, so the adapter must be used
                    // inside a `FragmentActivity` or this tap throws `ClassCastException`.
                    LiveRoomRouter.openAuthorPage(context as FragmentActivity, item.createUser, "broadcast_video", CommonType.FROM_LIVE_ROOM)
                }
                displayText = "[图文]"
            }
            "img" -> {
                displayText = "[图片]"
            }
            "enter" -> {
                displayText = " 进入直播间"
            }
            "share" -> {
                displayText = " 分享了直播"
            }
            "voice" -> {
                displayText = "[音频]"
            }
            else -> {
                // Any type not listed above, including plain chat, shows the raw message content.
                displayText = item.content
            }

        }


        bindContent(helper, item)
    }

    /**
     * Builds the sender prefix per action. `follow`, `enter` and `share` use the bare name plus
     * their own colour, because their body text starts with a space. `system_announcement` shows
     * no name. Everything else gets "name：". Teacher comments use `color_FFBF3F` for the body
     * instead of `color_7DDFFF`.
     */
    private fun bindContent(holder: BaseViewHolder, comment: NewLiveComment) {
        val defaultColorRes = R.color.color_7DDFFF
        val white = R.color.white
        val contentColorRes = if (comment.isTeacherComment()) R.color.color_FFBF3F else defaultColorRes
        var nameColorRes = white
        val action = comment.messageType
        var name: String = ""
        if (action == "follow") {
            name = displayNameOf(comment)
            nameColorRes = R.color.color_FF6C86
        } else if (action == "system_announcement") {
            nameColorRes = R.color.color_FFBF3F
        } else if (action == "enter") {
            nameColorRes = R.color.color_FFBF3F
            name = displayNameOf(comment)
        } else if (action == "share") {
            nameColorRes = R.color.color_FF9562
            name = displayNameOf(comment)
        } else {
            name = displayNameOf(comment) + "："
        }
        // Reply comments always end up with "name：", whatever their action chose above; for
        // example, an `enter` reply shows "name：" with the yellow name colour.
        if (comment.isReplyComment()) {
            name = displayNameOf(comment) + "："
        }

        // Rows with a fan card get a negative top padding (-2dp) and a 4dp left padding, instead
        // of 4dp top and 5dp left.
        val fan = comment.fanCard
        if (fan == null || fan.isEmpty()) {
            textView?.setPadding(
                dp2px(5), dp2px(4), dp2px(5),
                dp2px(4)
            )
        } else {
            textView?.setPadding(
                dp2px(4), dp2px(-2), dp2px(5),
                dp2px(4)
            )
        }

        textView?.setContent(name, displayText, contentColorRes, nameColorRes, comment)

        textView?.stockClickListener = object : LiveRoomChatTextView.StockClickListener {
            override fun onStockClick(info: String) {
                // `info` is read as one leading character, the name, then the symbol in
                // parentheses. For example, "#ABC(sh600000)" gives name "ABC" and symbol
                // "sh600000". Text without "(" or ")" makes `substring` throw.
                val name: String = info.substring(1, info.indexOf("("))
                val symbol: String = info.substring((info.indexOf("(") + 1), info.indexOf(")"));
                // Only symbols starting with sh or sz (any case) open a room. The first two
                // characters become the market, with their case kept, and the rest becomes the
                // symbol; "sh600000" gives market "sh" and symbol "600000".
                if (symbol.lowercase().startsWith("sh") || symbol.lowercase().startsWith("sz")) {
                    val stock = Stock()
                    stock.name = name
                    stock.market = symbol.substring(0, 2)
                    stock.symbol = symbol.substring(2)

                    val context = holder.itemView.context
                    LiveRoomRouter.openStockLiveRoom(context, stock, "broadcast")
                }
            }
        }
    }

    private fun displayNameOf(comment: NewLiveComment): String {
        return comment.displayName
    }

}
