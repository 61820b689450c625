/*
 * Pages banner images through a ViewPager and auto-advances it with a main-thread Handler. setData
 * replaces the list, and because getItemPosition returns POSITION_NONE, every page is rebuilt.
 * startRolling and stopRolling post and remove one self-rescheduling task. Taps send a tracking
 * event before calling the listener.
 */
package com.soltetec.newstar.module.home.adapter

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.soltetec.newstar.R
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.sensorsdata.SensorsDataHelper

/**
 * Description: 轮播 banner 的 PagerAdapter，一页一张图，startRolling 后每 3 秒翻到下一页，末页之后回到首页。
 * position 为埋点中的 banner 位置。
 */
class BannerViewAdapter(private val viewPager: ViewPager, private val position: String) : PagerAdapter() {

    interface BannerClickListener {
        fun onBannerClick(bannerData: BannerData)
    }

    private val banners = ArrayList<BannerData>()
    private var listener: BannerClickListener? = null
    private var source: String = ""
    private var from: String = ""
    private var defaultImageRes: Int = R.mipmap.bg_me_banner_default
    private var rolling = false
    /**
     * Bound to the main looper, so rollTask touches the ViewPager on the main thread whoever calls
     * startRolling.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val rollTask = object : Runnable {
        override fun run() {
            // With one banner or none the page stays put, but the task keeps rescheduling. For
            // example, 3 banners at page 2 wrap to (2+1)%3 = 0.
            if (banners.size > 1) {
                viewPager.setCurrentItem((viewPager.currentItem + 1) % banners.size, true)
            }
            // Reposts itself on each run, so rolling continues until stopRolling calls
            // removeCallbacks.
            handler.postDelayed(this, ROLL_INTERVAL)
        }
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun setFrom(from: String) {
        this.from = from
    }

    fun setDefaultImageRes(resId: Int) {
        defaultImageRes = resId
    }

    fun setBannerClickListener(listener: BannerClickListener?) {
        this.listener = listener
    }

    fun setOnBannerClickListener(listener: BannerClickListener?) {
        setBannerClickListener(listener)
    }

    /**
     * A null list clears the pager.
     */
    fun setData(list: List<BannerData>?) {
        banners.clear()
        if (list != null) {
            banners.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Same as setData, like setBannerList.
     */
    fun setBanners(list: List<BannerData>?) {
        setData(list)
    }

    fun setBannerList(list: List<BannerData>?) {
        setData(list)
    }

    fun startRolling() {
        // Removing first keeps at most one pending rollTask, so repeated starts do not speed up
        // rolling.
        stopRolling()
        rolling = true
        handler.postDelayed(rollTask, ROLL_INTERVAL)
    }

    fun stopRolling() {
        rolling = false
        handler.removeCallbacks(rollTask)
    }

    /**
     * resume and pause are lifecycle-named aliases of startRolling and stopRolling.
     */
    fun resume() {
        startRolling()
    }

    fun pause() {
        stopRolling()
    }

    fun isRolling(): Boolean = rolling

    override fun getCount(): Int = banners.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /**
     * Makes the pager recreate every page after notifyDataSetChanged, so new data replaces stale
     * images.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val banner = banners[position]
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Glide.with(imageView).load(banner.image).placeholder(defaultImageRes).error(defaultImageRes).into(imageView)
        imageView.setOnClickListener {
            // rank is 1-based: the first banner reports rank "1".
            trackClick(banner, position)
            listener?.onBannerClick(banner)
        }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The page object is the ImageView itself, which matches isViewFromObject.
        container.removeView(`object` as View)
    }

    private fun trackClick(banner: BannerData, index: Int) {
        // The "position" param is the constructor's banner location, not the page index passed as
        // index.
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick").withElementContent("click_banner")
            .withParam("rank", (index + 1).toString())
            .withParam("title", banner.title)
            .withParam("url", banner.link)
            .withParam("position", position)
            .withParam("source", source)
            .withParam("from", from)
            .track()
    }

    companion object {
        private const val ROLL_INTERVAL = 3000L
    }
}
