package com.soltetec.newstar.liveroom.livemain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.soltetec.newstar.liveroom.LiveRoomView
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.NewLiveComment

/**
 * Hosts the live-room chat list. Every add method except addMessage scrolls to the newest item.
 */
class ChatListDelegate(private val activity: FragmentActivity) : ViewDelegate(), LiveRoomView {

    /**
     * Methods that scroll use the lateinit chat view, so they need onViewCreated to have run
     * first.
     */
    private val adapterLazy by lazy { ChatListAdapter() }

    private lateinit var chat: RecyclerView

    override fun getPresenter() = createPresenter()

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_room_delegate_chat_list, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chat = findViewById(R.id.rv_chat_list) as RecyclerView
        chat.adapter = chatListAdapter
    }

    fun createPresenter() = MultiaspectHotStocksPresenter(this)

    /**
     * Appends the message without scrolling, so the user's reading position stays where it is.
     */
    fun addMessage(message: NewLiveComment) {
        chatListAdapter.addData(message)
    }

    fun addMessageAndScroll(message: NewLiveComment) {
        chatListAdapter.addData(message)
        // After addData the list holds at least one item, so lastIndex is a valid position.
        val data = chatListAdapter.data
        chat.smoothScrollToPosition(data.lastIndex)
    }

    fun addMessages(messages: List<NewLiveComment>) {
        chatListAdapter.addData(messages)
        val data = chatListAdapter.data
        chat.smoothScrollToPosition(data.lastIndex)
    }

    fun addSystemAnnouncement(message: String) {
        // Announcements are appended to the same list as chat messages, marked only by
        // messageType.
        chatListAdapter.addData(NewLiveComment().apply {
            messageType = "system_announcement"
            content = message
        })
        val data = chatListAdapter.data
        chat.smoothScrollToPosition(data.lastIndex)
    }

    /**
     * 滚动到最后一条消息
     */
    fun scrollToLatest() {
        val data = chatListAdapter.data
        // lastIndex is -1 on an empty list, so the scroll is skipped in that case.
        if (data.isNotEmpty()) {
            chat.smoothScrollToPosition(chatListAdapter.data.lastIndex)
        }
    }

    fun refreshList() {
        chatListAdapter.notifyDataSetChanged()
    }

    fun getChatRecyclerView(): RecyclerView {
        return chat
    }

    private val chatListAdapter: ChatListAdapter
        get() = adapterLazy
}
