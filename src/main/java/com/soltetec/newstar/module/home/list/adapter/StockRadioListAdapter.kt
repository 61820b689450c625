/*
 * Binds teacher entries to rows of the radio list. Each row shows a name and an introduction, with
 * "--" when either is empty, and a logo with rounded corners. Tapping a row opens the publisher
 * home and records a click event. The adapter holds its items as Any and casts each one to
 * TeacherInfo when binding. The holder looks up its views once, when it is created.
 */
package com.soltetec.newstar.module.home.list.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.sina.ggt.httpprovider.data.TeacherInfo
import com.sina.ggt.sensorsdata.SensorsDataHelper

class StockRadioListAdapter: BaseQuickAdapter<Any, StockRadioListAdapter.StockRadioListHolder>(R.layout.item_stock_radio_list) {

    override fun convert(helper: StockRadioListHolder, item: Any?) {
        // A null item passes the cast as null, but an item of any other type throws
        // ClassCastException.
        bindItem(helper, item as TeacherInfo?)
    }

    protected fun bindItem(helper: StockRadioListHolder, item: TeacherInfo?) {
        val defaultName = "--"
        // TextUtils.isEmpty treats null and "" the same, so a null item or a null name both show
        // "--".
        helper.authorNameView?.text = if (TextUtils.isEmpty(item?.name)) defaultName else item?.name
        helper.titleView?.text = if (TextUtils.isEmpty(item?.introduction)) defaultName else item?.introduction
        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // item bound to it now.
        helper.itemView?.setOnClickListener {
            PublisherHomeActivity.LAUNCHER.startFromNews(mContext, item!!.id, "audio", null)
            //神策埋点：电台主
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_radio_teacher").withParam("teacher_name", item?.name).withParam("teacher_id", item?.id).track()
        }

        helper.itemView?.let {
            // The radius of 20 is in pixels, and the same default icon is shown while the image
            // loads and when it fails.
            ImageLoader2.with(it.context)
                .load(item?.logo)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(20)))
                .placeholder(R.mipmap.icon_home_radio_default)
                .error(R.mipmap.icon_home_radio_default)
                .into(helper.avatarView!!)
        }
    }

    /**
     * Each view field is nullable because the holder can be built from a null view.
     */
    class StockRadioListHolder(view: View?): BaseViewHolder(view) {
        val avatarView: ImageView? = view?.findViewById(R.id.iv_avatar)
        val authorNameView: TextView? = view?.findViewById(R.id.tv_author_name)
       /**
        * This id comes from the com.soltetec.kepler R class, not this module's R.
        */
       val titleView: TextView? = view?.findViewById(com.soltetec.kepler.R.id.tv_title)
    }
}
