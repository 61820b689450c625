/*
 * This list draws a list of IM conversations through an inner adapter that reads the conversations
 * field directly. init swaps in a new list, while refresh redraws the same conversation objects,
 * picking up their current last message and unread count. onMeasure makes the list take the full
 * height of its rows.
 */
package com.soltetec.newstar.module.message

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMTextMessageBody
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter

/**
 * The IM conversations of the message center: one row per conversation with its last message,
 * time and unread count. It shows the list given to init and redraws it on refresh. It takes the
 * height of all its rows, since it sits in a scrolling page.
 */
class ConversationListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListView(context, attrs) {

    /**
     * This is empty until init is called, so the adapter reports zero rows before then.
     */
    private var conversations: List<EMConversation> = emptyList()
    private val conversationAdapter = ConversationAdapter()

    init {
        adapter = conversationAdapter
    }

    fun init(conversations: List<EMConversation>) {
        this.conversations = conversations
        // The adapter has no copy of the list, so notifying it is enough to redraw from the new
        // one.
        conversationAdapter.notifyDataSetChanged()
    }

    fun refresh() {
        // No new list is given, so rows are rebuilt from the same conversation objects with
        // whatever they report now.
        conversationAdapter.notifyDataSetChanged()
    }

    /**
     * This uses the same index as the adapter's rows. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): EMConversation = conversations[position]

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Under AT_MOST with a very large size, ListView measures every row and takes their summed
        // height. A scrolling parent would otherwise leave it about one row high.
        val expanded = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expanded)
    }

    private inner class ConversationAdapter : BaseAdapter() {

        override fun getCount(): Int = conversations.size

        override fun getItem(position: Int): EMConversation = conversations[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused without a view holder, so every call looks up its views
            // again.
            val view = convertView
                ?: LayoutInflater.from(parent.context).inflate(R.layout.item_application_list_info, parent, false)
            val conversation = getItem(position)
            // Every row shows the same avatar drawable, and the conversation id stands in as its
            // name.
            view.findViewById<ImageView>(R.id.avatar).setImageResource(R.drawable.ic_home_bar_avatar_dark)
            view.findViewById<TextView>(R.id.name).text = conversation.conversationId()
            val lastMessage = conversation.lastMessage
            val body = lastMessage?.body
            // Only a text body is shown. Another message type, or no last message, leaves the line
            // empty.
            view.findViewById<TextView>(R.id.message).text = if (body is EMTextMessageBody) body.message else ""
            view.findViewById<TextView>(R.id.time).text =
                if (lastMessage == null) "" else DateFormatter.formatTime(lastMessage.msgTime)
            val unread = conversation.unreadMsgCount
            val unreadView = view.findViewById<TextView>(R.id.unread_msg_number)
            unreadView.visibility = if (unread > 0) View.VISIBLE else View.GONE
            // For example, 5 shows "5" and 150 shows "99+". An unread count of 0 hides the badge.
            unreadView.text = if (unread > 99) "99+" else unread.toString()
            return view
        }
    }
}
