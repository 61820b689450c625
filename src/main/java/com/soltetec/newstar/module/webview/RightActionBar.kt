/*
 * Sets up a web view's TitleBar. bindRightAction turns a RightAction into a right-hand text button
 * whose click opens a related page, and applyTheme recolours the bar and status bar for the red
 * theme. Page addresses come from DomainUtil by PageType and open through WebViewIntents. The
 * withdraw-record and my-invite buttons go through launchOrLogin, so they need a logged-in user;
 * the other buttons open their page directly.
 */
package com.soltetec.newstar.module.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.nortevio.appframework.widget.TitleBar
import com.nortevio.domain.DomainUtil
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.util.StatusBarUtils
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.webview.data.RightAction
import com.soltetec.newstar.provider.navigations.PageNavigator
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.sensorsdata.track

internal fun bindRightAction(context: Context, titleBar: TitleBar, rightAction: RightAction) {
    // Values without a branch leave the bar with no right action.
    when (rightAction) {
        RightAction.MY_INVITE -> bindMyInvite(context, titleBar)
        RightAction.INVITE_BONUS -> bindInviteBonus(context, titleBar)
        RightAction.MY_BONUS -> bindMyBonus(context, titleBar)
        RightAction.RANK_INTRO -> bindRankIntro(context, titleBar)
        RightAction.CASH_RECORD -> bindWithdrawRecord(context, titleBar)
        else -> Unit
    }
}

internal fun applyTheme(context: Context, titleBar: TitleBar, arguments: Map<String, Any>?) {
    // When arguments are null or lack "key_theme_style", it is null and fails the check. So only
    // THEME_RED changes anything, and in that case context is cast to Activity for the status bar
    // calls.
    arguments?.get("key_theme_style").let {
        if (it == WebViewTheme.THEME_RED) {
            titleBar.setBgColor(Color.parseColor("#F7493A"))
            titleBar.applyLightTitle()
            titleBar.applyLightActions()
            titleBar.setLeftIcon(R.drawable.ali_feedback_icon_back_white)
            StatusBarUtils.setStatusBarColor(context as Activity, R.color.web_view_title_red)
            StatusBarUtils.setStatusBar(true, false, context)
        }
    }
}

private fun bindWithdrawRecord(context: Context, bar: TitleBar) {
    bar.setRightText("提现记录")
    bar.setRightTextAction(object : View.OnClickListener {
        override fun onClick(view: View) {
            // The click is tracked before the login check, so it is recorded even when the user is
            // sent to log in.
            track("click_withdraw_record", "title" to "我的奖金")
            val url = DomainUtil.getPageDomain(PageType.CASH_RECORD)
            launchOrLogin(context, WebViewIntents.urlWithTitleIntent(context,
                    String.format(url), "提现记录"))
        }
    })
}

private fun bindMyInvite(context: Context, bar: TitleBar) {
    bar.setRightText("我的邀请")
    bar.setRightTextAction(object : View.OnClickListener {
        override fun onClick(view: View) {
            val title = "我的邀请"
            val url = DomainUtil.getPageDomain(PageType.MY_INVITE)
            // The opened page gets INVITE_BONUS as its own right action, so it shows the
            // invite-bonus button in turn.
            val action = RightAction.INVITE_BONUS.value
            launchOrLogin(context, WebViewIntents.titledUrlWithActionIntent(context,
                    title, url, action))
        }
    })
}

private fun bindInviteBonus(context: Context, bar: TitleBar) {
    bar.setRightText("邀请奖金")
    bar.setRightTextAction(object : View.OnClickListener {
        override fun onClick(view: View) {
            val url = DomainUtil.getPageDomain(PageType.INVITE_BONUS)
            val title = "邀请奖金"
            context.startActivity(WebViewIntents.urlWithTitleIntent(context, String.format(url), title))
        }
    })
}

private fun bindMyBonus(context: Context, bar: TitleBar) {
    bar.setRightText("我的奖金")
    bar.setRightTextAction(object : View.OnClickListener {
        override fun onClick(view: View) {
            // Opens the bonus page through PageNavigator with "sign_in" as source, with no login
            // check here.
            PageNavigator.openMyBonus(context, "sign_in")
        }
    })
}

private fun bindRankIntro(context: Context, bar: TitleBar) {
    bar.setRightText("说明")
    bar.setRightTextAction(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val url = DomainUtil.getPageDomain(PageType.A_RANK_INTRODUCTION)
            val title = "说明"
            context.startActivity(WebViewIntents.urlWithTitleIntent(context, String.format(url), title))
        }
    })
}

/**
 * 已登录时直接跳转，否则进入登录
 */
private fun launchOrLogin(context: Context, intent: Intent) {
    val userHelper = UserHelper.getInstance()
    // When not logged in, the intent is not started and login opens with source "webview"; context
    // is cast to Activity, so it must be one.
    if (userHelper.isLogin) {
        context.startActivity(intent)
    } else {
        FreeLoginManager.getInstance().loginWithSource(context as Activity, "webview")
    }
}
