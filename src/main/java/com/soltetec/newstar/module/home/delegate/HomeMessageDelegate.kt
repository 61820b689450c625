/*
 * Inflates the message strip, then on each onResume fetches home messages from HomeMessageProvider
 * and keeps only the first. The fetched item is stored in message, which the click handler reads
 * at tap time, and showMessage shows or hides the strip. The single subscription is cancelled
 * before each new fetch and on destroy.
 */
package com.soltetec.newstar.module.home.delegate

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.provider.feed.HomeMessageProvider
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.navigations.NavigationHelper
import com.sina.ggt.httpprovider.data.HomeMessageData
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Home message strip: shows the first home message; a tap opens its link. The strip is hidden
 * while there is no message.
 */
class HomeMessageDelegate(private val activity: FragmentActivity) : ViewDelegate<Presenter<*, *>>() {

    private lateinit var containerView: View
    private lateinit var messageView: TextView
    private val provider = HomeMessageProvider()
    private var subscription: Subscription? = null
    /**
     * Last fetched item, or null; an empty result clears it, so a later tap does nothing.
     */
    private var message: HomeMessageData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_home_message, container, false)
    }

    override fun onViewCreated(rootView: View, bundle: Bundle?) {
        super.onViewCreated(rootView, bundle)
        containerView = rootView.findViewById<View>(R.id.ll_message_container)!!
        messageView = rootView.findViewById<TextView>(R.id.tv_message)!!
        // Starts hidden so no empty strip shows before the first result arrives.
        containerView.visibility = View.GONE
        containerView.setOnClickListener {
            val link = message?.link
            // Items without a link ignore the tap.
            if (!TextUtils.isEmpty(link)) {
                NavigationHelper.openUrl(activity, link, message?.title, "main_message")
            }
        }
    }

    fun onResume() {
        loadMessages()
    }

    private fun loadMessages() {
        // Each resume replaces any request still running.
        cancelSubscriptions()
        subscription = provider.fetchFromSource()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<List<HomeMessageData>?>() {
                override fun onNext(list: List<HomeMessageData>?) {
                    // A null or empty list hides the strip by passing a null item.
                    showMessage(list?.firstOrNull())
                }
            })
    }

    private fun showMessage(data: HomeMessageData?) {
        message = data
        // The item is stored before this check, even when the strip ends up hidden.
        if (data == null || TextUtils.isEmpty(data.title)) {
            containerView.visibility = View.GONE
            return
        }
        containerView.visibility = View.VISIBLE
        messageView.text = data.title
    }

    fun cancelSubscriptions() {
        subscription?.unsubscribe()
        // Nulled so a second cancel does nothing.
        subscription = null
    }

    override fun onDestroy() {
        cancelSubscriptions()
        super.onDestroy()
    }
}
