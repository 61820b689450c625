/*
 * Produces a blurred bitmap for Glide in three steps. First it crops the centered part of the
 * source, sized by scale, and draws it onto a pooled bitmap the size of the source. It then
 * shrinks that bitmap by downSampling into a second pooled ARGB_8888 bitmap and blurs it with
 * radius. RenderScript does the blur from JELLY_BEAN_MR2 on, and FastBlur takes over on older
 * versions or when RenderScript throws. key() joins the three parameters, and equality, hash and
 * the disk cache key all come from it, so instances with equal values share cache entries.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.renderscript.RSRuntimeException
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import jp.wasabeef.glide.transformations.BitmapTransformation
import jp.wasabeef.glide.transformations.internal.FastBlur
import jp.wasabeef.glide.transformations.internal.RSBlur
import java.security.MessageDigest

/**
 * Crops the center of the image by [scale], downsamples it by [downSampling] and blurs it with [radius].
 */
class BlurTransformation(private val scale: Float,
                         private val radius: Int,
                         private val downSampling: Int): BitmapTransformation() {

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val config = toTransform.config
        // A source bitmap with no config falls back to ARGB_8888 for the pooled copy.
        val bitmap = pool.get(toTransform.width, toTransform.height, config
                ?: Bitmap.Config.ARGB_8888).apply {
            setHasAlpha(true)
            val canvas = Canvas(this)
            // Example: for a 400x300 source with scale 0.5, the crop is 200x150 with insets 100
            // and 75, stretched to fill 400x300. A scale of 1 copies the whole image.
            val width = (toTransform.width * scale).toInt()
            val height = (toTransform.height * scale).toInt()
            val horizontalInset = (toTransform.width - width) / 2
            val verticalInset = (toTransform.height - height) / 2
            canvas.drawBitmap(toTransform, Rect(horizontalInset, verticalInset, width + horizontalInset, height + verticalInset), Rect(0, 0, this.width, this.height), null)
        }
        // These are integer divisions, so with downSampling 12 a 400x300 source gives a 33x25
        // result. A downSampling of zero throws ArithmeticException.
        val scaledWidth = toTransform.width / downSampling
        val scaledHeight = toTransform.height / downSampling
        val bitmapToProcess = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmapToProcess)
        // The canvas scale maps the full-size bitmap onto the smaller one, and FILTER_BITMAP_FLAG
        // smooths the shrink.
        canvas.scale(1.0f / downSampling, 1.0f / downSampling)
        val paint = Paint()
        paint.flags = (Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                RSBlur.blur(context, bitmapToProcess, radius)
            } catch (e : RSRuntimeException) {
                FastBlur.blur(bitmapToProcess, radius, true)
            }
        } else {
            FastBlur.blur(bitmapToProcess, radius, true)
        }
    }

    /**
     * For example, BlurTransformation(1f, 10, 12) gives "1.0,10,12".
     */
    fun key(): String {
        return scale.toString() + "," + radius + "," + downSampling
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.key() == key()

    override fun hashCode(): Int = key().hashCode()
}
