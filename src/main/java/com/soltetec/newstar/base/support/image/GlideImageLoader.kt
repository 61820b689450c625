/*
 * Glide-backed ImageEngine. Each call builds a request bound to the image view's context and loads
 * it into the view. The rounded variants center-crop first and then round the corners, converting
 * the dp radius to pixels.
 */
package com.soltetec.newstar.base.support.image

import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.soltetec.android.kotlin.ext.dp2px

class GlideImageLoader : ImageEngine {

    override fun load(url: String?, imageView: AppCompatImageView) {
        Glide.with(imageView.context)
            .load(url)
            .into(imageView)
    }

    override fun loadRounded(url: String?, imageView: AppCompatImageView, radiusDp: Int) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bounds that
        // fill the view.
        Glide.with(imageView.context)
            .load(url)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(dp2px(radiusDp))
                )
            )
            .into(imageView)
    }

    override fun loadWithOptions(
        url: String?,
        imageView: AppCompatImageView,
        radiusDp: Int,
        placeholderResId: Int,
        errorResId: Int
    ) {
        val requestBuilder = Glide.with(imageView.context)
            .load(url)

        // 设置圆角
        if (radiusDp > 0) {
            // Only a positive radius adds the crop and corner transform; zero or a negative radius
            // loads the image without it.
            requestBuilder.apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(radiusDp))
                    )
            )
        }

        // placeholderResId is passed to placeholder(); errorResId is passed to error().
        requestBuilder.placeholder(placeholderResId)
        requestBuilder.error(errorResId)
            .into(imageView)
    }
}
