/*
 * Lets the user change their nickname. The field starts with the current nickname, and the submit
 * button is enabled only while it has text. Submitting runs two local checks, then sends the name
 * and the user token to the user-info API. That one request lives in subscription, which is
 * cancelled before each new submit and in onDestroy. The loading dialog and the inline error view
 * are shared by the text watcher and the response callbacks, and a successful response updates
 * login state and closes the screen.
 */
package com.soltetec.newstar.module.me.userinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.NBPresenter
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.base.support.widget.dialog.LoadingDialog
import com.soltetec.newstar.module.LoginUtil
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.NBBaseActivity
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.widget.ClearableEditText
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.GGTLoginResult
import java.util.regex.Pattern
import rx.Subscription

class ChangeNickNameActivity : NBBaseActivity<NBPresenter<*, *>>() {
    /**
     * Holds the nickname request in flight. It is null before the first submit and is replaced on
     * each submit.
     */
    private var subscription: Subscription? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Inline area for server-side rejections. It is cleared when the field empties, when a request
     * starts and on success.
     */
    private var errorTipView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_nick_name)
        initNickNameViews()
    }

    private fun initNickNameViews() {
        errorTipView = findViewById(R.id.tvErrorTipMessage)
        loadingDialog = LoadingDialog(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        //修改
        findViewById<AppCompatTextView>(R.id.tv_change_nickname).setOnClickListener {
            submitNickName()
        }
        //昵称编辑
        val nickNameInput = findViewById<ClearableEditText>(R.id.et_clear_nickname)

        if (nickNameInput != null) {
            // The stored nickname is filled in and the cursor is moved to its end. The watcher is
            // added only after this setText, so the prefill does not run it, and the button's
            // first enabled state comes from the layout.
            nickNameInput.setText(UserHelper.getInstance().userInfo.nickname)
            if (nickNameInput.text != null) {
                val editable: Editable = nickNameInput.text!!
                nickNameInput.setSelection(editable.length)
            }
            nickNameInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                }

                override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                ) {
                    //当输入昵称长度超过0，输入检验按钮变为可以点击的状态，否则不能点击
                    findViewById<AppCompatTextView>(R.id.tv_change_nickname).isEnabled =
                            findViewById<ClearableEditText>(R.id.et_clear_nickname).text.toString().isNotEmpty()
                    //输入框为空时，提示信息消失
                    if (TextUtils.isEmpty(s)) {
                        if (errorTipView != null) {
                            errorTipView!!.text = ""
                        }
                    }
                }
            })
        }
    }

    /*
   过滤昵称中特殊符号
    */
    fun filterNickName(nickName: String): String {
        // Keeps each ASCII letter, digit, underscore and CJK ideograph in U+4E00 to U+9FA5 and
        // joins them, so "Tom_王 !" becomes "Tom_王". submitNickName treats any difference from the
        // raw text as a forbidden character.
        val p = Pattern.compile("[a-zA-Z0-9_\u4E00-\u9FA5]")
        val m = p.matcher(nickName)
        val sb = StringBuffer()
        while (m.find()) {
            sb.append(m.group())//筛选后得到的昵称
        }
        return sb.toString().trim()
    }

    /**
     * 是否是连续11位数字组成的昵称
     */
    private fun isElevenDigitNumber(content: String): Boolean {
        if (content.length < 11) {
            return false
        }
        val p1 = Pattern.compile("^[a-zA-Z][0-9]{11}\$")
        val m1 = p1.matcher(content)
        val p2 = Pattern.compile("^[0-9]{11}[a-zA-Z0-9]\$")
        val m2 = p2.matcher(content)
        // The three patterns match 11 or 12 digits, or 12 characters made of 11 digits with one
        // leading letter or one trailing letter or digit. So "12345678901" and "a12345678901" give
        // true, while "1234567890" (too short) and "1234567890123" (13 digits) give false.
        val p3 = Pattern.compile("^[0-9]{11,12}\$")
        val m3 = p3.matcher(content)
        if (m1.matches()) {
            return true
        }
        if (m2.matches()) {
            return true
        }
        if (m3.matches()) {
            return true
        }
        return false
    }

    /**
     * The character filter runs first, then the 11-digit rule. Either failure shows a toast,
     * empties the field and returns before any request is made.
     */
    private fun submitNickName() {
        //昵称字符串
        if (findViewById<ClearableEditText>(R.id.et_clear_nickname).text.toString() !=
                filterNickName(findViewById<ClearableEditText>(R.id.et_clear_nickname).text.toString())) {
            ToastUtils2.show("昵称含有特殊字符，请重新输入")
            findViewById<ClearableEditText>(R.id.et_clear_nickname).setText("")
            return
        }
        if (isElevenDigitNumber(
                        findViewById<ClearableEditText>(R.id.et_clear_nickname).text.toString()
                )) {
            ToastUtils2.show("不允许连续11位的数字，请重新填写")
            findViewById<ClearableEditText>(R.id.et_clear_nickname).setText("")
            return
        }
        // Dropping any earlier request first means only one callback chain can touch the dialog or
        // finish the screen.
        cancelSubscription(subscription)
        // The current field text is sent with the user token. Results arrive on the Android main
        // thread because the callbacks update views and the dialog.
        subscription = HttpApiFactory.getGGTUserInfoApi().changeNickName(
                        UserHelper.getInstance().token,
                        findViewById<ClearableEditText>(R.id.et_clear_nickname).text.toString()
                )
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<GGTLoginResult>() {
                    override fun onNext(loginResult: GGTLoginResult) {
                        handleLoginResult(loginResult)
                    }

                    override fun onStart() {
                        super.onStart()
                        // Shows the loading dialog only if it is not already showing, and clears
                        // any earlier inline error before the request runs.
                        if (loadingDialog != null && !loadingDialog!!.isShowing) {
                            loadingDialog!!.show()
                        }
                        if (errorTipView != null) {
                            errorTipView!!.text = ""
                        }
                    }

                    // A failed request shows a generic failure toast and closes the dialog, and
                    // the screen stays open for another try.
                    override fun onError(e: ApiException) {
                        super.onError(e)
                        ToastUtils2.show("昵称修改失败")
                        //结束对话框
                        loadingDialog?.dismiss()
                    }

                    /**
                     * 处理登录结果
                     */
                    private fun handleLoginResult(loginResult: GGTLoginResult) {
                        //结束对话框
                        loadingDialog?.dismiss()

                        // Success needs both isNewSuccess and non-null data. That data is passed
                        // to LoginUtil.onLoginSuccess before finish closes the screen.
                        if (loginResult.isNewSuccess()
                            && loginResult.data != null) {
                                ToastUtils2.show("昵称修改成功")
                                if (errorTipView != null) {
                                    errorTipView!!.text = ""
                                }
                                LoginUtil.onLoginSuccess(loginResult.data, this@ChangeNickNameActivity)
                                finish()
                        } else {
                            // Codes -4005 to -4002 keep the screen open and put their own message
                            // in the inline error view, about company names, rule violations,
                            // sensitive information and contact information. Any other code falls
                            // back to a failure toast.
                            when (loginResult.code) {
                                -4005 ->
                                    if (errorTipView != null) {
                                        errorTipView!!.text = "昵称中不得包含公司名称"
                                    }
                                -4004 ->
                                    if (errorTipView != null) {
                                        errorTipView!!.text = "昵称违规，请及时修改"
                                    }
                                -4003 ->
                                    if (errorTipView != null) {
                                        errorTipView!!.text = "昵称中不得包含敏感信息"
                                    }
                                -4002 ->
                                    if (errorTipView != null) {
                                        errorTipView!!.text = "昵称中不得包含通讯信息"
                                    }
                                else -> ToastUtils2.show("昵称修改失败")
                            }
                        }
                    }
                })
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, so a late response cannot dismiss the dialog or call
        // finish on a destroyed activity.
        cancelSubscription(subscription)
        super.onDestroy()
    }

    fun cancelSubscription(subscription: Subscription?) {
        // Does nothing for null or already-cancelled subscriptions, so it can be called before the
        // first request and again at destroy.
        if (subscription != null && !subscription.isUnsubscribed) {
            subscription.unsubscribe()
        }
    }
}
