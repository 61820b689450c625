/*
 * Shows the signed-in user's contest record (avatar, nickname and bonus) in a card that is filled
 * from UserGameInfoEvent posts on EventBus. The delegate registers with EventBus once its view
 * exists and unregisters in onDestroy. showUserInfo either fills the views or hides the whole
 * card. The avatar opens the personal record once a user name has arrived, and the bonus text
 * opens the bonus page. The check button opens a share dialog only after initPresenter has created
 * the helper.
 */
package com.soltetec.newstar.module.simulateStock.delegate

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.nortevio.mvp.framework.delegate.ViewDelegate
import com.nortevio.mvp.framework.presenter.Presenter
import com.nortevio.ytxemotionkeyboard.utils.StringUtils
import com.bumptech.glide.Glide
import com.example.simulatetrade.my.share.StockGameShareHelper
import com.soltetec.android.kotlin.ext.gone
import com.soltetec.android.kotlin.ext.invisible
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.R
import com.soltetec.newstar.active.event.UserGameInfoEvent
import com.soltetec.newstar.active.personal.PersonalRecordActivity
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.navigations.PageNavigator
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.UserGameInfo

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.delegate_my_achievement.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的战绩模块
 */
class MyAchievementDelegate : ViewDelegate<Presenter<*, *>>(), View.OnClickListener, LayoutContainer {

    private lateinit var tvName: TextView
    private lateinit var checkButton: Button
    private lateinit var bonusView: TextView
    private lateinit var avatarView: ImageView
    /**
     * Set only by a successful showUserInfo, so it may still be uninitialized when the avatar is
     * clicked.
     */
    private lateinit var userName: String
    /**
     * Null until initPresenter runs; every call on it is null-safe, so before that the check
     * button does nothing.
     */
    private var presenter: StockGameShareHelper? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(R.layout.delegate_my_achievement, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        //初始化eventBus
        EventBus.getDefault().register(this)
        initViews(view)
    }

    /**
     * 刷新用户的登录状态
     */
    fun refreshLoginState() {
        val userInfo = UserHelper.getInstance()
        // Logged-out users see no card at all; logging back in only makes it visible again, since
        // its contents are changed only by showUserInfo.
        if (userInfo.isLogin) {
            containerView?.visible()
        } else {
            containerView?.gone()
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews(view: View) {
        avatarView = view.findViewById(R.id.iv_avatar_icon) as ImageView
        checkButton = view.findViewById(R.id.btn_check) as Button
        tvName = view.findViewById(R.id.tv_name) as TextView
        bonusView = view.findViewById(R.id.tv_my_bonus) as TextView
        bonusView.setOnClickListener(this)
        avatarView.setOnClickListener(this)
        checkButton.setOnClickListener(this)
        // Kept invisible, still taking its space, until a successful result arrives.
        iv_more_gold.invisible()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_check -> refreshData()
            R.id.iv_avatar_icon -> openPersonalRecord()
            R.id.tv_my_bonus -> openStockContest()
        }
    }

    /**
     * 显示分享弹窗
     */
    private fun refreshData() {
        presenter?.showShareDialog(true, true, true)
    }

    /**
     *打开股票大赛
     */
    private fun openStockContest() {
        PageNavigator.openMyBonus(context, "stock_contest")
    }

    /**
     * 打开个人记录页
     */
    private fun openPersonalRecord() {
        // The isInitialized check avoids the exception a lateinit property throws when read before
        // showUserInfo has stored a name, and empty names are skipped too.
        if (::userName.isInitialized && !StringUtils.isEmpty(userName)) {
            PersonalRecordActivity.launch(context, userName, "0", "stock_contest")
        }
    }

    /**
     * 展示我的战绩
     */
    private fun showUserInfo(result: Result<UserGameInfo>) {
        if (result.isNewSuccess && result.data != null) {
            containerView?.visible()
            userName = result.data!!.userName
            // Two decimals, e.g. a totalBonus of 12.5 becomes "12.50", which is then wrapped in
            // bold tags and parsed by Html.fromHtml.
            val formatBonus = String.format("%.2f", result.data!!.totalBonus)
            val text = "我的奖金（元）<b>$formatBonus</b>"
            tv_my_bonus.text = Html.fromHtml(text)
            iv_more_gold.visible()
            tv_name.text = if (StringUtils.isEmpty(result.data!!.nickName)) "" else result.data!!.nickName
            Glide.with(context)
                    .load(result.data!!.image).placeholder(R.mipmap.ic_login_avatar_default)
                    .error(R.mipmap.ic_login_avatar_default).into(iv_avatar_icon)
        } else {
            // A failed or empty result hides the card and leaves the views and userName as they
            // were.
            containerView?.gone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter?.cancelRequest()
    }

    /**
     * Gives the kotlinx synthetic properties such as tv_my_bonus and iv_more_gold the root view to
     * search, so they resolve only after the view is created.
     */
    override val containerView: View?
        get() = rootView

    /**
     * Delivered on the main thread, so showUserInfo may touch views whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyActivityInfo(event: UserGameInfoEvent) {
        showUserInfo(event.result)
    }

    fun initPresenter() {
        presenter = StockGameShareHelper(context, "", 0)
    }

}
