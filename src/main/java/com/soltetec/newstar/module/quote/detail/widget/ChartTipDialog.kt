/*
 * Shows a bottom-anchored dialog, four fifths of the screen tall, that explains one of two chart
 * indicators chosen by the type string: "TJX" picks one layout and image, and any other value
 * picks the other. Only an exact "TJQ" also gets its description texts built from bold, colored
 * and inline-image spans. onCreate inflates the layout, keeps the container, button and bottom
 * views in fields, and wires the button to the optional callback. The collapsed flag is shared by
 * setCollapsed, show and onCreate, so a value set before the views exist is stored and applied
 * once onCreate runs.
 */
package com.soltetec.newstar.module.quote.detail.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.bumptech.glide.Glide
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.support.utils.OnlineConfigUtils

/**
 * 自定义dialog界面
 *
 */
class ChartTipDialog(context: Context,
                     private val type: String,
                     val onButtonClick: (() -> Unit)?
) : Dialog(context, R.style.LoginDialog) {
    /**
     * These view fields stay null until onCreate, so every use goes through a safe call.
     */
    private var containerLayout: LinearLayout? = null
    private var actionButton: TextView? = null
    private var bottomQuestionInfo: TextView? = null
    private var bottomLayout: LinearLayout? = null
    /**
     * Set before or after creation. The bottom layout reads it only once, in onCreate, while the
     * button and padding follow every setCollapsed call.
     */
    private var collapsed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            this.decorView.setPadding(0, 0, 0, 0)
            attributes.windowAnimations = R.style.userWindow
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(R.drawable.bg_chart_tjx_dialog)
            // Integer math truncates, so a 2000px screen gives a 1600px-tall window.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.displayMetrics.heightPixels * 4 /5)
        }
        // Anything other than "TJX", including an unknown type, falls back to the TJQ layout.
        val layoutId = if ("TJX" == type) R.layout.chart_tjx_layout else R.layout.chart_tjq_layout
        val contentView = LayoutInflater.from(context).inflate(layoutId, null, false)
        setContentView(contentView)

        val manualImage: ImageView = contentView.findViewById(R.id.manual_image)

        if ("TJQ" == type) {
            // 设置描述文字
            bindTjqText(contentView)
        }

        bottomQuestionInfo = contentView.findViewById(R.id.tv_bottom_question_info)

        val text = OnlineConfigUtils.getPrivacyText(context)
        // The layout's own text stays unless the online text is non-empty and is not the literal
        // string "null".
        if (!StringUtils.isEmpty(text) && "null" != text) {
            bottomQuestionInfo?.text = text
        }

        containerLayout = contentView.findViewById(R.id.container_layout)

        actionButton = contentView.findViewById(R.id.button)
        bottomLayout = contentView.findViewById(R.id.bottom_layout)

        actionButton?.setOnClickListener {
            onButtonClick?.let { it() }
        }

        bottomLayout?.visibility = if (collapsed) View.GONE else View.VISIBLE
        // Reapplies the flag now that the button and container exist, covering a setCollapsed call
        // made before creation.
        setCollapsed(collapsed)
        Glide.with(context)
            .asDrawable()
            .load(if ("TJX" == type) R.mipmap.chart_tjx else R.mipmap.chart_tjq)
            .into(manualImage)
    }

    /**
     * On the first show, the views are still null here, so only the flag is kept; onCreate, run by
     * super.show, then applies it.
     */
    override fun show() {
        setCollapsed(collapsed)
        super.show()
    }

    /**
     * Collapsed hides the button and drops the container's bottom padding from 70dp to 20dp.
     */
    fun setCollapsed(isCollapsed: Boolean) {
        collapsed = isCollapsed
        actionButton?.visibility = if (isCollapsed) View.GONE else View.VISIBLE
        val paddingBottom = if (collapsed) {
            DensityUtils.dp2px(context, 20f)
        } else {
            DensityUtils.dp2px(context, 70f)
        }
        this.containerLayout?.setPadding(0, 0, 0, paddingBottom)
    }

    private fun bindTjqText(contentView: View) {
        val descriptionText: TextView = contentView.findViewById(R.id.description_text)
        val text = context.resources.getString(R.string.tjq_description)
        val ssb = SpannableStringBuilder(text)
        // Bolds the first five characters of the resource whatever they say. A string shorter than
        // five characters makes setSpan throw IndexOutOfBoundsException.
        ssb.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        descriptionText.text = ssb

        val indicatorText1: TextView = contentView.findViewById(R.id.indicator_text)
        // With colorLoop true, a line is appended after the trailing newline. For this text, the
        // red span covers 7 to 9, green 10 to 12 and yellow 13 to 16.
        setColoredText(indicatorText1, "【一线】趋势：红涨，绿跌，黄震荡\n", true)

        bindIndicator3Text(contentView)

        val formulasText: TextView = contentView.findViewById(R.id.formulas_text)
        // trimMargin strips each line up to and including the leading bar, so the indentation does
        // not show.
        setColoredText(formulasText, """
            |1.趋势方向：红涨、绿跌、黄震荡
            |2. 趋势强弱：趋势靠近底轨强，趋势靠近上轨弱
            |3. 强弱转化：价高上轨转强，价低下轨转弱，中间属正常
            |4. 压力支撑：线在价上是压力，线在价下是支撑
    """.trimMargin(), false)

    }

    private fun bindIndicator3Text(contentView: View) {
        val indicatorText3: TextView = contentView.findViewById(R.id.indicator_3_text)
        // Each bracketed marker is exactly four characters, which is why every span below ends at
        // its start plus 4.
        val text = "趋势反转看 [红×] [绿×] ，趋势加强看 [红↑] [绿↓] ，回调反抽看 [红△] [绿△]（红涨绿降判趋势）"
        val ssb = SpannableStringBuilder(text)

        context?.run {
            val redErrorStartIndex = text.indexOf("[红×]")
            val greenErrorStartIndex = text.indexOf("[绿×]")
            val redUpStartIndex = text.indexOf("[红↑]")
            val greenDownStartIndex = text.indexOf("[绿↓]")
            val redAngleStartIndex = text.indexOf("[红△]")
            val greenAngleStartIndex = text.indexOf("[绿△]")

            // The image span covers the whole marker, so the bracketed text is drawn as the image
            // instead.
            ssb.setSpan(
                    DrawableSpan(this, loadDrawableWithBounds(R.mipmap.ic_red_error)),
                    redErrorStartIndex, redErrorStartIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                    DrawableSpan(this, loadDrawableWithBounds(R.mipmap.ic_green_erre)),
                    greenErrorStartIndex, greenErrorStartIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                    DrawableSpan(this, loadDrawableWithBounds(R.mipmap.ic_red_arrow_up)),
                    redUpStartIndex, redUpStartIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                    DrawableSpan(this, loadDrawableWithBounds(R.mipmap.ic_green_arrow_down)),
                    greenDownStartIndex, greenDownStartIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                    DrawableSpan(this, loadDrawableWithBounds(R.mipmap.ic_red_angle_up)),
                    redAngleStartIndex, redAngleStartIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                    DrawableSpan(this, loadDrawableWithBounds(R.mipmap.ic_green_angle_down)),
                    greenAngleStartIndex, greenAngleStartIndex + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        indicatorText3.text = ssb
    }

    /**
     * Only the first occurrence of each color word is colored. If a word is missing, indexOf gives
     * -1 and setSpan throws, so callers must include all three.
     */
    private fun setColoredText(textView: TextView, text: String, colorLoop: Boolean) {
        val ssb = SpannableStringBuilder(text)
        // 红涨
        val indexRedUp = text.indexOf("红涨")
        // 绿跌
        val indexGreenDown = text.indexOf("绿跌")
        // 黄震荡
        val indexYellowWig = text.indexOf("黄震荡")
        ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFE63535")),
                indexRedUp,
                indexRedUp + 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF02AC48")),
                indexGreenDown,
                indexGreenDown + 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFDCC000")),
                indexYellowWig,
                indexYellowWig + 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The appended line is added after the spans are set, so it stays uncolored.
        if (colorLoop) {
            ssb.append("【两轨】上下轨：趋势近底轨强，近上轨弱")
        }
        textView.text = ssb
    }

    /**
     * Sets the bounds to the intrinsic size so the image span has a size to measure and draw. A
     * null from ContextCompat is returned unchanged.
     */
    private fun loadDrawableWithBounds(res: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, res)
        drawable?.run {
            setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        return drawable
    }
}
