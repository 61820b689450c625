/*
 * Static helpers for the simulated-trading screens, callable from Java through @JvmStatic. They
 * swap an empty-state label with a content layout and load an avatar with Glide. They also read
 * two boolean flags from the "mmkv_file_name_game" store through SpUtils, check login through
 * UserHelper, open FreeLoginManager's login and dispose an HTTP subscription. None of them keeps
 * state, so they can be called in any order.
 */
package com.soltetec.newstar.module.simulateStock.fragment

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.bumptech.glide.Glide
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.support.util.SpUtils
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper

/**
 * 描述：模拟炒股工具类.
 */
public object SimulateStockUtil {

    /**
     * 显示内容视图.
     */
    @JvmStatic
    public fun showContent(empty: TextView, content: ConstraintLayout) {
        empty.gone()
        content.visible()
    }

    /**
     * 显示空视图.
     */
    @JvmStatic
    public fun showEmpty(empty: TextView, content: ConstraintLayout) {
        empty.visible()
        // The content is made invisible rather than gone, so it keeps its layout space while the
        // empty label shows.
        content.invisible()
    }

    /**
     * 加载图片.
     */
    @JvmStatic
    public fun loadAvatar(context: Context, imageView: ImageView, imgUrl: String?) {
        // A null or empty URL returns early and leaves the ImageView as it is; otherwise the
        // default circle avatar shows while loading and on error.
        if (!StringUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(imgUrl)
                .placeholder(R.mipmap.ic_default_circle_avatar_home)
                .error(R.mipmap.ic_default_circle_avatar_home)
                .into(imageView)
        }
    }

    /**
     * SP中保存是否申请过模拟炒股.
     */
    @JvmStatic
    public fun hasAppliedGame(): Boolean {
        // Reads false when the key has never been written.
        return SpUtils.getBoolean("mmkv_file_name_game", "has_apply_game", false)
    }

    /**
     * 判断用户是否登录.
     */
    @JvmStatic
    public fun isLoggedIn(): Boolean {
        return UserHelper.getInstance().isLogin
    }

    /**
     * 跳转到登录页面.
     */
    @JvmStatic
    public fun openFreeLogin(activity: Activity, source: String) {
        FreeLoginManager.getInstance().loginWithSource(activity, source)
    }

    /**
     * SP中保存是否拥有模拟炒股时间.
     */
    @JvmStatic
    public fun hasSimulateGameTime(): Boolean {
        return SpUtils.getBoolean("mmkv_file_name_game", "simulate_game_time", false)
    }

    /**
     * 关闭订阅.
     */
    @JvmStatic
    public fun disposeSubscription(subscription: HttpErrorSubscriber<*>?) {
        // A null or already disposed subscription is left alone, so repeated calls do nothing
        // further.
        if (subscription != null && !subscription.isDisposed) {
            subscription.dispose()
        }
    }
}
