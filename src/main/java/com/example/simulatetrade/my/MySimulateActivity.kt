/*
 * Runs the simulated-trading screen in one of two modes, trade mode ("type_simulate_trade") or
 * game mode, and lets a logged-in user switch modes, reset funds, share results and open the
 * rules. The starting mode comes from the static simulateType, which the companion starters or the
 * intent set, and initTitles copies it into AccountConfig. From then on every mode check reads
 * AccountConfig, and switchMode flips it. The presenter reports back through showResult, which
 * enables the switcher, and through showData or showFailure, which carry the reset-card count.
 * HoldFragment2 fills the holdings list and passes totals into MySimulateFragment, while scrolling
 * the AppBarLayout swaps between two toolbars.
 */
package com.example.simulatetrade.my

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.support.core.utils.DensityUtils
import com.nortevio.support.core.utils.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.soltetec.android.kotlin.ext.click
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.provider.framework.CommonBaseActivity
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.widget.DinTextView
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog
import com.example.simulatetrade.R
import com.example.simulatetrade.dialog.ResetAccountDialog
import com.example.simulatetrade.dialog.ResetCardDialog
import com.example.simulatetrade.adapter.HoldAdapter
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.config.AccountConfig
import com.example.simulatetrade.my.share.AssetCalculator
import com.example.simulatetrade.my.share.StockGameShareHelper
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper

class MySimulateActivity : CommonBaseActivity<ActivityPresenter>(), View.OnClickListener, ActivityView {
    private var fragment: MySimulateFragment? = null
    private var shareBitmap: Bitmap? = null
    private var tradeHelper: StockGameShareHelper? = null

    private var loggedIn: Boolean = false
    private var headImageUrl = ""
    private val storagePermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
    )

    companion object {
        // Static, so it outlives any single screen. Each starter writes it before launching, the
        // next onCreate reads it, and parseIntent may overwrite it. A later launch that does not
        // set it keeps the last value.
        private var simulateType = "type_simulate_trade"

        @JvmStatic
        fun startWithType(context: Activity, type: String) {
            simulateType = type
            context.startActivity(Intent(context, MySimulateActivity::class.java))
        }

        // The source extra makes parseIntent force game mode and record an enter event, so the
        // type passed here is overwritten. For example, startWithSource(a, "type_simulate_trade",
        // "home") still opens in game mode.
        fun startWithSource(context: Activity, type: String, source: String) {
            simulateType = type
            val intent = Intent(context, MySimulateActivity::class.java)
            intent.putExtra("source", source)
            context.startActivity(intent)
        }
    }

    /**
     * Read only by initTitles. After that, AccountConfig.isTradeMode() drives every check, so
     * later changes to simulateType do not affect this screen.
     */
    private val isTradeMode : Boolean
    get() {
        return simulateType == "type_simulate_trade"
    }

    /**
     * Filled by showData. It stays 0 until that result arrives, so a game-mode reset tap before
     * then shows the no-card toast.
     */
    private var resetCount: Int = 0

    private val loadingDialog2 by lazy {
        LoadingDialog(this)
    }

    /**
     * Built on first use. Confirming it runs queryResetEligibility.
     */
    private val resetAccountDialog by lazy {
        ResetAccountDialog(this, getString(R.string.simulate_account_reset)).apply {
            sureListener = { queryResetEligibility() }
        }
    }

    /**
     * Shown only in game mode when at least one reset card is left. Its reset action runs
     * queryResetRecord.
     */
    private val resetCardDialog by lazy {
        ResetCardDialog(this).apply {
            resetListener = { queryResetRecord() }
        }
    }

    override fun createPresenter() = ActivityPresenter(
        ActivityModel(), this
    )


    /**
     * Order matters here. parseIntent must settle simulateType before initTitles copies it into
     * AccountConfig, and initHoldLayout must follow both because getHoldSourceType reads
     * AccountConfig to pick the holdings source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_simulate)
        StatusBarUtils.setTranslucent(this)
        initUserState()

        //是否是从游戏来的
        parseIntent()

        initTitles()

        // The fragment is passed to showFragment and then set as the view of a BannerPresenter.
        // bindAssetTexts and getTotalProfitText later reach it through this field.
        fragment = MySimulateFragment().apply {
            this@MySimulateActivity.showFragment(this)
            BannerPresenter(BannerModel(), this)
        }

        // Preloads the avatar at 68dp so that createShareView can use it without waiting for a
        // download.
        SimulateRouter.getUser()?.headImage?.let {
            headImageUrl = it
            loadHeadImage(DensityUtils.dp2px(resources, 68F).toInt())
        }

        initHoldLayout()  //持仓界面监听
        initAppBar()

        // The share helper is created only if the user is logged in at this point. Without it, a
        // game-mode share tap only shows and dismisses the loading dialog.
        if (SimulateRouter.getUser()?.isLogin == true) {
            tradeHelper = StockGameShareHelper(this, "", 0)
        }
    }

    /**
     * 用户登录状态初始化
     */
    private fun initUserState() {
        // For a logged-in user the switch areas stay as laid out until the presenter answers
        // through showResult. For anyone else, both are disabled immediately.
        if (SimulateRouter.getUser()?.isLogin == true) {
            mPresenter.loadJoinStatus()
        } else {
            setViewsEnabled(false, findViewById(R.id.rl_change_trade), findViewById(R.id.rl_change))
        }
    }

    /**
     * 根据type初始化进入哪个模式
     */
    private fun parseIntent() {
        // An explicit "type_simulate_game" extra overrides whatever the companion starter set.
        intent?.apply {
            val type = getStringExtra("type_simulate_game")
            if (null != type) {
                simulateType = type
            }
        }

        // A source extra takes priority over both earlier settings: it forces game mode and
        // records the entry with that source.
        val source = intent.getStringExtra("source")
        if (null != source) {
            simulateType = "type_simulate_game"
             trackEnter(source)
        }
    }

    /**
     * 初始化模拟和持仓界面的标题
     */
    private fun initTitles() {
        // Both title views get the same string. In game mode this also starts loading the
        // reset-card count, whose result reaches showData.
        AccountConfig.setTradeMode(isTradeMode)

        findViewById<TextView>(R.id.title_text_trade).text =
            if (AccountConfig.isTradeMode()) resources.getString(R.string.my_simulate)
            else resources.getString(R.string.my_stock_king)

        findViewById<TextView>(R.id.title_text).text =
            if (AccountConfig.isTradeMode()) resources.getString(R.string.my_simulate)
            else resources.getString(R.string.my_stock_king)

        if (!AccountConfig.isTradeMode()) {
            this.loadSourceData()
        }
    }

    /**
     * 判断用户有没参与大赛
     */
    override fun showResult(loggedIn: Boolean) {
        // Three conditions must all hold to show and enable the switch icons: the flag passed in,
        // the stored boolean in the game preference file, and a current login. If any one fails,
        // the icons are hidden and the switch areas disabled.
        this.loggedIn = loggedIn
        //登录状态并且参加过模拟大赛
        if (loggedIn && SpUtils.getBoolean("mmkv_file_name_game",
                "simulate_game_time",
                false) && SimulateRouter.getUser()?.isLogin == true
        ) {
            findViewById<ImageView>(R.id.img_change_trade).visible()
            findViewById<ImageView>(R.id.img_change).visible()
            setViewsEnabled(true, findViewById(R.id.rl_change_trade), findViewById(R.id.rl_change))
        } else {
            findViewById<ImageView>(R.id.img_change_trade).gone()
            findViewById<ImageView>(R.id.img_change).gone()
            setViewsEnabled(false, findViewById(R.id.rl_change_trade), findViewById(R.id.rl_change))
        }
    }

    private var holdPanel: HoldFragment2? = null

    /**
     * 初始化持仓界面
     */
    private fun initHoldLayout() {
        // The first callback sets the sort header's title and divider. The second forwards the
        // four holding totals into the fragment, and does nothing while the fragment is null.
        holdPanel = HoldFragment2(
            this,
            HoldAdapter.TYPE_MY_SIMULATION,
            getHoldSourceType(),
            { title ->
                findViewById<MySimulateHoldHeaderView>(R.id.my_simulate_hold_header).setTitle(title)
                findViewById<MySimulateHoldHeaderView>(R.id.my_simulate_hold_header).setDivider(true)
            },
            { totalMarketValue, totalAvailablePosition, totalPosition, totalProfit ->
                fragment?.apply {
                    bindAssetTexts(totalMarketValue, totalAvailablePosition, totalPosition, totalProfit)
                }
            }
        ).apply {
            attach(this@MySimulateActivity, findViewById(R.id.my_simulate_hold_layout))
        }


        /**
         * 持仓表头的点击回调交给持仓界面处理
         */
        findViewById<MySimulateHoldHeaderView>(R.id.my_simulate_hold_header).apply {
            // A header tap passes its column index and sort order straight to the holdings panel.
            setListener { index, sort ->
                holdPanel?.setHoldConfig(index, sort)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Notifies the holdings panel on every return to the foreground, not only the first.
        holdPanel?.onShow()
    }

    /**
     * 权限校验
     */
    private fun onShareClick() {
        // The loading dialog stays up until the permission answer arrives and is dismissed on
        // every branch. If granted, trade mode builds a fresh share view and game mode delegates
        // to tradeHelper. If denied, the storage permissions are requested again.
        loadingDialog2.show()
        AssetCalculator.trackEvent("click_share",
            "type",
            "mysimulation")
        SimulateRouter.checkPermissions(*storagePermissions)?.subscribe {
            // The answer is forced non-null, so a null result throws inside the subscriber.
            if (it!!) {
                if (AccountConfig.isTradeMode()) {  //模拟大赛
                    loadingDialog2.dismiss()
                    SimulateRouter.shareSimulateTrade(this, createShareView())
                } else {  //模拟牛角
                    tradeHelper?.showShareDialog()
                    loadingDialog2.dismiss()
                }
            } else {
                loadingDialog2.dismiss()
                SimulateRouter.requestPermissions(this, storagePermissions, true, false, false)
            }
        }
    }

    private fun initAppBar() {
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                val app = appBar.height
                // half is half the space left after subtracting the header and toolbar heights.
                // For example, an app bar of 600 with a 100 header and a 100 toolbar gives 200.
                // Scrolling past that many pixels switches to the white toolbar and dark status
                // bar. Before that point the other toolbar shows and fades as 1 - offset/half, so
                // at an offset of -100 its alpha is 0.5.
                val half =
                    (app - findViewById<MySimulateHoldHeaderView>(R.id.my_simulate_hold_header).height - findViewById<Toolbar>(R.id.toolbar).height) / 2
                if (Math.abs(verticalOffset) > half) {
                    StatusBarUtils.setStatusBarDarkMode(true, this)
                    findViewById<ConstraintLayout>(R.id.toolbar_simulate).gone()  //隐藏
                    findViewById<ConstraintLayout>(R.id.toolbar_simulate_white).visible()  //出现
                } else {
                    StatusBarUtils.setStatusBarDarkMode(false, this)
                    findViewById<ConstraintLayout>(R.id.toolbar_simulate_white).gone() //隐藏
                    findViewById<ConstraintLayout>(R.id.toolbar_simulate).visible() //出现
                }
                findViewById<ConstraintLayout>(R.id.toolbar_simulate).alpha =
                    1 - (Math.abs(verticalOffset)).toFloat() / half
                findViewById<ConstraintLayout>(R.id.toolbar_simulate_white).alpha =
                    (Math.abs(verticalOffset) - half).toFloat() / (half)
            })

        // Each toolbar variant has its own back and share buttons, and all six views route to
        // onClick.
        findViewById<ImageView>(R.id.back_image).setOnClickListener(this)
        findViewById<TextView>(R.id.share_text).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_image_ceiling).setOnClickListener(this)
        findViewById<TextView>(R.id.share_text_ceiling).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.reset_account_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.trade_rules_layout).setOnClickListener(this)

        bindChangeLayouts()
    }

    override fun onClick(v: View) {
        // Matches the tapped view by identity, looking up each candidate again on every click.
        when (v) {
            findViewById<ImageView>(R.id.back_image) -> {
                finish()
            }
            findViewById<TextView>(R.id.share_text) -> {
                //分享
                onShareClick()
            }
            findViewById<ImageView>(R.id.back_image_ceiling) -> {
                finish()
            }
            findViewById<TextView>(R.id.share_text_ceiling) -> {
                onShareClick()
            }
            findViewById<RelativeLayout>(R.id.reset_account_layout) -> {
                onResetClick()
            }
            findViewById<LinearLayout>(R.id.trade_rules_layout) -> {
                //交易规则
                AssetCalculator.trackEvent("click_traderule")
                // The rules page gets a different title per mode. One tap records two events: one
                // through AssetCalculator here and one through trackTradeRule.
                if (AccountConfig.isTradeMode()) {    //模拟大赛
                    SimulateRouter.openSimulateHome(this, "模拟炒股规则")
                } else {
                    SimulateRouter.openSimulateTrade(this, "交易规则")
                }
                AccountConfig.isTradeMode()
                trackTradeRule()
            }
        }
    }

    private fun onResetClick() {
        AssetCalculator.trackEvent("click_reset", "position", "mysimulation")
        // Trade mode always offers the reset dialog. Game mode needs at least one reset card, as
        // counted by showData.
        if (AccountConfig.isTradeMode()) {   //模拟大赛
            resetAccountDialog.show()
        } else {     //模拟牛角
            if (resetCount > 0) {
                resetCardDialog.show()
            } else {
                ToastUtils.showToast(this, "暂无资金重置卡")
            }
        }
    }


    private fun loadSourceData() {
        // Falls back to the "hxg_game" account name when none is set. The count arrives through
        // showData or showFailure.
        mPresenter.loadRestCardCount(SimulateRouter.getAccountName() ?: "hxg_game")
    }

    private fun queryResetEligibility() {
        // Both the success path and the error path end in showResetResult, so the user always gets
        // a toast. The exception is a null fragment or a null stream, in which case nothing
        // happens.
        fragment?.requestTradeStatus(AccountConfig.isTradeMode())?.subscribe({
            showResetResult(it.isNewSuccess)
        }, {
            showResetResult(false)
        })
    }

    private fun queryResetRecord() {
        // Same flow as queryResetEligibility, but for a reset-card reset: it goes through
        // requestAccountStatus and applyResetResult.
        fragment?.requestAccountStatus(AccountConfig.isTradeMode())?.subscribe({
            applyResetResult(it.isNewSuccess)
        }, {
            applyResetResult(false)
        })
    }

    private fun showResetResult(success: Boolean) {
        // Only a successful reset reloads the holdings with refresh(true) and records
        // confirm_reset. The toast reports either outcome.
        if (success) {
            holdPanel?.refresh(true)
            AssetCalculator.trackEvent("confirm_reset",
                "position",
                "mysimulation")
        }

        ToastUtils.showToast(this, if (success) "重置资金成功!" else "重置资金失败!")
    }

    private fun applyResetResult(success: Boolean) {
        if (success) {
            holdPanel?.refresh(true)
            //埋点
            AssetCalculator.trackEvent("confirm_reset",
                "position",
                "mysimulation")
        }
        ToastUtils.showToast(this, if (success) "重置资金成功!" else "重置资金失败!")
    }

    private fun createShareView(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_simulate_share, null, false)
        // Uses the preloaded avatar only if it is set and not recycled. Otherwise the layout's own
        // image stays, for example while the download is still running.
        shareBitmap?.takeIf { !it.isRecycled }?.let {
            view.findViewById<ImageView>(R.id.avatar_image).setImageBitmap(it)
        }

        val user = SimulateRouter.getUser()
        if (user != null) {
            val textView = view.findViewById<TextView>(R.id.user_name_text)
            textView.text = user.nickname
        }

        val dinTextView = view.findViewById<DinTextView>(R.id.price_text)
        dinTextView.text = fragment?.getTotalProfitText()
        // The view is sized to the full screen width so that it can be drawn without being
        // attached to a window.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val widthPixels = dm.widthPixels
        val screenHeight = dm.heightPixels
        measureShareView(view, widthPixels, screenHeight)
        return view
    }


    /**
     * Width is fixed exactly and height is capped at 10000 px with AT_MOST, so the content decides
     * its own height. The final layout uses the measured size, for example 1080 wide and whatever
     * height the content needs.
     */
    private fun measureShareView(view: View, width: Int, height: Int) {
        view.layout(0, 0, width, height)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        val w = view.measuredWidth
        val h = view.measuredHeight
        view.layout(0, 0, w, h)
    }

    private fun loadHeadImage(resize: Int) {
        Glide.with(this)
            .asBitmap()
            .load(headImageUrl)
            .override(resize, resize)
            .apply(RequestOptions.circleCropTransform())
            .into(
                object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        shareBitmap = resource
                    }

                    // On a failed download, the no-login logo is decoded into shareBitmap instead,
                    // so the share view still gets an avatar.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        shareBitmap = BitmapFactory.decodeResource(
                            resources, R.mipmap.simulate_no_login_logo)
                    }
                })
    }

    override fun onDestroy() {
        shareBitmap?.takeIf { it.isRecycled }?.recycle()
        shareBitmap = null
        // Releases the holdings panel and records the exit event before the base teardown. The
        // share helper's request is cancelled after it.
        holdPanel?.release()
        //埋点
        AssetCalculator.trackEvent("exit_mysimulation")
        super.onDestroy()
        tradeHelper?.cancelRequest()
    }


    override fun showData(data: Any) {
        // The presenter's data is cast to Int, so any other type throws here. Trade mode hides the
        // count line. Game mode shows it through can_reset_count; for example, 2 is inserted as
        // the string "2".
        resetCount = (data as Int)
        if (AccountConfig.isTradeMode()) {  //模拟大赛
            findViewById<TextView>(R.id.tv_can_reset)?.gone()
        } else {    //模拟牛角
            findViewById<TextView>(R.id.tv_can_reset)?.visible()
            findViewById<TextView>(R.id.tv_can_reset)?.text =
                String.format(getString(R.string.can_reset_count), data.toString())
        }
    }

    override fun showFailure() {
        // Only hides the count line; resetCount keeps its previous value.
        findViewById<TextView>(R.id.tv_can_reset)?.gone()
    }

    /**
     * 传入的是点击切换模拟大赛还是模拟牛角的控件
     */
    private fun bindChangeLayouts() {

        // Both switch areas behave the same way. The panel reloads holdings for the source of the
        // mode being switched to, and the mode flips only once that load succeeds.
        findViewById<RelativeLayout>(R.id.rl_change_trade).click {
            showLoading()
            loadHoldData(getSourceName())
        }

        findViewById<RelativeLayout>(R.id.rl_change).click {
            showLoading()
            loadHoldData(getSourceName())
        }
    }

    private fun loadHoldData(sourceName: String) {
        // The callback's flag decides whether switchMode runs, and the loading indicator is hidden
        // either way. getSourceName ran before any flip, so it saw the old mode.
        holdPanel?.refreshHoldData(sourceName) {
            if (it) {
                switchMode()
            }

            hideLoading()
        }
    }

    private fun switchMode() {
        // Switching into trade mode hides the reset count. Switching into game mode reloads it,
        // which ends in showData or showFailure.
        if (!AccountConfig.isTradeMode()) {
            trackTab("contest_simulation")
            AccountConfig.setTradeMode(true)
            findViewById<TextView>(R.id.title_text_trade).text =
                resources.getString(R.string.my_simulate)
            findViewById<TextView>(R.id.title_text).text = resources.getString(R.string.my_simulate)
            findViewById<TextView>(R.id.tv_can_reset)?.gone()
        } else {
            trackTab("my_simulation")
            AccountConfig.setTradeMode(false)
            findViewById<TextView>(R.id.title_text_trade).text =
                resources.getString(R.string.my_stock_king)
            findViewById<TextView>(R.id.title_text).text =
                resources.getString(R.string.my_stock_king)
            loadSourceData()
        }
    }

    /**
     * 切换后要进入的模式所用的source
     */
    private fun getSourceName(): String {
        // Returns the source for the opposite of the current mode: the token when leaving game
        // mode, and the account name when leaving trade mode. Missing values become an empty
        // string, unlike getHoldSourceType, which falls back to "hxg_normal" or "hxg_game".
        return if (!AccountConfig.isTradeMode()) {
            SimulateRouter.getToken() ?: ""
        } else {
            SimulateRouter.getAccountName() ?: ""
        }
    }

    private fun trackTab(position: String) {
        SensorsBaseEvent.onEvent("click_tab", "position", position)
    }

    private fun trackTradeRule() {
        SensorsBaseEvent.onEvent("click_trade_rule")
    }

    /**
     * Maps the current AccountConfig mode back to the two type strings used by the companion
     * starters.
     */
    fun getSimulateType(): String {
        return if (AccountConfig.isTradeMode()) "type_simulate_trade" else "type_simulate_game"
    }

    fun getHoldSourceType() : String{
        // Gives the source for the current mode; it is read when the holdings panel is created.
        return if (AccountConfig.isTradeMode()){
            SimulateRouter.getToken() ?: "hxg_normal"
        } else {
            SimulateRouter.getAccountName() ?: "hxg_game"
        }
    }

    //埋点
    private fun trackEnter(source: String) {
        // Fired only when a source extra is present. The type parameter reflects AccountConfig as
        // it stands when parseIntent runs, before initTitles sets the mode.
        SensorsDataHelper.SensorsDataBuilder().withElementContent("enter_mysimulation")
            .withParam("source",
                source)
            .withParam("type",
                AccountConfig.getTradingAccountName())
            .track()
    }


    /**
     * 设置可点击
     */
    private fun setViewsEnabled(flag: Boolean, vararg views: View) {
        // Sets clickable and enabled together. Any exception is ignored, which leaves the views
        // already handled in their new state.
        try {
            views.forEach {
                it.isClickable = flag
                it.isEnabled = flag
            }
        } catch (e: Exception) {
        }
    }
}
