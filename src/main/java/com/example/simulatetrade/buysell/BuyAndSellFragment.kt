/*
 * Implements a buy-or-sell order entry screen for simulated trading, where the "type" argument
 * fixes buy (0) or sell behaviour for the whole screen. A stock can be chosen from search results,
 * popups, the hot-stock or holding panels, or EventBus events, and every route funnels into
 * loadQuoteAndHold. That method resets the inputs, resubscribes the quote socket and can ask the
 * presenter for holdings. Quote updates return as StockItem events that refresh the limit prices,
 * the five-level order view and the default price, while holdings results fill holderData, from
 * which updateCanBuySell derives maxBuyCount and maxSellCount. submitOrder validates against those
 * values and limits, asks for confirmation, then submitDelegation sends the order through the
 * presenter, whose BuySellView callbacks report the outcome.
 */
package com.example.simulatetrade.buysell

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.nortevio.appframework.LazyFragment
import com.nortevio.ngt.quotation.utils.QuotationFormatter
import com.nortevio.support.core.utils.DecimalUtil
import com.nortevio.support.core.utils.ToastUtils
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardEventHelper
import com.nortevio.ytxemotionkeyboard.keyboardevent.KeyboardShowCondition
import com.example.simulatetrade.R
import com.example.simulatetrade.adapter.HoldAdapter
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.buysell.custom.FiveOrderView
import com.example.simulatetrade.buysell.holdhot.HoldHotFragment
import com.example.simulatetrade.buysell.model.StockHolder2
import com.example.simulatetrade.buysell.popup.DelegationPopup
import com.example.simulatetrade.buysell.popup.OrderConfirmDialog
import com.example.simulatetrade.buysell.popup.StockSearchPopup
import com.example.simulatetrade.buysell.search.SimSearchResultFragment
import com.example.simulatetrade.dialog.MessageDialog
import com.example.simulatetrade.dialog.ResetAccountDialog
import com.example.simulatetrade.my.HoldFragment2
import com.example.simulatetrade.utils.EventTracker
import com.lorneza.data.Stock
import com.lorneza.socketprovider.AuthClient
import com.lorneza.socketprovider.QuoteSubscription
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.lib.common.util.number.BigDecimalUtil
import com.soltetec.newstar.base.hotstock.StockItem
import com.soltetec.newstar.base.support.util.StockUtils
import com.soltetec.newstar.base.utils.KeyboardUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.search.StockBean
import com.sina.ggt.httpprovider.data.simulatetrade.HolderData
import java.math.BigDecimal
import kotlinx.android.synthetic.main.buy_sell_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click, popup, search-input and five-order listener, and the BuySellView
 * the presenter calls back into; the presenter comes from newPresenter, wired to a fresh
 * BuySellModel and this view.
 */
class BuyAndSellFragment : LazyFragment<BuySellPresenter>(), View.OnClickListener, KeyboardShowCondition,
    DelegationPopup.Listener, StockSearchPopup.Listener, BuySellView, FiveOrderView.OnBuyOrSellListener,
    StockSearchInput.OnCancelClickListener {
    override fun createPresenter(): BuySellPresenter = newPresenter()

    /**
     * Only the value 0 counts as buy in isBuyMode; any other value, including null, is treated as
     * sell everywhere.
     */
    private var type: Int? = 0     //0 买入  1 卖出
    private var stock: Stock? = null
    /**
     * Market code of the last quote event handled; loadQuoteAndHold clears it so the first quote
     * for a newly chosen stock writes a default price.
     */
    private var marketCode: String? = null
    private var jumpSource: String? = null
    /**
     * Labels for where the current price and quantity came from, overwritten by whichever control
     * last set them and reported by trackOrderClick on submit.
     */
    private var priceSource: String = "default_price"
    private var numSource: String = ""
    /**
     * The live quote subscription, replaced by queueQuoteUpdate and unsubscribed by
     * cancelQuoteSubscription.
     */
    private var quoteSocket: QuoteSubscription? = null
    private var holdController: HoldFragment2? = null
    private var hotStockController: HotStockFragment2? = null
    private var holdStockController: HoldHotFragment? = null
    private var holderData: HolderData? = null
    private var searchPopup: StockSearchPopup? = null
    private var delegationPopup: DelegationPopup? = null
    private var inputMethodManager: InputMethodManager? = null
    private var searchResultFragment: SimSearchResultFragment? = null

    private var lastPrice = 0.0//最新价格
    /**
     * Order type codes: 0 is a limit order and 1 a market order; orderType starts as a limit order
     * and resetOrderType returns it there.
     */
    var limitOrderType: Int = 0 //限价
    private val marketOrderType: Int = 1 //市价
    private var orderType = limitOrderType
    /**
     * Price limits copied from the stock statistics in onStockEvent; they bound price stepping and
     * the submit check, and stay 0.0 until the first quote arrives.
     */
    private var upperLimitPrice: Double = 0.0
    private var lowerLimitPrice: Double = 0.0
    private var tradeType: String? = ""
    private var preClosePrice: Float? = 0f

    /**
     * Caps for the quantity field, recomputed by updateCanBuySell and updateHoldText; submitOrder,
     * addPrice and fillByWarehouse read them.
     */
    private var maxBuyCount: BigDecimal? = BigDecimal.ZERO //最大买入量
    private var maxSellCount: BigDecimal? = BigDecimal.ZERO

    /**
     * Built on first use, which needs a non-null context; submitOrder shows it when a buy quantity
     * does not end in "00".
     */
    private val delegateDialog: ResetAccountDialog by lazy {
        ResetAccountDialog(context!!, getString(R.string.delegate_must_hundred)).apply {
            sureListener = {
            }
        }
    }
    /**
     * Shown for one specific error code in onPlaceOrderResult; if the context is null on first
     * access, the lazy holder keeps that null for good.
     */
    private val messageDialog: MessageDialog? by lazy {
        context?.let { MessageDialog(it) }
    }

    companion object {
        /**
         * Stock and source are only put into the bundle when non-null, so onCreate reads them back
         * as null otherwise.
         */
        fun newInstance(type: Int, stock: Stock?, where: String?, tradeType: String?): BuyAndSellFragment {
            val instance = BuyAndSellFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("trade_type", tradeType)
            stock?.let {
                bundle.putParcelable("KEY_STOCK", it)
            }
            where?.let {
                bundle.putString("WHERE", it)
            }
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "type" entry falls back to 0, which opens the screen in buy mode.
        if (arguments != null) {
            type = arguments?.getInt("type", 0)
            stock = arguments?.getParcelable("KEY_STOCK")
            jumpSource = arguments?.getString("WHERE")
            tradeType = arguments?.getString("trade_type")
        }
    }

    override fun getLayoutResource(): Int = R.layout.buy_sell_fragment

    /**
     * Registering with EventBus here is matched by the unregister in onDestroyView; selected
     * states are applied after initViews has wired the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        initViews()
        updateSelectedStates()
    }

    fun newPresenter(): BuySellPresenter = BuySellPresenter(BuySellModel(), this)

    /**
     * Wires every click target to onClick, installs the text watchers and the scroll listener, and
     * binds keyboard events with this fragment as the show condition.
     */
    private fun initViews() {
        type?.let {
            stock_search_input?.setType(it)
        }
        stock_search_input?.setInputCancelClick(this)
        resetStockViews()
        et_input?.setOnClickListener(this)
        rl_stock_down?.setOnClickListener(this)
        rl_stock_up?.setOnClickListener(this)
        tv_hot_other?.setOnClickListener(this)
        img_hot_stock_close?.setOnClickListener(this)
        tv_sim_delegation_price?.setOnClickListener(this)
        tv_sim_delegation_num?.setOnClickListener(this)
        five_order_view?.setBuyOrSellOnClickListener(this)
        rl_sim_delegation?.setOnClickListener(this)
        rl_sim_delegation_minus?.setOnClickListener(this)
        rl_sim_delegation_add?.setOnClickListener(this)
        rl_sim_delegation_num_minus?.setOnClickListener(this)
        rl_sim_delegation_num_add?.setOnClickListener(this)
        tv_full_warehouse?.setOnClickListener(this)
        tv_two_warehouse?.setOnClickListener(this)
        tv_three_warehouse?.setOnClickListener(this)
        tv_four_warehouse?.setOnClickListener(this)
        btn_buy_sell?.setOnClickListener(this)
        fixed_sell_buy_scrollview?.setZoneView(fragmentContainer)
        addPriceWatcher()
        addNumWatcher()
        btn_buy_sell?.text = if (isBuyMode()) {
            ""
        } else {
            ""
        }

        // The pinned holding header appears once the scroll passes the buy/sell header's height.
        fixed_sell_buy_scrollview?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val titleView = ll_hold_header
            val headView = ll_buy_sell_header
            titleView.visibility = if (scrollY > headView.height) View.VISIBLE else View.GONE
            // A non-zero available height means part of the window bottom is covered beyond the
            // navigation bar, so scrolling dismisses the keyboard, the search input and the search
            // results.
            if (getAvailableHeight() != 0) {
                hideSoftKeyboards()
                resetStockViews()
                hideSearchResult()
            }
        })
        KeyboardEventHelper.bind(activity, this)
    }

    /**
     * Central reload after any stock change: marketCode is cleared so onStockEvent treats the next
     * quote as new, resetPrice decides whether the price and quantity fields are emptied, and
     * holdings are only fetched when loadHold is true (from onUserVisible).
     */
    private fun loadQuoteAndHold(loadHold: Boolean, resetPrice: Boolean) {
        marketCode = ""
        resetPriceInputs(resetPrice)
        queueQuoteUpdate(stock)
        if (loadHold) {
            val url = SimulateRouter.getSimulateUrl() ?: ""
            // Simulated-trade accounts send the token and other accounts send the account name.
            val token = (if (activity != null) {
                if (isSimulateTrade()) SimulateRouter.getToken() else SimulateRouter.getAccountName()
            } else null)!!
            presenter.loadHolding(url, token)
        }
    }

    /**
     * Every time the page becomes visible, the quote and holdings are reloaded while the typed
     * price and quantity are kept.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        loadQuoteAndHold(true, false)
    }

    /**
     * Undoes what onUserVisible and user input set up: the quote stream, search results, input
     * focus, the keyboard and the holding controller.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        cancelQuoteSubscription()
        hideSearchResult()
        resetStockViews()
        clearFocusAll()
        hideSoftKeyboards()
        holdController?.release()
    }

    /**
     * Quote events for other stocks are ignored, and an event without a stock returns before
     * marketCode is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockEvent(event: StockItem) {
        if (!StockUtils.isSameStock(event, stock)) {
            return
        }
        event.stock ?.let {
            stock = it
        } ?: return

        preClosePrice = stock?.statistics?.preClosePrice?.toFloat() ?: 0f

        stock?.statistics?.let {
            upperLimitPrice = it.upLimitPrice
            lowerLimitPrice = it.downLimitPrice
        }

        val quotation = stock?.dynaQuotation

        if (quotation == null) {
            five_order_view?.clearQuotation()
        } else {
            // The last price is rounded to two decimals; 0.0 means no trade price yet, so the
            // limit labels fall back to "--".
            lastPrice = DecimalUtil.format(quotation.lastPrice, 2).toDouble()
            if (lastPrice == 0.0) {
                updateLimitPrices(upperLimitPrice.toFloat(), lowerLimitPrice.toFloat(), false)
            } else {
                updateLimitPrices(upperLimitPrice.toFloat(), lowerLimitPrice.toFloat(), true)
            }

            // Change percent is computed against the previous close, which is 0f when the
            // statistics are missing.
            val changePercent = QuotationFormatter.formatChangePercent(quotation.lastPrice.toFloat(), preClosePrice!!, 2)

            //渲染五档界面
            five_order_view?.post {
                five_order_view?.clearQuotation()
                five_order_view?.updateQuotation(quotation, preClosePrice!!, changePercent)
            }
            updateCanBuySell()

            // The default price is written only on the first quote after a stock switch. For
            // example, after choosing a stock marketCode is "", which differs from the event's
            // code, so a buy gets the first sell level; later quotes carry the same code and leave
            // a typed price alone.
            if (!marketCode.equals(event.stock.marketCode)) {
                //买入,优先采纳当前最新的卖档的一档
                if (isBuyMode()) {
                    if (quotation.sellPriceList?.size!! > 0) {
                        setPriceText(quotation.sellPriceList!![0].toString())
                    } else {
                        setPriceText(lastPrice.toString())
                    }
                } else {
                    //卖出,优先采纳当前最新的买档的一档
                    if (quotation.buyPriceList?.size!! > 0) {
                        setPriceText(quotation.buyPriceList!![0].toString())
                    } else {
                        setPriceText(lastPrice.toString())
                    }
                }
            }
        }

        // Recorded even when the quotation was null, so a later quote for the same stock will not
        // write the default price.
        marketCode = event.stock.marketCode
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hotStockClick(stockHolder: StockHolder2?) {
        if (stockHolder == null) {
            setPanelVisibility(true, false, false)
        } else {
            stock = stockHolder.stock
            loadQuoteAndHold(false, true)
        }
    }

    /**
     * Posted to the field's queue and passed through BigDecimalUtil.add with "0" at scale 2, so
     * the field shows a two-decimal value.
     */
    private fun setPriceText(price: String) {
        tv_sim_delegation_price?.post {
            tv_sim_delegation_price.setText(BigDecimalUtil.add(price, "0", 2))
        }
    }

    /**
     * Blank keywords are ignored. The container is shown and the result fragment is added or
     * re-shown, with its listener set, only while the container is hidden; the search itself runs
     * on every call.
     */
    private fun showSearchResults(keyword: String?) {
        if (keyword.isNullOrEmpty()) return
        val words = keyword.trim()
        if (fragmentContainer?.visibility == View.GONE) {
            fragmentContainer?.visibility = View.VISIBLE
            val transaction = childFragmentManager.beginTransaction()
            if (searchResultFragment == null) {
                searchResultFragment = SimSearchResultFragment.newInstance(words, isBuyMode())
                transaction.add(R.id.fragmentContainer, searchResultFragment!!, SimSearchResultFragment::class.java.simpleName)
            } else {
                transaction.show(searchResultFragment!!)
            }
            transaction.commit()
            searchResultFragment?.setListener(object : SimSearchResultFragment.SearchResultListener {
                // A picked result hides the keyboard, switches stock with cleared price fields,
                // and hides the results; holdings are not reloaded.
                override fun onStockPicked(stockBean: StockBean) {
                    jumpSource = getString(R.string.jump_source)
                    stock = stockBean.toStock()
                    inputMethodManager?.hideSoftInputFromWindow(et_input?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    loadQuoteAndHold(false, true)
                    hideSearchResult()
                }
            })
        }
        searchResultFragment?.search(words)
    }


    /**
     * Posted to the five-order view's queue so it runs after pending view work; the order type is
     * always reset, while the fields and limit labels are cleared only when reset is true.
     */
    private fun resetPriceInputs(reset: Boolean) {
        five_order_view?.post {
            resetStockViews()
            five_order_view?.clearQuotation()
            if (reset) {
                tv_sim_delegation_price?.setText("")
                tv_sim_delegation_num?.setText("")
                resetPriceLimits()
            }
            resetOrderType()
        }
    }

    /**
     * Routes each click; nothing runs once the fragment has no context.
     */
    override fun onClick(view: View?) {
        if (view == null || context == null) return
        when (view.id) {
            R.id.et_input -> {
                focusAndShowKeyboard(et_input)
                // Opening the search input swaps the order-type selector for the cancel button.
                if (rl_select != null && rl_select.visibility == View.VISIBLE) {
                    rl_select?.gone()
                }
                if (tv_cancel != null && tv_cancel.visibility == View.GONE) {
                    tv_cancel?.visible()
                }
            }
            R.id.tv_sim_delegation_price -> {
                focusAndShowKeyboard(tv_sim_delegation_price)
                priceSource =getString(R.string.input)
            }
            R.id.tv_sim_delegation_num -> {
                focusAndShowKeyboard(tv_sim_delegation_num)
                numSource =getString(R.string.input)
            }
            // addPrice's first argument picks the price field (true) or the quantity field
            // (false), and the second picks increase or decrease.
            R.id.rl_sim_delegation_minus -> {
                addPrice(true, false)
            }
            R.id.rl_sim_delegation_add -> {
                addPrice(true, true)
            }
            R.id.rl_sim_delegation_num_minus -> {
                addPrice(false, false)
                numSource = getString(R.string.add_minus)
            }
            R.id.rl_sim_delegation_num_add -> {
                addPrice(false, true)
                numSource = getString(R.string.add_minus)
            }
            R.id.tv_full_warehouse -> {
                fillByWarehouse(1)
                numSource = getString(R.string.position_button)
            }
            R.id.tv_two_warehouse -> {
                fillByWarehouse(2)
                numSource = getString(R.string.position_button)
            }
            R.id.tv_three_warehouse -> {
                fillByWarehouse(3)
                numSource = getString(R.string.position_button)
            }
            R.id.tv_four_warehouse -> {
                fillByWarehouse(4)
                numSource = getString(R.string.position_button)
            }
            R.id.rl_sim_delegation -> {
                showDelegationPopup()
                rotateArrow(img_select_triangle, 0f, 180f)
            }
            // Tracking runs after submitOrder whether or not validation let the order through.
            R.id.btn_buy_sell -> {
                submitOrder()
                //买入卖出按钮点击
                trackOrderClick(jumpSource, priceSource, numSource)
            }
            R.id.rl_stock_down -> {
                fillPriceFromView(tv_stock_Limit)
            }
            R.id.rl_stock_up -> {
                fillPriceFromView(tv_stock_up)
            }
        }
    }

    /**
     * Empty labels and "--" placeholders are skipped by the "-" check, so only real limit prices
     * are copied into the price field.
     */
    private fun fillPriceFromView(view: TextView?) {
        if (TextUtils.isEmpty(view?.text.toString()) || view?.text.toString().contains("-")) return
        priceSource = getString(R.string.limit_price)
        tv_sim_delegation_price?.setText(view?.text.toString())
        updateCanBuySell()
    }

    /**
     * Focusability must be restored here because clearFocusAll switches it off; the cursor is
     * moved to the end of any existing text.
     */
    private fun focusAndShowKeyboard(view: EditText?) {
        view?.isFocusable = true
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.text?.let {
            view.setSelection(it.length)
        }
        inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * The popup is reused until resetOrderType drops it, so the next open builds a new one; the
     * listener is set again on every open.
     */
    private fun showDelegationPopup() {
        if (delegationPopup == null) {
            delegationPopup = DelegationPopup(context, rl_sim_delegation)
            delegationPopup?.show()
        } else {
            delegationPopup?.show()
        }
        delegationPopup?.setListener(this)
    }

    /**
     * Checks run in a fixed order: stock chosen, limit price present, limit price numeric and
     * inside the limits, quantity present, quantity within the caps and lot rules. Only then is
     * the confirmation dialog shown.
     */
    private fun submitOrder() {
        //校验提交委托单规则
        if (stock == null) {
            ToastUtils.showToast(activity, getString(R.string.please_input_name_code))
            return
        }
        var price = tv_sim_delegation_price?.text.toString()
        if (orderType == limitOrderType && price.isEmpty()) {
            ToastUtils.showToast(activity, getString(R.string.please_input_delegate_price))
            return
        }
        // A limit price outside [lowerLimitPrice, upperLimitPrice] is rejected; with limits 9.00
        // and 11.00, a price of 11.01 compares as 1 and shows the toast.
        if (orderType == limitOrderType && (!BigDecimalUtil.isNumber(price) ||
                BigDecimalUtil.compare(price, lowerLimitPrice) == -1 ||
                BigDecimalUtil.compare(price, upperLimitPrice) == 1)) {
            ToastUtils.showToast(activity, getString(R.string.delegate_price_not_want))
            return
        }
        // A market order ignores the price field and uses the last traded price.
        if (orderType == marketOrderType) {
            price = lastPrice.toString()
        }

        price = BigDecimalUtil.add(price, "0", 2)
        val num = tv_sim_delegation_num?.text.toString()

        if (num.isEmpty()) {
            ToastUtils.showToast(activity, getString(R.string.please_input_delegate_num))
            return
        }

        // The quantity must be numeric and not above maxBuyCount; in sell mode updateHoldText sets
        // maxBuyCount to the total held, so sells pass this first check and then face
        // maxSellCount.
        if (num.isNotEmpty() && BigDecimalUtil.isNumber(num) && BigDecimalUtil.compare(num, maxBuyCount) != 1) {
            // Buy quantities must end in "00": 250 opens the lot-size dialog, 300 passes.
            if (!num.endsWith("00") && isBuyMode()) {
                delegateDialog.show()
                return
            }

            if (!isBuyMode() && BigDecimalUtil.compare(num, maxSellCount) == 1) {
                ToastUtils.showToast(activity, getString(R.string.delegate_num_not_want))
                return
            }

            val dialog = OrderConfirmDialog(activity!!, stock!!, num, price, isBuyMode(), orderType)
            dialog.show()
            // The order is only sent when the confirmation dialog's button is clicked.
            dialog.setOnClickListener(View.OnClickListener {
                submitDelegation(stock, price, num)
            })
            return
        }
        ToastUtils.showToast(activity, getString(R.string.delegate_num_not_want))
    }


    /**
     * Shows the loading state, which hideOrderProgress clears; the direction is sent as 0 for buy
     * and 1 for sell, along with orderType.
     */
    private fun submitDelegation(stock: Stock?, price: String, num: String) {
        pc?.showLoading()
        val url = SimulateRouter.getSimulateUrl()!!
        val token = (if (activity != null) {
            if (isSimulateTrade()) {
                SimulateRouter.getToken()
            } else {
                SimulateRouter.getAccountName()
            }
        } else {
            null
        })!!
        presenter.placeOrder(stock?.symbol, stock?.name, stock?.market, if (isBuyMode()) 0 else 1, price, orderType, num, url, token)
    }

    /**
     * No popup is built when there is no holding-stock list.
     */
    private fun showStockSearch() {
        val holderStocks = SimulateRouter.getHoldStocks()
        if (holderStocks == null) return
        searchPopup = StockSearchPopup(activity, stock, rl_search, ll_sim_left, holderStocks)
        searchPopup?.show()
        searchPopup?.setListener(this)
    }

    /**
     * Stock picked from the search popup; the price fields are cleared and holdings are not
     * reloaded.
     */
    override fun onStockPicked(pickedStock: Stock) {
        jumpSource = getString(R.string.jump_optintal)
        stock = pickedStock
        loadQuoteAndHold(false, true)
    }

    /**
     * A price tapped in the five-order view goes into the field, and the price watcher then
     * recomputes the counts.
     */
    override fun onOrderRequested(price: String?) {
        priceSource = getString(R.string.five_gears)
        tv_sim_delegation_price?.setText(price)
    }

    /**
     * When show is false, both limit labels show the "--" placeholder instead of numbers.
     */
    private fun updateLimitPrices(upLimit: Float, downLimit: Float, show: Boolean) {
        if (show) {
            tv_stock_up.text = formatLimitPrice(upLimit)
            tv_stock_Limit.text = formatLimitPrice(downLimit)
        } else {
            resetPriceLimits()
        }
    }

    /**
     * The old subscription is always cancelled first; the new one starts 50 ms later through the
     * five-order view's queue, and nothing is subscribed when the stock is null.
     */
    private fun queueQuoteUpdate(stock: Stock?) {
        cancelQuoteSubscription()
        if (stock != null) {
            five_order_view.postDelayed({ quoteSocket = AuthClient.createQuoteSubscription(stock) }, 50)
        }
    }

    private fun cancelQuoteSubscription() {
        quoteSocket?.unsubscribe()
    }

    /**
     * Builds a new hold controller on each call and mounts it in the hold container; the title
     * callback updates both the in-page header and the pinned header.
     */
    private fun showHoldPanel() {
        holdController = HoldFragment2(activity!!, HoldAdapter.TYPE_BUY_SELL, if (isSimulateTrade()) SimulateRouter.getToken()!! else SimulateRouter.getAccountName()!!, object : (String) -> Unit {
            override fun invoke(title: String) {
                my_simulate_header.setTitle(title)
                ll_hold_header.setTitle(title)
            }
        })
        holdController?.attachTo(this, view?.findViewById<FrameLayout>(R.id.hold_buysell))    //显示持仓界面
        holdController?.onShow()
        // Every non-null holdings update refreshes holderData and the buy and sell counts.
        holdController?.setHolderDataListener {
            if (it != null) {
                holderData = it
                updateCanBuySell()
            }
        }
        // Both headers forward their query settings to the same controller, so either one changes
        // the listing.
        my_simulate_header.setListener { queryType, resultParse ->
            holdController?.setHoldConfig(queryType, resultParse)
        }
        ll_hold_header.setListener { queryType, resultParse ->
            holdController?.setHoldConfig(queryType, resultParse)
        }
        //持仓点击
        holdController?.setPositionClickListener { position ->
            if (position?.stock != null) {
                stock = position.stock
                jumpSource = getString(R.string.simulation_position)
                priceSource = getString(R.string.default_price)
                loadQuoteAndHold(false, true)
                scrollToTop()
                five_order_view?.postDelayed({
                    stock = position.stock
                    updateCanBuySell()
                }, 20)
            }
        }
    }

    /**
     * The buy price follows this order: an empty field with no lower limit gives 0.00; a
     * non-empty, non-zero field uses the field; otherwise the lower limit is used. For example, an
     * empty field with a lower limit of 9.00 gives 9.00.
     */
    private fun updateCanBuySell() {
        if (isBuyMode()) {
            val price: BigDecimal = if (TextUtils.isEmpty(tv_sim_delegation_price?.text) && lowerLimitPrice == 0.0) {
                BigDecimal("0.00")
            } else if (!TextUtils.isEmpty(tv_sim_delegation_price?.text) && BigDecimal(tv_sim_delegation_price?.text.toString()).compareTo(BigDecimal.ZERO) != 0) {
                BigDecimal(tv_sim_delegation_price?.text.toString())
            } else {
                BigDecimal(lowerLimitPrice)
            }
            // A market order sizes the buy against the last price, not the field.
            val buyPrice = if (orderType == marketOrderType) BigDecimal(lastPrice) else price
            // Without available assets, without a stock, or with a price that is not positive, the
            // label falls back to its default text and maxBuyCount keeps its previous value.
            if (TextUtils.isEmpty(holderData?.availAssert) ||
                stock == null ||
                buyPrice.compareTo(BigDecimal.ZERO) != 1) {
                tv_can_buy?.let {
                    it.text = String.format(getString(R.string.can_buy_default_stock))
                }
            } else {
                val availableCount: BigDecimal = BigDecimal(holderData?.availAssert)
                // The maximum buy count is the available assets divided by the buy price.
                maxBuyCount = BigDecimalUtil.format(availableCount.divide(buyPrice, 2))
                val text = if (BigDecimalUtil.compare("", maxBuyCount) != 1) {
                    String.format(getString(R.string.ten_thousand), DecimalUtil.format(maxBuyCount?.toDouble()!!, 10000.0, 2))
                } else {
                    maxBuyCount.toString()
                }
                val content = String.format(getString(R.string.can_buy_stock), text)
                // The label is set 10 ms later through the view's queue.
                tv_can_buy?.postDelayed({ tv_can_buy?.text = content }, 10)
            }
        } else {
            // In sell mode the can-buy label shows the sellable quantity instead.
            updateHoldText(tv_can_buy, false)
        }
        updateHoldText(tv_hold_stock, true)
    }

    /**
     * Scans all positions for the current stock, and the last match wins: holdNum feeds the
     * total-held label and availableNum becomes maxSellCount. contain picks the held label (true)
     * or the sellable label (false).
     */
    private fun updateHoldText(tv: TextView, contain: Boolean) {
        if (stock == null) {
            val text = if (contain) {
                String.format(getString(R.string.current_hold_default_stock))
            } else {
                String.format(getString(R.string.can_sell_default_stock))
            }
            tv.text = text
        } else {
            var totalNum: Int? = 0
            // Reset on each call so a stock not held ends up with a sellable count of 0.
            maxSellCount = BigDecimal.ZERO
            if (holderData?.allPosition != null && holderData?.allPosition?.isNotEmpty()!!) {
                holderData?.allPosition?.forEach {
                    if (StockUtils.isSameStock(it.stock, stock)) {
                        totalNum = it.holdNum?.toInt() ?: 0
                        maxSellCount = BigDecimal(it.availableNum)
                    }
                }
            }
            if (contain) {
                val text = String.format(getString(R.string.current_hold_stock), totalNum?.toString())
                tv.text = text
            } else {
                val text = String.format(getString(R.string.can_sell_stock), maxSellCount)
                tv.text = text
            }
            // In sell mode maxBuyCount is overwritten with the total held; submitOrder's first
            // quantity check relies on this.
            if (!isBuyMode()) {
                maxBuyCount = BigDecimal(totalNum?.toString())
            }
        }
    }

    /**
     * Price steps are 0.01, clamped to the limits. For example, with an upper limit of 11.00,
     * pressing plus at 11.00 gives 11.01, which is reset to 11.00; a non-numeric result after
     * minus falls back to the lower limit. Nothing happens without a stock.
     */
    private fun addPrice(isPrice: Boolean, isAdd: Boolean) {
        if (stock == null) {
            return
        }
        if (isPrice) {
            if (isAdd) {
                tv_sim_delegation_price?.setText(BigDecimalUtil.add(tv_sim_delegation_price?.text, "0.01", 2))
                if (BigDecimalUtil.compare(tv_sim_delegation_price?.text, upperLimitPrice) == 1) {
                    tv_sim_delegation_price?.setText(BigDecimalUtil.add(upperLimitPrice.toString(), "0.00", 2))
                }
            } else {
                tv_sim_delegation_price?.setText(BigDecimalUtil.subtract(tv_sim_delegation_price?.text, "0.01", 2))
                if (BigDecimalUtil.compare(tv_sim_delegation_price?.text, lowerLimitPrice) == -1 ||
                    !BigDecimalUtil.isNumber(tv_sim_delegation_price?.text)) {
                    tv_sim_delegation_price?.setText(BigDecimalUtil.add(lowerLimitPrice.toString(), "0.00", 2))
                }
            }
            updateCanBuySell()
        } else if (isAdd) {
            tv_sim_delegation_num?.setText(BigDecimalUtil.add(tv_sim_delegation_num?.text, ""))
            if (isBuyMode()) {
                if (BigDecimalUtil.compare(tv_sim_delegation_num?.text, maxBuyCount) == 1) {
                    tv_sim_delegation_num?.setText(maxBuyCount.toString())
                }
            } else {
                if (BigDecimalUtil.compare(tv_sim_delegation_num?.text, maxSellCount) == 1) {
                    tv_sim_delegation_num?.setText(maxSellCount.toString())
                }
            }
            val length = tv_sim_delegation_num.text.length
            tv_sim_delegation_num?.setSelection(length)
        } else {
            // Decreases step down by 100, and a non-numeric result becomes "0", which the quantity
            // watcher then clears.
            tv_sim_delegation_num?.setText(BigDecimalUtil.decrease(tv_sim_delegation_num?.text, "100"))
            if (!BigDecimalUtil.isNumber(tv_sim_delegation_num?.text)) {
                tv_sim_delegation_num?.setText("0")
            }
            val length = tv_sim_delegation_num.text.length
            tv_sim_delegation_num?.setSelection(length)
        }
    }

    /**
     * Ratio 1 copies the whole available quantity for the current mode; a null or non-positive
     * available quantity writes "0", which the quantity watcher clears.
     */
    private fun fillByWarehouse(ratio: Int) {
        val available = if (isBuyMode()) maxBuyCount else maxSellCount
        if (available != null && available.compareTo(BigDecimal.ZERO) == 1) {
            if (ratio == 1) {
                tv_sim_delegation_num?.setText(available.toString())
            } else {
                val shares = BigDecimalUtil.multiply(available, ratio * 100).toString()
                tv_sim_delegation_num?.setText(shares)
            }
        } else {
            tv_sim_delegation_num?.setText("0")
        }

    }

    /**
     * Run after a successful order: the stock is dropped, every field and label is emptied, and
     * the quote stream stops.
     */
    private fun resetOrderForm() {
        stock = null
        resetStockViews()
        resetOrderType()
        tv_sim_delegation_price?.setText("")
        resetPriceLimits()
        tv_can_buy?.text = ""
        tv_hold_stock?.text = ""
        tv_sim_delegation_num?.setText("")
        cancelQuoteSubscription()
        five_order_view?.clearQuotation()
    }

    /**
     * The "--" placeholder is what fillPriceFromView refuses to copy.
     */
    private fun resetPriceLimits() {
        tv_stock_Limit?.text = "--"
        tv_stock_up?.text = "--"
    }

    /**
     * Drops the cached popup so showDelegationPopup builds a new one, and shows the price row
     * again for a limit order.
     */
    private fun resetOrderType() {
        delegationPopup = null
        orderType = limitOrderType
        tv_sim_delegation.text = ""
        rl_sim_delegation_price?.visibility = View.VISIBLE
        rl_marking_price?.visibility = View.GONE
    }

    /**
     * The controller is reused but reattached and reloaded on every call; closing it or receiving
     * no data shows the empty state.
     */
    private fun showHotStockPanel() {
        if (hotStockController == null) {
            hotStockController = HotStockFragment2()
        }
        hotStockController?.attachTo(this, view?.findViewById<FrameLayout>(R.id.fl_hot_stock))
        hotStockController?.resetAndLoad()
        hotStockController?.setListener(object : HotStockFragment2.HotStockListener {
            override fun onCloseClicked() {
                setPanelVisibility(true, false, false)
            }

            override fun onDataEmpty() {
                setPanelVisibility(true, false, false)
            }

            override fun onStockClicked(sto: Stock) {
                stock = sto
                loadQuoteAndHold(false, true)
            }
        })
    }

    /**
     * Built once, and only while the fragment has an activity; its callback shows the empty state.
     */
    private fun showHoldStockPanel() {
        if (holdStockController == null) {
            holdStockController = activity?.let {
                HoldHotFragment(it, childFragmentManager, { setPanelVisibility(true, false, false) })
            }
        }
        holdStockController?.attachTo(this, view?.findViewById<FrameLayout>(R.id.fl_hold_stock))
    }

    /**
     * The key listener allows digits and a decimal point but no sign.
     */
    private fun addPriceWatcher() {
        tv_sim_delegation_price?.keyListener = DigitsKeyListener(false, true)
        tv_sim_delegation_price?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val price = s.toString().trim()
                val index = price.indexOf(".")
                // A lone "." or "0" is cleared, so a price cannot start with either.
                if (s != null && s.length == 1 && (s.toString() == "." || s.toString() == "0")) {
                    tv_sim_delegation_price?.setText("")
                }
                // Text with no dot, or a dot in the first position, returns early, so whole-number
                // prices do not recompute the counts here.
                if (index <= 0) {
                    return
                }
                // A third decimal digit is deleted: "12.345" has its dot at index 2, 6 - 2 - 1 = 3
                // > 2, so delete(5, 6) leaves "12.34"; the deletion runs this watcher again.
                if (price.length - index - 1 > 2) {
                    s?.delete(index + 3, index + 4)
                } else {
                    if (BigDecimalUtil.isNumber(s) && orderType == limitOrderType) {
                        updateCanBuySell()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun addNumWatcher() {
        tv_sim_delegation_num?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A lone "0" is cleared, so any code that writes "0" ends with an empty quantity
                // field.
                if (s != null && s.length == 1 && s.toString() == "0") {
                    tv_sim_delegation_num?.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The keyboard's next action closes the keyboard and clears focus, and the event is
        // consumed only when the keyboard was shown.
        tv_sim_delegation_num?.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (KeyboardUtils.isKeyboardShown(activity)) {
                    KeyboardUtils.hideKeyboard(tv_sim_delegation_num)
                    clearFocusAll()
                    return@OnEditorActionListener true
                }
            }
            return@OnEditorActionListener false
        })
    }

    /**
     * fling(0) settles any ongoing fling before the smooth scroll to the top.
     */
    private fun scrollToTop() {
        fixed_sell_buy_scrollview?.post {
            fixed_sell_buy_scrollview?.fling(0)
            fixed_sell_buy_scrollview?.smoothScrollTo(0, 0)
        }
    }

    //是否为买
    private fun isBuyMode(): Boolean {
        return type == 0
    }

    //是否是模拟交易进来的
    private fun isSimulateTrade(): Boolean {
        return tradeType == "type_simulate_trade"
    }

    /**
     * Sell mode marks the search row, the order-type row, the quantity row, the position row, the
     * button and the divider views as selected; buy mode marks the step buttons and position
     * buttons instead.
     */
    private fun updateSelectedStates() {
        val sell = !isBuyMode()
        val buy = isBuyMode()

        rl_search?.isSelected = sell
        ll_show_one?.isSelected = sell
        rl_sim_delegation?.isSelected = sell
        rl_sim_delegation_num?.isSelected = sell
        ll_warehouse?.isSelected = sell
        btn_buy_sell?.isSelected = sell

        rl_sim_delegation_minus?.isSelected = buy
        rl_sim_delegation_add?.isSelected = buy
        rl_sim_delegation_num_minus?.isSelected = buy
        rl_sim_delegation_num_add?.isSelected = buy
        tv_full_warehouse?.isSelected = buy
        tv_two_warehouse?.isSelected = buy
        tv_three_warehouse?.isSelected = buy
        tv_four_warehouse?.isSelected = buy

        listOf<Int>(
            R.id.view_delegation_price_minus, R.id.view_delegation_left, R.id.view_delegation_right,
            R.id.view_delegation_price_add_one, R.id.view_delegation_price_add_two, R.id.view_delegation_price_mum,
            R.id.view_delegation_num_left, R.id.view_delegation_num_right, R.id.view_delegation_num_one,
            R.id.view_delegation_num_two, R.id.view_two, R.id.view_three, R.id.view_four
        ).forEach {
            view?.findViewById<View>(it)?.isSelected = sell
        }

    }

    /**
     * A zero limit shows "--" so it cannot be copied into the price field.
     */
    private fun formatLimitPrice(price: Float): String {
        return if (price == 0f) "--" else DecimalUtil.format(price, 2)
    }

    override fun showKeyboard() {
        inputMethodManager?.showSoftInput(et_input, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Cancelling the search closes the keyboard if it is shown, restores the stock row, and hides
     * the results.
     */
    override fun onSearchCancel() {
        if (KeyboardUtils.isKeyboardShown(activity)) {
            KeyboardUtils.hideKeyboard(et_input)
        }
        resetStockViews()
        hideSearchResult()
    }

    /**
     * Clearing the search text hides the results; any other text runs a search.
     */
    override fun onSearchTextChanged(text: String) {
        if (TextUtils.isEmpty(text)) {
            hideSearchResult()
        } else {
            showSearchResults(text)
        }
    }

    override fun onSearchOpen() {
        showStockSearch()
    }

    /**
     * With no stock the search input is shown; with a stock its symbol and name row is shown. The
     * input text and focus are cleared each time, and the order-type selector is visible only in
     * buy mode.
     */
    private fun resetStockViews() {
        et_input?.visibility = if (stock == null) View.VISIBLE else View.GONE
        rl_search_stock_show?.visibility = if (stock != null) View.VISIBLE else View.GONE
        et_input?.setText("")
        clearFocusAll()
        rl_select.visibility = if (isBuyMode()) View.VISIBLE else View.GONE
        img_cancel.gone()
        tv_cancel.gone()

        if (stock != null) {
            tv_search_stock_symbol.text = stock?.symbol
            tv_search_stock_name.text = stock?.name
        }

    }


    /**
     * Rotation pivots on the view's centre, and fillAfter keeps the arrow at its end angle after
     * the 300 ms animation.
     */
    private fun rotateArrow(view: ImageView, start: Float, end: Float) {
        val animation = RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 300
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /**
     * Window height minus the visible frame's bottom minus the navigation bar; for example 2000 -
     * 1200 - 0 = 800, which is non-zero while something covers the bottom. The result is 0 without
     * an activity.
     */
    private fun getAvailableHeight(): Int {
        val height = activity?.window?.decorView?.height
        //获取屏幕的可用高度
        val rect = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rect)
        return if (height != null) height - rect.bottom - getNavigationBarHeight() else 0
    }

    /**
     * 获取虚拟按键的高度
     */
    private fun getNavigationBarHeight(): Int {
        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)
        val heightBefore = outMetrics.heightPixels
        display?.getRealMetrics(outMetrics)
        val heightAfter = outMetrics.heightPixels

        return if (heightAfter > heightBefore) heightAfter - heightBefore else 0
    }

    override fun onOrderTypeChanged(position: Int) {
        setOrderType(position)
    }

    /**
     * Position 0 selects a limit order and shows the price row; any other position selects a
     * market order and shows the market-price row.
     */
    private fun setOrderType(position: Int) {
        orderType = if (position == 0) limitOrderType else marketOrderType
        tv_sim_delegation.text = if (position == 0) "" else ""
        rl_marking_price.visibility = if (position == 0) View.GONE else View.VISIBLE
        rl_sim_delegation_price.visibility = if (position == 0) View.VISIBLE else View.GONE
    }

    override fun rotateArrowUp() {
        rotateArrow(img_select_triangle, 0f, 180f)
    }

    override fun rotateArrowDown() {
        rotateArrow(img_select_triangle, 180f, 0f)
    }

    /**
     * On losing focus, the cancel controls are hidden and, in buy mode, the order-type selector is
     * shown again.
     */
    override fun onFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            clearFocusAll()
            if (tv_cancel.visibility == View.VISIBLE) {
                tv_cancel.gone()
                img_cancel.gone()
            }
            if (isBuyMode() && rl_select.visibility == View.GONE) {
                rl_select.visible()
            }
        }
    }


    override fun hideOrderProgress() {
        pc?.showContent()
    }

    /**
     * Success clears the form. A failure with a message opens the message dialog for one specific
     * code and otherwise toasts the message, and a failure without a message shows a generic
     * refusal.
     */
    override fun onPlaceOrderResult(result: Result<*>?) {
        if (result?.isNewSuccess() == true) {
            resetOrderForm()
            ToastUtils.showToast(activity, getString(R.string.delegate_have_commit))
        } else if (!TextUtils.isEmpty(result?.msg)) {
            if (result?.code == 26011) {
                messageDialog?.show()
                return
            } else {
                ToastUtils.showToast(activity, result?.msg)
            }
        } else {
            ToastUtils.showToast(activity, getString(R.string.simtrade_order_refused))
        }

    }


    override fun showOrderError() {
        ToastUtils.showToast(activity, getString(R.string.network_error))
    }


    /**
     * Missing data or an empty position list falls back to chooseStockPanel; otherwise the hold
     * panel is shown. Any data present still updates the counts first.
     */
    override fun onHoldingResult(result: Result<HolderData>?) {
        if (result == null || result.data == null) {
            chooseStockPanel()
        } else {
            holderData = result.data
            updateCanBuySell()
            val positionList = result.data?.allPosition
            if (positionList == null || positionList.isEmpty()) {
                chooseStockPanel()
            } else {
                setPanelVisibility(false, false, true)
                showHoldPanel()
            }
        }
    }

    /**
     * 选择热门或者持仓面板
     */
    private fun chooseStockPanel() {
        // Buy mode shows the hot-stock panel for simulated trading and the holding-hot panel
        // otherwise; sell mode shows the empty state.
        if (isBuyMode()) {
            setPanelVisibility(false, true, false)
            if (isSimulateTrade()) {
                showHotStockPanel()
            } else {
                showHoldStockPanel()
            }
        } else {
            setPanelVisibility(true, false, false)
        }
    }


    /**
     * On a holdings error, the same panel choice as chooseStockPanel is applied.
     */
    override fun showHoldingError() {
        if (isBuyMode()) {
            setPanelVisibility(false, true, false)
            if (isSimulateTrade()) {
                showHotStockPanel()
            } else {
                showHoldStockPanel()
            }
        } else {
            setPanelVisibility(true, false, false)
        }
    }

    /**
     * Releases the controllers and unregisters from EventBus, matching the registration in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        delegationPopup = null
        holdController?.release()
        hotStockController?.stopLoading()
        EventBus.getDefault().unregister(this)
    }

    /**
     * showHot drives the empty state, the middle flag drives whichever stock container matches the
     * trade type, and show drives the holding list.
     */
    private fun setPanelVisibility(showHot: Boolean, showHotOrHoldView: Boolean, show: Boolean) {
        rl_empty?.visibility = if (showHot) View.VISIBLE else View.GONE
        if (isSimulateTrade()) {
            fl_hot_stock?.visibility = if (showHotOrHoldView) View.VISIBLE else View.GONE
        } else {
            fl_hold_stock?.visibility = if (showHotOrHoldView) View.VISIBLE else View.GONE
        }
        hold_buysell_layout?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Event names follow the mode: the order type is always sent, price and quantity sources only
     * when non-empty, then the account type and finally the jump source.
     */
    private fun trackOrderClick(jumpSource: String?, priceSource: String?, numSource: String?) {
        if (isBuyMode()) {
            EventTracker.trackEvent("click_buy_button")
            if (orderType == limitOrderType){
                EventTracker.trackEventWithParam("set_buy_way","type","limit_order")
            } else if (orderType == marketOrderType){
                EventTracker.trackEventWithParam("set_buy_way","type","market_order")
            }

            if (!priceSource.isNullOrEmpty()) {
                EventTracker.trackEventWithParam("add_buy_price", "source", priceSource)
            }
            if (!numSource.isNullOrEmpty()) {
                EventTracker.trackEventWithParam("add_buy_number", "source", numSource)
            }
            if (isSimulateTrade()) {
                EventTracker.trackEventWithParam("click_buy_button", "type_account", "simulation_trading_account")
            } else {
                EventTracker.trackEventWithParam("click_buy_button", "type_account", "contest_trading_account")
            }
        } else {
            EventTracker.trackEvent("click_sell_button")
            if (orderType == limitOrderType){
                EventTracker.trackEventWithParam("set_sell_way","type","limit_order")
            } else if (orderType ==marketOrderType){
                EventTracker.trackEventWithParam("set_sell_way","type","market_order")
            }

            if (!priceSource.isNullOrEmpty()) {
                EventTracker.trackEventWithParam("add_sell_price", "source", priceSource)
            }
            if (!numSource.isNullOrEmpty()) {
                EventTracker.trackEventWithParam("add_sell_number", "source", numSource)
            }

            if (isSimulateTrade()) {
                EventTracker.trackEventWithParam("click_sell_button", "type_account", "simulation_trading_account")
            } else {
                EventTracker.trackEventWithParam("click_sell_button", "type_account", "contest_trading_account")
            }
        }

        if (!jumpSource.isNullOrEmpty()) {
            if (isBuyMode()) {
                EventTracker.trackEventWithParam("add_buy_title","source",jumpSource)
            } else {
                EventTracker.trackEventWithParam("add_sell_title","source",jumpSource)
            }
        }


    }

    /**
     * Only acts when the results are showing; executePendingTransactions applies the hide at once,
     * before the container is hidden.
     */
    private fun hideSearchResult() {
        searchResultFragment?.let {
            if (!it.isHidden) {
                val manager = childFragmentManager
                val transaction = manager.beginTransaction()
                transaction.hide(it)
                transaction.commitAllowingStateLoss()
                manager.executePendingTransactions()
                fragmentContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * Makes the three input fields non-focusable; focusAndShowKeyboard turns focus back on for the
     * tapped field.
     */
    private fun clearFocusAll() {
        et_input?.isFocusable = false
        et_input?.isFocusableInTouchMode = false
        tv_sim_delegation_price?.isFocusable = false
        tv_sim_delegation_price?.isFocusableInTouchMode = false
        tv_sim_delegation_num?.isFocusable = false
        tv_sim_delegation_num?.isFocusableInTouchMode = false
    }

    /**
     * Asks for all three fields' keyboards to close, but only when a keyboard is shown.
     */
    private fun hideSoftKeyboards() {
        if (KeyboardUtils.isKeyboardShown(activity)) {
            KeyboardUtils.hideKeyboard(et_input)
            KeyboardUtils.hideKeyboard(tv_sim_delegation_price)
            KeyboardUtils.hideKeyboard(tv_sim_delegation_num)
        }
    }


}
