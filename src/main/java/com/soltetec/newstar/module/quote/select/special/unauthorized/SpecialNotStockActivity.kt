/*
 * Shows a background image for a special stock category the user lacks permission for, opened
 * through createIntent with the category code in the "category_type" extra. onCreate registers
 * with EventBus and then initTypeView resolves the category; a missing or unknown code shows a
 * toast and finishes the activity. Tapping the image opens the special gold entry with a
 * per-category event code. When a PermissionEvent arrives and the user now has special gold
 * permission, the page starts SpecialStockActivity for the same category and finishes, and
 * onDestroy unregisters from EventBus.
 */
package com.soltetec.newstar.module.quote.select.special.unauthorized

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.me.permission.StockType
import com.soltetec.newstar.module.me.permission.UserPermissionManager
import com.soltetec.newstar.module.quote.select.special.SpecialStockActivity
import com.soltetec.newstar.provider.bean.PermissionEvent
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.support.utils.AppBarUtils
import com.soltetec.newstar.support.utils.StockEntryNavigator
import kotlinx.android.synthetic.main.activity_special_not_stock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Description：无权限页面
 */
class SpecialNotStockActivity : NBBaseActivity<NBPresenter<*, *>>() {

    /**
     * Set only in initTypeView, from the intent extra.
     */
    private lateinit var type: SpecialStockActivity.SpecialStockType

    companion object {
        /**
         * The extra key must match the one read in initTypeView.
         */
        fun createIntent(context: Context, type: String): Intent {
            val intent = Intent(context, SpecialNotStockActivity::class.java)
            intent.putExtra("category_type", type)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_not_stock)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        initTypeView()
        initTitleBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initTypeView() {
        val stringExtra = intent.getStringExtra("category_type")
        if (stringExtra == null) {
            ToastUtils2.showToast("未获取到相关信息")
            finish()
            return
        }
        // findByCategory yields null for an unknown code; the run block then returns from
        // initTypeView, leaving type unset.
        type = SpecialStockActivity.SpecialStockType.findByCategory(stringExtra) ?: run {
            ToastUtils2.showToast("未获取到相关信息")
            finish()
            return
        }
        // The when covers the three category types; each branch loads its own background and
        // yields the event code later passed with type.code to openSpecialGold.
        val code: String = when (type) {
            SpecialStockActivity.SpecialStockType.TYPE_WPQN -> {
                Glide.with(this)
                        .load(R.mipmap.bg_special_stock_wpqn)
                        .into(iv_special_not_bg)
                "click_weipanqingniu_button"
            }
            SpecialStockActivity.SpecialStockType.TYPE_ZTXF -> {
                Glide.with(this)
                        .load(R.mipmap.bg_special_stock_ztxf)
                        .into(iv_special_not_bg)
                "click_zhangtingxianfeng_button"
            }
            SpecialStockActivity.SpecialStockType.TYPE_BDDJ -> {
                Glide.with(this)
                        .load(R.mipmap.bg_special_stock_bddj)
                        .into(iv_special_not_bg)
                "click_boduandianjing_button"
            }
        }

        iv_special_not_bg.setOnClickListener {
            StockEntryNavigator.openSpecialGold(this, code, type.code)
        }
    }

    private fun initTitleBar() {
        // The same transparent colour is applied to the title bar, status bar and app bar.
        val statusBarBgColor = resources.getColor(android.R.color.transparent)
        // The app bar id comes from a different resource class than this app's R.
        val appBarLayout: AppBarLayout = findViewById(com.soltetec.kepler.R.id.app_bar_layout)
        titleBar.apply {
            tvTitle.setTextColor(Color.WHITE)
            tvTitle.text = ""
            setTitleBarBgColor(statusBarBgColor)
            setLeftIcon(R.mipmap.ic_back_black)
        }
        setStatusBarColor(statusBarBgColor)
        StatusBarUtils.initStatusBar(this)
        AppBarUtils.setAppBarColor(appBarLayout, statusBarBgColor)
    }

    /**
     * Runs for every PermissionEvent; permission is rechecked here, so an event without special
     * gold permission leaves the page open.
     */
    @Subscribe
    fun onPermissionEvent(event: PermissionEvent) {
        if (UserPermissionManager.getInstance().hasPermission(StockType.SPECIAL_GOLD_STOCK)) {
            startActivity(SpecialStockActivity.createIntent(this, type.code))
            finish()
        }
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun isTitleBarEnabled(): Boolean = true
}
