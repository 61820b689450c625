/*
 * Supplies the count, the URLs and the square image views that a grid layout arranges.
 */
package com.soltetec.newstar.module.headline.viewpoint

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.soltetec.newstar.R

/**
 * Description: 观点配图九宫格的适配器。一张图时按 singleWidth 见方显示，多张时每行三张平分 width。
 */
class ImageBannerAdapter(
    private val context: Context,
    private val images: List<String?>,
    private val width: Int,
    private val singleWidth: Int
) {

    fun getCount(): Int = images.size

    fun getItem(position: Int): String? = images[position]

    /**
     * Side length in px of each image cell.
     */
    fun getItemSize(): Int = if (images.size == 1) singleWidth else width / 3

    fun createView(parent: ViewGroup, position: Int): ImageView {
        // For example, a width of 900 gives 300 px cells for several images, while a single image
        // uses singleWidth for both sides.
        val size = getItemSize()
        val imageView = ImageView(context)
        // Center crop fills the square cell without distortion.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams = ViewGroup.LayoutParams(size, size)
        // A failed load shows the same placeholder as loading.
        Glide.with(context).load(images[position])
            .placeholder(R.mipmap.placeholder_video_cover)
            .error(R.mipmap.placeholder_video_cover)
            .into(imageView)
        return imageView
    }
}
