/*
 * Lays out a news item's images in one row, rounding only the outer corners so the row reads as a
 * single rounded block. Each cell's look depends on its position: the first cell rounds its left
 * corners, the last cell rounds its right corners, and the cells between are square. Glide is
 * called directly for the two rounded cases, and the project's loadWithOptions helper handles the
 * square ones.
 */
package com.soltetec.newstar.module.headline.topnews.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.image.loadWithOptions
import com.soltetec.newstar.databinding.RatioImageBinding
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 标题党-多图的adapter
 */
class TopNewsMoreImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.top_news_feed_image_item, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        loadImage(helper, item)
    }

    /**
     * 第一张：左圆角
     * 最后一张：右圆角
     * 中间的：直角
     */
    private fun loadImage(helper: BaseViewHolder, image: String?) {
        // Binds to the already inflated top_news_feed_image_item view instead of inflating a new
        // one.
        val binding = RatioImageBinding.bind(helper.itemView)

        // Branches are checked in order, so position 0 wins over the last-item case. Example: 3
        // images give left, square, right; a single image is rounded on the left only.
        when (helper.adapterPosition) {
            0 -> {
                // CenterCrop runs before the rounding, so the 4dp left corners (margin 0) are cut
                // from the cropped image; the placeholder and error drawables match that shape.
                Glide.with(binding.root.context)
                    .load(image)
                    .apply(
                        RequestOptions()
                        .transform(CenterCrop(),
                            RoundedCornersTransformation(
                                dp2px(4),
                                0,
                                RoundedCornersTransformation.CornerType.LEFT)
                        )
                    )
                    .placeholder(R.drawable.sp_placeholder_4radius_left)
                    .error(R.drawable.sp_placeholder_4radius_left)
                    .into(binding.image)
            }
            // itemCount is read at bind time, so which cell counts as last depends on the list
            // size when that cell is bound.
            itemCount - 1 -> {
                Glide.with(binding.root.context)
                    .load(image)
                    .apply(
                        RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                dp2px(4),
                                0,
                                RoundedCornersTransformation.CornerType.RIGHT)
                        )
                    )
                    .placeholder(R.drawable.sp_placeholder_4radius_right)
                    .error(R.drawable.sp_placeholder_4radius_right)
                    .into(binding.image)
            }
            else -> {
                // Middle cells pass corner 0 and use the square placeholder, so no edge of the row
                // is rounded.
                binding.image.loadWithOptions(
                    image,
                    corner = 0,
                    placeholder = R.drawable.sp_placeholder_0radius,
                    error = R.drawable.sp_placeholder_0radius
                )
            }
        }
    }
}
