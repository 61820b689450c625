/*
 * Draws an animated hint. A hand bitmap slides from the right edge of the view to the left, and a
 * rounded strip, shaded from white to transparent, stretches behind it from the icon to the right
 * edge. The whole view fades in during each cycle, and both motions repeat forever. Width is half
 * the screen unless the parent gives an exact width, and height always equals the bitmap's. The
 * animation starts on attach and when the view becomes visible, and it is cancelled on detach or
 * when hidden.
 */
package com.soltetec.newstar.liveroom.support.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.soltetec.newstar.liveroom.R

/**
 * 直播间的引导提示
 */
class LiveRoomGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 图标的画笔
     */
    private val iconPaint: Paint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isAntiAlias = true
        paint.isDither = true
        paint
    }

    /**
     * 背景矩形的画笔
     */
    private val rectPaint: Paint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isAntiAlias = true
        paint.isDither = true
        paint
    }

    /**
     * Decoded once, on first access. Its size sets the measured height, the icon's start offset
     * and the strip's vertical extent.
     */
    private val iconBitmap: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_live_room_hand) }

    /**
     * 屏幕的一半
     */
    private var halfScreenWidth: Int = resources.displayMetrics.widthPixels / 2

    /**
     * 矩形
     */
    private val rect: RectF by lazy { RectF() }

    /**
     * 动画
     */
    private val animatorSet: AnimatorSet by lazy {
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet
    }

    /**
     * 图标的偏移量
     */
    private var iconOffsetX: Float = (halfScreenWidth - iconBitmap.width).toFloat()

    /**
     * Runs after the property initializers above, so the bitmap and halfScreenWidth are ready. The
     * strip's top is a fixed fraction of the icon height and its bottom is twice that, so the
     * strip is as tall as its top offset. Its left edge stays 0 until the animation moves it.
     */
    init {
        rect.top = iconBitmap.height * 0.06451613f
        rect.bottom = rect.top * 2
        rect.right = halfScreenWidth.toFloat()
        // The gradient is built once from the initial rect. Later changes to rect.left or to the
        // measured width do not move it, and CLAMP holds the end colors outside that span.
        rectPaint.shader = LinearGradient(rect.left, rect.top,
                rect.right, rect.bottom,
                Color.WHITE, Color.TRANSPARENT,
                Shader.TileMode.CLAMP)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Despite its name, specSize holds the width mode. Only EXACTLY replaces the half-screen
        // default; AT_MOST and UNSPECIFIED keep it.
        val specSize = MeasureSpec.getMode(widthMeasureSpec)
        if (specSize == MeasureSpec.EXACTLY) {
            halfScreenWidth = MeasureSpec.getSize(widthMeasureSpec)
        }
        // Puts the icon flush with the right edge; for example, width 540 and a 120px bitmap give
        // 420. A translate animator that is already built keeps the start value it captured.
        iconOffsetX = (halfScreenWidth - iconBitmap.width).toFloat()
        setMeasuredDimension(halfScreenWidth, iconBitmap.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The strip is drawn first, so the icon is painted over it.
        drawRectBackground(canvas)
        drawIcon(canvas)
    }

    private fun startAnimation() {
        // Once built, the set already holds its children, so later calls just restart it and add
        // no duplicate animators.
        if (animatorSet.childAnimations.isNotEmpty()) {
            animatorSet.start()
            return
        }
        // Each frame writes the new x into both the icon offset and the strip's left edge, then
        // invalidates to redraw.
        val translate = ValueAnimator.ofFloat(iconOffsetX, 0f)
        translate.repeatCount = ValueAnimator.INFINITE
        translate.addUpdateListener {
            iconOffsetX = it.animatedValue as Float
            rect.left = iconOffsetX
            invalidate()
        }
        // Animates the view's alpha property, so the strip and the icon fade in together on every
        // cycle.
        val alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        alpha.repeatCount = ValueAnimator.INFINITE
        animatorSet.apply {
            playTogether(translate, alpha)
            // Set after playTogether, so the 800ms duration applies to both children.
            duration = 800
            start()
        }
    }

    private fun drawIcon(canvas: Canvas) {
        canvas.drawBitmap(iconBitmap, iconOffsetX, 0f, iconPaint)
    }

    private fun drawRectBackground(canvas: Canvas) {
        // A corner radius of half the strip height gives it fully rounded ends.
        canvas.drawRoundRect(rect, (rect.bottom - rect.top) / 2, (rect.bottom - rect.top) / 2, rectPaint)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet.cancel()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 0 is View.VISIBLE. This also fires for visibility changes of ancestors, so hiding a
        // parent cancels the animation too.
        if (visibility == 0) {
            animatorSet.start()
        } else {
            animatorSet.cancel()
        }
    }
}
