package com.example.simulatetrade.buysell

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.example.simulatetrade.R

/**
 * 买卖页顶部的股票输入栏. It holds the code/name input (et_input), its clear icon (img_cancel),
 * the cancel text (tv_cancel), the optional-stocks button (rl_select) and the chosen stock
 * (rl_search_stock_show), all declared inside it in the page layout. Typing, focus, cancel, the
 * optional-stocks button and a tap on the chosen stock are reported to the
 * [OnCancelClickListener]; the page decides what is shown.
 */
class StockSearchInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnCancelClickListener {
        /** 点击已选股票, 切换为输入 */
        fun showKeyboard()

        /** 点击取消 */
        fun onSearchCancel()

        fun onSearchTextChanged(text: String)

        /** 点击自选股按钮 */
        fun onSearchOpen()

        fun onFocusChanged(hasFocus: Boolean)
    }

    private var listener: OnCancelClickListener? = null
    private var type: Int = 0   //0 买入  1 卖出

    private var input: EditText? = null
    private var clearView: View? = null
    private var cancelView: View? = null
    private var selectView: View? = null
    private var stockView: View? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        input = findViewById(R.id.et_input)
        clearView = findViewById(R.id.img_cancel)
        cancelView = findViewById(R.id.tv_cancel)
        selectView = findViewById(R.id.rl_select)
        stockView = findViewById(R.id.rl_search_stock_show)

        input?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                clearView?.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
                listener?.onSearchTextChanged(text)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        input?.setOnFocusChangeListener { _, hasFocus ->
            listener?.onFocusChanged(hasFocus)
        }
        clearView?.setOnClickListener {
            input?.setText("")
        }
        cancelView?.setOnClickListener {
            input?.setText("")
            listener?.onSearchCancel()
        }
        selectView?.setOnClickListener {
            listener?.onSearchOpen()
        }
        stockView?.setOnClickListener {
            // The chosen stock gives way to the input, ready for a new code.
            stockView?.visibility = View.GONE
            input?.visibility = View.VISIBLE
            input?.isFocusable = true
            input?.isFocusableInTouchMode = true
            input?.requestFocus()
            cancelView?.visibility = View.VISIBLE
            selectView?.visibility = View.GONE
            listener?.showKeyboard()
        }
    }

    /**
     * 0 买入, 1 卖出; the sell page draws the bar in its selected (sell) colours.
     */
    fun setType(type: Int) {
        this.type = type
        isSelected = type == 1
    }

    fun setInputCancelClick(listener: OnCancelClickListener?) {
        this.listener = listener
    }
}
