package com.example.simulatetrade.my.banner

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.example.simulatetrade.R
import com.sina.ggt.httpprovider.data.BannerData

/**
 * 我的模拟页的轮播banner: one image a page. While the pager is on screen and holds more than one
 * banner it turns to the next page every 3 seconds, wrapping after the last. A tap reports the
 * page's position and banner to the [BannerListener].
 */
class BannerViewAdapter(private val viewPager: ViewPager) : PagerAdapter() {

    companion object {
        private const val PLAY_INTERVAL = 3000L
    }

    private val banners = mutableListOf<BannerData>()
    private var listener: BannerListener? = null
    private var playing = false
    private val handler = Handler(Looper.getMainLooper())
    private val playTask = object : Runnable {
        override fun run() {
            if (banners.size > 1) {
                viewPager.setCurrentItem((viewPager.currentItem + 1) % banners.size, true)
            }
            handler.postDelayed(this, PLAY_INTERVAL)
        }
    }

    init {
        // A pager taken off the window stops turning pages.
        viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                refreshPlayState()
            }

            override fun onViewDetachedFromWindow(v: View) {
                playing = false
                handler.removeCallbacks(playTask)
            }
        })
    }

    fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    /**
     * A null list empties the pager.
     */
    fun setBanners(list: List<BannerData>?) {
        banners.clear()
        list?.let { banners.addAll(it) }
        notifyDataSetChanged()
        refreshPlayState()
    }

    /**
     * Plays while the pager is shown and has more than one banner, and stops otherwise, e.g. once
     * its page is hidden.
     */
    fun refreshPlayState() {
        val shouldPlay = viewPager.isShown && banners.size > 1
        if (shouldPlay == playing) {
            return
        }
        playing = shouldPlay
        handler.removeCallbacks(playTask)
        if (shouldPlay) {
            handler.postDelayed(playTask, PLAY_INTERVAL)
        }
    }

    override fun getCount(): Int = banners.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val banner = banners[position]
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        Glide.with(imageView)
            .load(banner.image)
            .placeholder(R.mipmap.simulate_banner_default)
            .error(R.mipmap.simulate_banner_default)
            .into(imageView)
        imageView.setOnClickListener {
            listener?.onBannerClick(position, banner)
        }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
