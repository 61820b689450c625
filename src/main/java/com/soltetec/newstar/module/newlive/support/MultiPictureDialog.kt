/*
 * Shows a list of image URLs full screen in a ViewPager, one image per page, with an index label
 * such as 2/5. Callers create the dialog and then call show(images, position). That call installs
 * a fresh adapter and page listener, picks the start page and then displays the dialog. Tapping
 * any image closes the dialog.
 */
package com.soltetec.newstar.module.newlive.support

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.soltetec.newstar.R

/**
 * 全屏看多张图片，左右滑动切换，点击关闭
 */
class MultiPictureDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    init {
        setContentView(R.layout.dialog_multi_picture)
        // Makes the dialog window fill the screen in both directions.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    fun show(images: List<String>, position: Int) {
        val pager = findViewById<ViewPager>(R.id.vp_pictures)
        val indexView = findViewById<TextView>(R.id.tv_picture_index)
        pager.adapter = PictureAdapter(images)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The label is one-based, so selecting page index 2 of 5 images shows 3/5.
                indexView.text = "${position + 1}/${images.size}"
            }
        })
        // An out-of-range start, such as 7 for 3 images or -1, falls back to page 0. An empty list
        // also gives 0; its label reads 1/0 but stays hidden.
        val current = if (position in images.indices) position else 0
        pager.currentItem = current
        indexView.text = "${current + 1}/${images.size}"
        // The index label appears only when there is more than one image to swipe between.
        indexView.visibility = if (images.size > 1) View.VISIBLE else View.GONE
        show()
    }

    private inner class PictureAdapter(private val images: List<String>) : PagerAdapter() {

        override fun getCount() = images.size

        /**
         * Each page is keyed by the ImageView itself: instantiateItem returns it and destroyItem
         * removes that same view.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A tap on any page closes the whole dialog.
            imageView.setOnClickListener { dismiss() }
            Glide.with(imageView).load(images[position]).into(imageView)
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }
}
