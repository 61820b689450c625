/*
 * Builds the search bar delegate at the top of a headline page. onCreateView inflates its layout.
 * onViewCreated finds the search box and the message dot, makes a tap on the search box open
 * SearchActivity with the constructor's source, and sets the dot once from RedDotUtil's count.
 * After that the dot only changes through onMessageCleared.
 */
package com.soltetec.newstar.module.headline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.module.message.reddot.RedDotUtil
import com.soltetec.newstar.module.search.SearchActivity

/**
 * Description: 页面顶部的搜索栏：点击搜索框进入搜索页（带上 source），右侧消息入口有未读时显示红点。
 * marker is the page that hosts the header.
 */
class HeadlineSearchHeader(
    private val activity: FragmentActivity,
    private val marker: HeadlineMarker,
    private val source: String
) : ViewDelegate<Presenter<*, *>>() {

    /**
     * Set in onViewCreated. Calling onMessageCleared before the view exists throws an
     * uninitialized-property error.
     */
    private lateinit var searchView: TextView
    private lateinit var messageDotView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_headline_search_header, container, false)
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        // The !! turns a missing id in the layout into an immediate failure here rather than
        // later.
        searchView = rootView.findViewById<TextView>(R.id.tv_search)!!
        messageDotView = rootView.findViewById<View>(R.id.iv_message_dot)!!
        searchView.setOnClickListener {
            activity.startActivity(SearchActivity.newIntent(activity, source))
        }
        // Visible only for a count above zero. The count is read once here, so later messages do
        // not show the dot until the view is created again.
        messageDotView.visibility = if (RedDotUtil.getRedDotCount() > 0) View.VISIBLE else View.GONE
    }

    /**
     * All messages were read: the red dot goes away.
     */
    fun onMessageCleared() {
        // Hides the dot regardless of RedDotUtil's count.
        messageDotView.visibility = View.GONE
    }
}
