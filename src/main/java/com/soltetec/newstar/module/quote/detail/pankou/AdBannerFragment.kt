/*
 * Shows an advertising strip at the top of a quote page for one market code, and hides it for the
 * rest of the day once the user closes it. onViewCreated binds the views and then loads. Loading
 * checks the stored close time for this market code, or else subscribes to the banner source and
 * adds one child view per banner to the flipper on the main thread. A flipper click picks the
 * banner at the flipper's current index and either starts login or opens it. Both the close and
 * open paths fill linkType and linkTitle through updateBannerInfo before trackClick reports them.
 */
package com.soltetec.newstar.module.quote.detail.pankou

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.nortevio.mvp.framework.fragment.BaseFragment
import com.nortevio.mvp.framework.presenter.Presenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.DateFormatUtils
import com.soltetec.newstar.base.support.util.DensityUtil
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.ImageLoader2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.quote.detail.widget.MyViewFlipper
import com.soltetec.newstar.provider.feed.CacheManager
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.BannerHandler
import com.soltetec.newstar.support.utils.OnlineConfigUtils
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.GuideType
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import com.sina.ggt.sensorsdata.SensorsDataHelper

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 *  行情较顶部广告
 */
class AdBannerFragment(private val marketCode: String, private val sourceTab: String?, private val sourceName: String?) : BaseFragment<Presenter<*, *>>() {
    /**
     * Besides the getter, the market code is the preference key under which the daily close time
     * is stored.
     */
    fun getMarketCode(): String {
        return marketCode
    }

    private lateinit var viewFlipper: MyViewFlipper
    private lateinit var tvAdClose: ImageView
    private lateinit var tvAdContent: TextView
    private lateinit var imgAdContent: ImageView
    /**
     * Kept from onCreateView so bindViews and showAdItem can inflate child layouts later; both use
     * !! on it, so they must run after onCreateView.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Set only by a flipper click, so the close button reports the last clicked banner or nothing.
     */
    private var currentBanner: BannerData? = null
    private var subscription: Subscription? = null
    /**
     * Read by index with viewFlipper.getCurrentIndex(), which works because showBanners adds one
     * child per banner in list order.
     */
    private var banners: List<BannerData>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.inflater = inflater
        return inflater.inflate(R.layout.quote_ad_layout, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        loadAds()
    }

    /**
     * 加载banner广告
     */
    private fun loadAds() {
        // 0 means no close was stored. Otherwise the strip stays hidden only on the same calendar
        // day: a close at 23:00 yesterday shows the strip again today.
        val lastCloseTime = SpUtils.getLong("ad_quote_close_stock", marketCode, 0)
        if (lastCloseTime != 0L && DateFormatUtils.isSameDay(lastCloseTime, System.currentTimeMillis())) {
            //当天关闭，则不再显示
            rootView.visibility = View.GONE
            return
        }
        // Kept so onDestroyView can unsubscribe; results are moved to the main thread because
        // showBanners changes views.
        subscription = CacheManager.getInstance().searchRepository.fetchFromSource()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<List<BannerData>?>(){
                    override fun onNext(data: List<BannerData>?) {
                       showBanners(data)
                    }
                })
    }

    /**
     * 显示banners
     * @param data The data
     */
    private fun showBanners(data: List<BannerData>?) {
        // With no banners the strip keeps whatever visibility the layout gave it.
        if (data == null || data.isEmpty()) {
            return
        }

        this.banners = data
        //网络数据返回后，显示广告模块
        rootView.visibility = View.VISIBLE
        for (banner in data) {
            showAdItem(banner)
        }
        // A single banner is added without auto start and so stays put.
        if (data.size != 1) {
            //多个广告，默认启用自动轮播
            viewFlipper.setFlipInterval(10_000)
            viewFlipper.setAutoStart(true)
        }
        viewFlipper.setCount(data.size)
    }

    /**
     * 显示广告
     * @param data The data
     */
    private fun showAdItem(data: BannerData) {
        // Image banners are used only when the online simulated-trade switch is on and the stored
        // flag in "mmkv_file_name_game" is true; otherwise every banner is shown as text.
        if (OnlineConfigUtils.isSimulateTradeGameEnabled(context) && SpUtils.getBoolean("mmkv_file_name_game",
                        "simulate_game_time",
                        false)) {
            //背景图广告条
            if (TextUtils.isEmpty(data.image)) {
                // Hides the whole strip, not just this banner; the loop in showBanners goes on,
                // but nothing sets it visible again.
                rootView.visibility = View.GONE
                return
            }
            // A fresh view is inflated per banner, so the field ends up pointing at the last one
            // added.
            imgAdContent = inflater!!.inflate(R.layout.quote_ad_img, null).findViewById(R.id.img_quote_ad_content)
            ImageLoader2.with(context).load(data.image)
                    .placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default)
                    .into(imgAdContent)
            // -1 is MATCH_PARENT width; the height of 48dp is converted to pixels.
            viewFlipper.addView(imgAdContent, -1, DensityUtil.dp2px(48f))
        } else {
            //文字类广告
            tvAdContent = inflater!!.inflate(R.layout.quote_ad_textview, null).findViewById(R.id.tv_quote_ad_content)
            tvAdContent.text = data.title
            viewFlipper.addView(tvAdContent)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a pending fetch from calling showBanners after the views are gone.
        subscription?.unsubscribe()
    }

    /**
     * Bind views
     */
    private fun bindViews() {
        viewFlipper = rootView.findViewById(R.id.view_flipper)
        tvAdClose = rootView.findViewById(R.id.iv_quote_ad_close)
        // These pre-inflated views make sure the lateinit content fields are set even if no banner
        // ever arrives; showAdItem replaces them per banner.
        val adTextView = inflater!!.inflate(R.layout.quote_ad_textview, null)
        val adImg = inflater!!.inflate(R.layout.quote_ad_img, null)
        tvAdContent = adTextView.findViewById(R.id.tv_quote_ad_content)
        imgAdContent = adImg.findViewById(R.id.img_quote_ad_content)
        // The close time is stored and the close is tracked only when the market code is
        // non-empty, but the strip is always hidden.
        tvAdClose.setOnClickListener {
            rootView.visibility = View.GONE
            if (currentBanner != null) {
                updateBannerInfo(currentBanner!!)
            }
            if (!TextUtils.isEmpty(getMarketCode())) {
                SpUtils.putLong("ad_quote_close_stock", getMarketCode(), System.currentTimeMillis())
                trackClick("close_textlink")
            }
        }

        //横幅广告
        viewFlipper.setOnClickListener {
            // Clicks before the banners arrive are ignored.
            if (banners == null || banners!!.isEmpty()) return@setOnClickListener

            currentBanner = banners!![viewFlipper.getCurrentIndex()]
            if (currentBanner == null) return@setOnClickListener

            // needLogin == 1 for a logged-out user starts login only: the banner is not opened and
            // nothing is tracked.
            if (currentBanner!!.needLogin == 1 && !UserHelper.getInstance()
                            .isLogin()) {
                FreeLoginManager.getInstance().loginWithSource(rootView.context as Activity,
                        "stockpage_ad")
                return@setOnClickListener
            }
            //直接跳转
            BannerHandler.openBanner(currentBanner!!, context, "stockpage_ad")
            // Must come before trackClick so the event carries this banner's link type and title.
            updateBannerInfo(currentBanner!!)
            trackClick("click_textlink")
            reportContestEnter()
        }
    }

    /**
     * Reports the entry only while the simulated-trade switch is on.
     */
    private fun reportContestEnter() {
        if (OnlineConfigUtils.isSimulateTradeGameEnabled(context)) {
            SensorsBaseEvent.onEvent("enter_stock_contest",
                    "source",
                    "stock_page_banner")
        }
    }

    private var linkType = 0

    private var linkTitle = ""

    /**
     * Update banner info
     * @param banner The banner
     */
    private fun updateBannerInfo(banner: BannerData) {
        // Example: an OFFICIAL_ACCOUNT_NOTIFY guide type gives 3 and any other gives 1. A link
        // starting with "ytx" overrides this, giving 2 if it contains "miniprogram" and 0 if not.
        linkType = if (banner.guideType == GuideType.OFFICIAL_ACCOUNT_NOTIFY.guideType) 3 else 1
        if (!TextUtils.isEmpty(banner.link) && banner.link.startsWith("ytx")) {
            linkType = if (banner.link.contains("miniprogram")) 2 else 0
        }
        linkTitle = banner.title
    }

    /**
     * 埋点
     * @param element The element
     */
    private fun trackClick(element: String?) {
        // Nothing is tracked until banners exist; the reported values come from the latest
        // updateBannerInfo call, or 0 and "" if there was none.
        if (banners != null && !banners!!.isEmpty()) {
            val banner = banners!![viewFlipper.getCurrentIndex()]
            SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                    .withElementContent(element)
                    .withParam("url",
                            linkType)
                    .withParam("title", linkTitle)
                    .withParam("position", "stockpage")
                    .track()
        }
    }
}
