/*
 * Binds ApplicationAndConcernInfo rows into item_application_list_info views for a
 * BaseQuickAdapter list. convert hands each row to bindItem, which fills the name, title, time and
 * unread marker, loads the avatar, and registers the row layout for child-click callbacks.
 */
package com.soltetec.newstar.module.message

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatter
import com.soltetec.newstar.module.ImageLoader2
import com.sina.ggt.httpprovider.data.ApplicationAndConcernInfo

class ApplicationListAdapter : BaseQuickAdapter<ApplicationAndConcernInfo, BaseViewHolder>(R.layout.item_application_list_info) {

    override fun convert(helper: BaseViewHolder, item: ApplicationAndConcernInfo) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: ApplicationAndConcernInfo) {
        val context = helper.itemView.context
        val avatarImg = helper.getView<ImageView>(R.id.avatar)
        val usernameView = helper.getView<TextView>(R.id.name)
        val timeView = helper.getView<TextView>(R.id.time)
        val messageView = helper.getView<TextView>(R.id.message)
        val unReadView = helper.getView<TextView>(R.id.unread_msg_number)

        usernameView.text = item.colName
        messageView.text = item.title
        // INVISIBLE rather than GONE keeps the time view's space in the layout, so rows with no
        // title stay aligned.
        if (TextUtils.isEmpty(item.title)) {
            timeView.visibility = View.INVISIBLE
        } else {
            timeView.visibility = View.VISIBLE
            timeView.text = DateFormatter.formatTime(item.showTime)
        }
        // A noRead value of exactly "1" hides the marker; any other value, null included, shows
        // it.
        if ("1" == item.noRead) {
            unReadView.visibility = View.GONE
        } else {
            unReadView.visibility = View.VISIBLE
            // The marker holds two spaces and no count, so it shows only as a badge.
            unReadView.text = "  "
        }

        // The avatar gets rounded corners with radius 20, and the same default icon is used while
        // loading and on failure.
        ImageLoader2.with(context!!).load(item.image).apply(RequestOptions.bitmapTransform(RoundedCorners(20))).placeholder(R.mipmap.icon_home_radio_default).error(R.mipmap.icon_home_radio_default).into(avatarImg)

        // Registers the row layout with the adapter, so taps on it reach the adapter's item-child
        // click listener rather than a listener set here.
        helper.addOnClickListener(R.id.list_itease_layout)
    }
}
