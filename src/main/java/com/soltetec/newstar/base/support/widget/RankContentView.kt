/*
 * A ranking row that inflates its layout into itself. Its setters write a name and a profit string
 * into two MediumBoldTextView children, so both values follow that view's length limit and stroke.
 */
package com.soltetec.newstar.base.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.soltetec.newstar.base.R

/**
 * 排行版组件，展示名字和最近收益
 */
class RankContentView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_rank_content, this)
    }

    fun setName(name: String) {
        // The child is looked up by id on every call rather than cached.
        findViewById<MediumBoldTextView>(R.id.tv_user_name).text = name
    }

    fun setProfit(profit: String) {
        findViewById<MediumBoldTextView>(R.id.tv_bottom_profit).text = profit
    }
}
