/*
 * Shows the live-room chat in a RecyclerView whose adapter is created lazily on first use. The
 * chat field is only assigned in onViewCreated, so every method that scrolls or returns the list
 * expects the view lifecycle to have reached that point. Comments, sent comments, notices and
 * whole lists all go through the same adapter's addData.
 */
package com.soltetec.newstar.liveroom.livemain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.liveroom.R
import com.sina.ggt.httpprovider.data.NewLiveComment

/**
 * Hosts the live-room chat list. Every add method except addComment scrolls to the newest item.
 */
class ChatListDelegate(private val activity: FragmentActivity) : ViewDelegate<Presenter<*, *>>() {

    /**
     * The lazy delegate builds one ChatListAdapter per delegate on first access, whether that
     * comes from onViewCreated or an earlier add call.
     */
    private val adapterLazy by lazy { ChatListAdapter() }

    /**
     * A lateinit property, so reading it before onViewCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var chat: RecyclerView

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.live_room_delegate_chat_list, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chat = findViewById(R.id.rv_chat_list) as RecyclerView
        chat.adapter = chatListAdapter
    }


    fun addComment(message: NewLiveComment) {
        chatListAdapter.addData(message)
    }

    fun addSentComment(message: NewLiveComment) {
        chatListAdapter.addData(message)
        val data = chatListAdapter.data
        chat.smoothScrollToPosition(data.lastIndex)
    }

    /**
     * Unlike the single-item add methods, this guards the scroll, because adding an empty list to
     * an empty adapter leaves data.lastIndex at -1.
     */
    fun setComments(messages: List<NewLiveComment>) {
        chatListAdapter.addData(messages)
        val data = chatListAdapter.data
        if (data.isNotEmpty()) chat.smoothScrollToPosition(data.lastIndex)
    }

    fun addNotice(message: String) {
        // A notice has no separate item class. It is a NewLiveComment with the
        // "system_announcement" message type and the text as content.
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
    fun scrollToBottom() {
        // For an empty list lastIndex is -1, which is why the scroll sits behind the isNotEmpty
        // check.
        val data = chatListAdapter.data
        if (data.isNotEmpty()) {
            chat.smoothScrollToPosition(chatListAdapter.data.lastIndex)
        }
    }

    /**
     * Rebinds every visible row without changing the data, for callers that altered items in
     * place.
     */
    fun refreshLayout() {
        chatListAdapter.notifyDataSetChanged()
    }

    fun getRecyclerView(): RecyclerView {

        return chat
    }

    /**
     * Getter-only access point, so the lazy instance is reached under one name everywhere.
     */
    private val chatListAdapter: ChatListAdapter
        get() = adapterLazy
}
