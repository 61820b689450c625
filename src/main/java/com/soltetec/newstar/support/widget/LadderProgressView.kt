/*
 * Draws a pill-shaped bar in two colors split by a slanted edge, with the left share's percentage
 * printed at the left end and the remainder at the right end. Attributes are read once at
 * construction, and onMeasure derives the corner radii from the measured height.
 * setLadderDraw(Float) stores progress and asks for a redraw, and each onDraw rebuilds the shapes
 * from it. At exactly 0 or 1 the whole pill takes one color; otherwise setLadderDraw(Canvas) draws
 * the left trapezoid and the right cap itself and leaves the right trapezoid in ladderPath for
 * onDraw to draw.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DensityUtils

class LadderProgressView(context: Context, attr: AttributeSet?, defStyle: Int) : View(context, attr, defStyle) {
    /**
     * Measured size, refreshed on each onMeasure and used for every path coordinate.
     */
    private var height: Float = 0.toFloat()
    private var width: Float = 0.toFloat()
    /**
     * Fraction of the bar given to the left color, expected in 0..1; only exactly 0 or 1 takes the
     * one-color branch.
     */
    private var progress: Float = 0.toFloat()
    private val ladderPath = Path()
    private var radius: Float = 0.toFloat()
    /**
     * Pixels (6 dp) subtracted from the split x when the right trapezoid's bottom edge is placed.
     */
    private var inset: Int = 0

    /**
     * Fill paint shared by all shapes; setLadderDraw sets its color before each draw.
     */
    private val mPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            color = leftBgColor
            isAntiAlias = true
        }
    }

    /**
     * Corner radii in Path.addRoundRect order (x,y pairs for top-left, top-right, bottom-right,
     * bottom-left): leftArray rounds only the left corners, rightArray only the right ones. They
     * are set in onMeasure, which the view system runs before drawing.
     */
    private lateinit var leftArray: FloatArray
    private lateinit var rightArray: FloatArray
    private var textColor: Int = Color.parseColor("#ffffff")
    private var leftBgColor: Int = Color.RED
    private var rightBgColor: Int = Color.BLUE
    private var textSize: Float = 40f
    private var slopeAngle: Int = 45
    /**
     * Minimum pixels kept for each color around the split; replaced by 50 dp at construction.
     */
    private var edgeOffset: Float = 130f
    private val rightPath = Path()
    private val paint: Paint by lazy { Paint() }

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    init {
        initAttributes(context, attr)
    }

    /**
     * Takes effect at the next draw, because mPaint's color is copied from these fields inside
     * setLadderDraw.
     */
    fun setLeftBgColor(color: Int) {
        leftBgColor = color
    }

    fun setRightBgColor(color: Int) {
        rightBgColor = color
    }

    private fun initAttributes(ctx: Context, attr: AttributeSet?) {
        inset = DensityUtils.dp2px(ctx, 6f)
        edgeOffset = DensityUtils.dp2px(ctx, 50f).toFloat()
        // Any attribute missing from XML keeps the fallback passed here, and the typed array is
        // recycled once reading is done.
        val ta = ctx.obtainStyledAttributes(attr, R.styleable.ladderView)
        textColor = ta.getColor(R.styleable.ladderView_ladderTextColor, Color.WHITE)
        // With no text size set this keeps the 40f default.
        textSize = ta.getDimension(R.styleable.ladderView_ladderTextSize, textSize)
        leftBgColor = ta.getColor(R.styleable.ladderView_ladderLeftColor, Color.RED)
        rightBgColor = ta.getColor(R.styleable.ladderView_ladderRightColor, Color.BLUE)
        slopeAngle = ta.getInt(R.styleable.ladderView_ladderAngle, 30)
        ta.recycle()
        paint.apply {
            textSize = this@LadderProgressView.textSize
            color = textColor
            textAlign = Paint.Align.CENTER
            textAlign = Paint.Align.CENTER
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Radii come from the measured height: a bar 60 px tall gets a radius of 30 and 30 px
        // rounded corners at both ends.
        height = this.measuredHeight.toFloat()
        width = this.measuredWidth.toFloat()
        radius = height / 2
        leftArray = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
        rightArray = floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f)


    }

    override fun onDraw(canvas: Canvas) {

        // The path is reused across draws, so it is reset first; after setLadderDraw it holds
        // either the whole pill or only the right trapezoid, and mPaint already has the matching
        // color.
        ladderPath.reset()
        this.setLadderDraw(canvas)
        ladderPath.close()
        canvas.drawPath(ladderPath, mPaint)

        drawLabels(canvas)
    }

    fun setLadderDraw(progress: Float) {

        this.progress = progress
        invalidate()
    }

    fun setLadderDraw(canvas: Canvas) {

        // Exact 0 or 1 fills the whole pill with one color: 1 gives leftBgColor, 0 gives
        // rightBgColor.
        if (progress == 0f || progress == 1f) {
            mPaint.color = if (progress == 1f) leftBgColor else rightBgColor
            val recF = RectF(0f, 0f, height / 2, height)
            ladderPath.addRoundRect(recF, leftArray, Path.Direction.CCW)
            ladderPath.moveTo(height / 2, 0f)
            ladderPath.lineTo(width - radius, 0f)
            val rightRecF = RectF(width - height / 2, 0f, width, height)
            ladderPath.addRoundRect(rightRecF, rightArray, Path.Direction.CCW)
            ladderPath.lineTo(width - radius, height)
            ladderPath.lineTo(radius, height)
            ladderPath.lineTo(radius, 0f)

        } else {
            mPaint.color = leftBgColor
            var leftWidth = progress * width
            // Clamp the split so each color keeps at least edgeOffset px. With width 1000 and
            // edgeOffset 150, progress 0.05 (50) becomes 150 and 0.9 (900) becomes 852. The labels
            // still use the unclamped progress.
            if (leftWidth < edgeOffset) {
                leftWidth = edgeOffset
            } else if (leftWidth > width - edgeOffset) {
                leftWidth = width - edgeOffset + 2
            }
            // tan(slope): the x shift per pixel of height. At 30° and height 40 the shift is about
            // 23.1 px.
            val slopeTan = Math.tan(Math.toRadians(slopeAngle.toDouble())) //根据声明的斜率算出x要偏移的距离
            val recF = RectF(0f, 0f, height / 2, height)
            ladderPath.addRoundRect(recF, leftArray, Path.Direction.CCW)
            ladderPath.moveTo(height / 2, 0f)
            ladderPath.lineTo(leftWidth, 0f)
            // The slanted edge runs from (leftWidth, 0) down and to the left, ending at leftWidth
            // - height*tan on the bottom edge.
            ladderPath.lineTo((leftWidth - height * slopeTan).toFloat(), height)
            ladderPath.lineTo(radius, height)
            ladderPath.close()
            // The left part is drawn now, so ladderPath can be reset and reused for the right
            // trapezoid.
            canvas.drawPath(ladderPath, mPaint)

            ladderPath.reset()
            mPaint.color = rightBgColor
            // The right trapezoid's slanted edge runs parallel to the left one, leaving a
            // horizontal gap of height*tan - inset. At height 60 and 30° that is 34.6 - 18, about
            // 16.6 px, when inset is 18.
            ladderPath.moveTo(leftWidth + (height * slopeTan).toFloat(), 0f)
            rightPath.reset()
            // The right rounded cap is built in its own path and drawn at once in rightBgColor.
            rightPath.moveTo(width - radius + 2, 0f)
            val recf = RectF(width - radius, 0f, width, height)
            rightPath.addRoundRect(recf, rightArray, Path.Direction.CCW)
            rightPath.close()
            canvas.drawPath(rightPath, mPaint)

            ladderPath.lineTo(width - radius, 0f)
            ladderPath.lineTo(width - radius, height)
            ladderPath.lineTo(leftWidth - inset, height)
            ladderPath.lineTo((leftWidth - inset + height * slopeTan).toFloat(), 0f) //inset = 第二段path左边的x偏移量
            // Not drawn here: onDraw closes and draws this trapezoid with mPaint, which still
            // holds rightBgColor.
            ladderPath.close()
        }
    }

    fun drawLabels(canvas: Canvas) {

        //阶梯图左侧文字
        val percent = (progress * 100).toInt()
        val leftStr = percent.toString() + "%"
        val rightStr = (100 - percent).toString() + "%"

        // The rect is exactly as wide as the text and starts at radius, so drawing at its center
        // with CENTER alignment puts the text's left edge at x = radius.
        val rect = Rect(radius.toInt(), 0, (radius + paint.measureText(leftStr)).toInt(), height.toInt())
        val fontMetrics = paint.fontMetrics
        val top = fontMetrics.top
        val bottom = fontMetrics.bottom
        //计算起始点Y轴（保持文字垂直居中）
        val baseLineY = (rect.centerY() - top / 2 - bottom / 2).toFloat()
        canvas.drawText(leftStr, rect.centerX().toFloat(), baseLineY, paint)


        //阶梯图右侧文字
        rect.set((width - paint.measureText(rightStr) - radius).toInt(), 0, (width - radius).toInt(), height.toInt())
        canvas.drawText(rightStr, rect.centerX().toFloat(), baseLineY, paint)

    }
}
