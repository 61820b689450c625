/*
 * Builds an off-screen image card with a user's stock-game results and shares it. On construction
 * it starts loading the signed-in user's avatar through Glide and fetches UserActivityInfo for the
 * given userName and type. showShareDialog then either shares at once from the cached info or
 * fetches again with sharing switched on, optionally after a login check, a loading dialog and a
 * storage-permission request. inflateShareView fills a layout from the info and avatar and lays it
 * out at screen width. The avatar, cached info, pending Disposable and dialog are mutable state
 * shared across these asynchronous callbacks.
 */
package com.example.simulatetrade.my.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nortevio.appframework.dialog.LoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.simulatetrade.R
import com.example.simulatetrade.arouter.SimulateRouter
import com.example.simulatetrade.my.ActivityModel
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.support.util.DensityUtils
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.simulategame.UserActivityInfo
import io.reactivex.disposables.Disposable

/**
 * 分享辅助类
 *
 */
class StockGameShareHelper(private val context: Context?, private val userName: String, private val type: Int) {

    companion object {

        /**
         * Storage permissions checked before sharing when the caller asks for that.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        )

    }

    /**
     * Created only when showShareDialog is asked to show progress, and dismissed on each
     * completion path of the fetch and of the permission result.
     */
    private var progressDialog: LoadingDialog? = null

    private var userActivityInfo: UserActivityInfo? = null
    private var headBitmap: Bitmap? = null
    private var disposable: Disposable? = null
    /**
     * Set by showShareDialog; loadUserInfo reads it only when shouldShareImage is true, so the
     * fetch started in init never reads it.
     */
    private lateinit var shareSource: String

    init {
        //加载头像
        val user = SimulateRouter.getUser()
        user?.headImage?.let {
            // Avatar edge of 68 dp, converted through dp2px for Glide's override size.
            val size = 68.dp2px()
            if (context != null) {
                loadHeadBitmap(it, size, context)
            }
        }
        // Prefetches the activity info without sharing, so a later showShareDialog can share at
        // once.
        loadUserInfo(context, false)
    }

    /**
     * Null when there is no context, so callers reach the dialog only through safe calls.
     */
    private fun createDialog(): LoadingDialog? {
        return context?.let {
            LoadingDialog(it)
        }
    }


    private fun loadUserInfo(context: Context?, shouldShareImage: Boolean) {
        // Users who are not logged in skip the request, and any open loading dialog is closed so
        // it does not stay on screen.
        if (!SimulateRouter.getUser()!!.isLogin) {
            progressDialog?.dismiss()
            return
        }
        // Only one fetch stays alive, because a pending earlier request is disposed before the new
        // one replaces it.
        disposable?.dispose()
        disposable = ActivityModel()
            .getUserActivityInfo(SimulateRouter.getAccountName() ?: "", userName, type)
            .subscribeWith(object : HttpErrorSubscriber<Result<UserActivityInfo>>() {


                override fun onNext(result: Result<UserActivityInfo>) {
                    progressDialog?.dismiss()
                    // On a non-success result nothing is cached or shared; the dialog was already
                    // dismissed just above.
                    if (result.isNewSuccess()) {
                        userActivityInfo = result.data
                        // Starts reloading the avatar from the fetched info; the load is
                        // asynchronous, so a share made just below uses whichever bitmap is
                        // already stored.
                        val headImage = result.data.headImage
                        val size = 68.dp2px()
                        if (context != null) {
                            loadHeadBitmap(headImage, size, context)
                        }
                        if (shouldShareImage) {
                            if (context != null) {
                                // Shares from result.data directly, with the statistics source set
                                // by showShareDialog.
                                SimulateRouter.shareSimulateTrade(
                                    context,
                                    inflateShareView(context, result.data),
                                    shareSource
                                )
                            }
                        }
                    }

                }

                override fun onError(e: Throwable) {
                    // Lets the base subscriber handle the error first, then closes the dialog.
                    super.onError(e)
                    progressDialog?.dismiss()

                }
            })
    }


    /**
     * For example, showShareDialog(true, true, true) checks login, shows the loading dialog and
     * asks for storage permissions; once they are granted it shares from cached info, or fetches
     * and shares when the result arrives.
     */
    fun showShareDialog(
        shouldCheckLogin: Boolean = false, shouldRequestPermissions: Boolean = false,
        isShowProgress: Boolean = false, source: String = "personal_achievement"
    ) {
        shareSource = source
        if (shouldCheckLogin) {
            // Here the context must be an Activity; a user who is not logged in is sent to login
            // and nothing more happens.
            if (ensureLoggedIn(context as Activity)) return
        }
        when {
            isShowProgress -> {
                progressDialog = createDialog()
                progressDialog?.show()
            }
        }

        when {
            // The permission result arrives asynchronously; a denial closes the dialog and hands
            // off to the permission request flow.
            shouldRequestPermissions -> {
                // 根据存储权限的申请结果决定分享或跳转到权限设置
                SimulateRouter.checkPermissions(*PERMISSIONS)?.subscribe { aBoolean: Boolean? ->
                    if (aBoolean!!) {
                        //如果分享的用户信息已经获取到 则直接调用分享
                        if (userActivityInfo != null) {
                            progressDialog?.dismiss()
                            shareImage(source)
                        } else {
                            // The dialog stays open during the fetch, and loadUserInfo dismisses
                            // it.
                            loadUserInfo(context, true)
                        }
                    } else {
                        progressDialog?.dismiss()
                        context?.let {
                            SimulateRouter.requestPermissions(it, PERMISSIONS, true, false, false)
                        }
                    }
                }
            }
            else -> {
                // Without a permission check, a dialog shown just above closes at once, even when
                // a fetch follows.
                progressDialog?.dismiss()
                if (userActivityInfo != null) {
                    shareImage(source)
                } else {
                    loadUserInfo(context, true)
                }
            }
        }
    }


    /**
     * Callers reach this only after checking that userActivityInfo is non-null, which the !! below
     * relies on.
     */
    private fun shareImage(statisticSource: String) {
        if (type == 1) {
            context?.let {
                SimulateRouter.shareSimulateTrade(
                    it,
                    inflateShareView(it, userActivityInfo!!),
                    statisticSource
                )
            }
        } else {
            context?.let {
                SimulateRouter.shareSimulateTrade(
                    it,
                    inflateShareView(it, userActivityInfo!!),
                    statisticSource
                )
            }
        }

    }

    private fun inflateShareView(context: Context, userActivityInfo: UserActivityInfo): View {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, so it is sized by measureView below rather than by a parent
        // layout.
        val view = layoutInflater.inflate(R.layout.view_stock_game_share, null, false)
        headBitmap?.let {
            // A recycled bitmap cannot be drawn, so it is skipped and the layout's own image
            // stays.
            val bitmap = if (it.isRecycled) null else it
            bitmap?.let {
                view.findViewById<ImageView>(R.id.iv_face).setImageBitmap(it)
            }
        }

        view.findViewById<TextView>(R.id.tv_name).text = "用户:" + userActivityInfo.nickName

        view.findViewById<TextView>(R.id.tv_percentage).text = userActivityInfo.defeat
        // Ratios are formatted by the info object and get a trailing percent sign.
        view.findViewById<TextView>(R.id.tv_day_yield).text =
            userActivityInfo.getDoubleString((userActivityInfo.dayProfitRatio)) + "%"
        view.findViewById<TextView>(R.id.tv_max_yield).text =
            userActivityInfo.getDoubleString(userActivityInfo.topProfitRatio) + "%"

        view.findViewById<TextView>(R.id.tv_rank).text = userActivityInfo.rankText
        view.findViewById<TextView>(R.id.tv_profit).text = userActivityInfo.formatTotalProfit()
        view.findViewById<TextView>(R.id.tv_bonus).text = userActivityInfo.getDoubleString(userActivityInfo.totalBonus)

        // The background depends on today's rank and, for low ranks, on the daily ratio.
        view.findViewById<ImageView>(R.id.iv_rank_bg).setImageResource(
            getRankBackgroundRes(userActivityInfo.todayRank, userActivityInfo.dayProfitRatio)
        )

        val size = DensityUtils.getScreenSize(context)
        view.measureView(size[0], size[1])
        return view
    }

    /**
     * A null rank or 0 gives no0, 1 gives no1, 2–10 gives no2 and 11–100 gives no3; beyond 100 a
     * positive ratio gives no4, otherwise no5 or no6. For example, rank 250 with ratio -1.2 yields
     * no5 or no6.
     */
    private fun getRankBackgroundRes(rank: Long?, ratio: Double?): Int {
        return rank?.let {
            when {
                it == 0L -> R.mipmap.bg_stock_game_no0
                it == 1L -> R.mipmap.bg_stock_game_no1
                it in (2..10) -> R.mipmap.bg_stock_game_no2
                it in (11..100) -> R.mipmap.bg_stock_game_no3
                else -> if (ratio != null && ratio > 0) {
                    R.mipmap.bg_stock_game_no4
                } else {
                    // Picked at random, so repeated shares of the same non-positive result can
                    // show different backgrounds.
                    intArrayOf(R.mipmap.bg_stock_game_no5, R.mipmap.bg_stock_game_no6)[(0..1).random()]
                }
            }
        } ?: R.mipmap.bg_stock_game_no0
    }

    /**
     * Lays out a view that has no parent: width is fixed exactly and height may grow up to 10000
     * px.
     */
    private fun View.measureView(width: Int, height: Int) {
        layout(0, 0, width, height)
        val w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        //不限制view高度
        val h = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        measure(w, h)
        // The second layout uses the measured size, so children get positions that match the real
        // content height.
        layout(0, 0, measuredWidth, measuredHeight)
    }


    /**
     * Loads a square of size × size pixels; the overridden onLoadFailed callback stores the bundled
     * simulate_no_login_logo image instead.
     */
    private fun loadHeadBitmap(url: String, size: Int, context: Context) {
        // circleCropTransform crops the avatar to a circle, and the result lands in headBitmap
        // asynchronously.
        Glide.with(context).asBitmap().load(url).override(size, size)
            .apply(RequestOptions.circleCropTransform())
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, target: Transition<in Bitmap>?) {
                    setHeadBitmap(resource)
                }

                override fun onLoadFailed(drawable: Drawable?) {
                    super.onLoadFailed(drawable)
                    setHeadBitmap(BitmapFactory.decodeResource(context.resources, R.mipmap.simulate_no_login_logo))
                }
            })

    }


    /**
     * inflateShareView reads whatever bitmap is stored here at the moment it inflates.
     */
    fun setHeadBitmap(bitmap: Bitmap?) {
        this.headBitmap = bitmap
    }

    /**
     * 确保已登录，否则跳转到登录页面。已登录则直接返回false
     *
     * @param activity the activity to start the login activity
     * @return true if not logged in, false if already logged in
     */
    fun ensureLoggedIn(activity: Activity): Boolean {
        val user = SimulateRouter.getUser()
        return if (!user!!.isLogin) {
            FreeLoginManager.getInstance().loginWithSource(activity,"other")
            true
        } else false
    }

    fun getContext(): Context? {
        return context
    }

    fun getUserActivityInfo(): UserActivityInfo? {
        return userActivityInfo
    }

    /**
     * Supplying the info here lets showShareDialog share without a network fetch.
     */
    fun setUserActivityInfo(userActivityInfo: UserActivityInfo?) {
        this.userActivityInfo = userActivityInfo
    }

    fun cancelRequest() {
        // Disposes only a live subscription, so a second call does nothing.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }
}
