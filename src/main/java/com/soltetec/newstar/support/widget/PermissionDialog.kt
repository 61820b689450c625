/*
 * Dialog whose single button does one of two things depending on `type`. With `type` 1 it
 * activates a membership for users where `hasWechat()` is true. Other such users get
 * `loginRequiredCallback` and the dialog closes. Any other `type` records a tracking event and
 * calls `listener.onAttention()`. Activation disables the button and sends a request. The result
 * is handled on the main thread: success runs `activatedCallback`, shows a toast, stores the
 * returned permissions and dismisses. A failed result or an error shows a failure toast and
 * dismisses.
 */
package com.soltetec.newstar.support.widget

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.module.me.permission.UserPermissionManager
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.PermissionAuthorizeRequestBean
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.user.UserPermissionBean
import com.sina.ggt.sensorsdata.SensorsDataHelper
import rx.android.schedulers.AndroidSchedulers

/**
 * Description: 权限 dialog
 */
class PermissionDialog(context: Context,
                       private val type: Int,
                       private val activatedCallback: (() -> Unit)?,
                       private val loginRequiredCallback: (() -> Unit)?)
    : AppCompatDialog(context, R.style.GoldStockDialog) {

    companion object {

    }

    interface AttentionListener {
        fun onAttention()
    }

    /**
     * Must be assigned before the button is pressed when `type` is not 1. Otherwise accessing it
     * throws `UninitializedPropertyAccessException`. The `type` 1 path never reads it.
     */
    lateinit var listener: AttentionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission)
        setupButtons()
        // Touching outside does not close the dialog; the close icon and the button flows dismiss
        // it.
        setCanceledOnTouchOutside(false)
    }

    private fun setupButtons() {
        // 关闭
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            this.dismiss()
        }
        // 按钮文字
        findViewById<TextView>(R.id.tv_button)!!.text = if (type == 1) "立即激活" else "马上关注"

        findViewById<TextView>(R.id.tv_button)!!.setOnClickListener {
            if (type == 1) {
                if (UserHelper.getInstance().hasWechat()) {
                    activateMembership()
                } else {
                    loginRequiredCallback?.invoke()
                    this.dismiss()
                }
            } else {
                followStock()
            }
        }
    }

    /**
     * Does not dismiss the dialog; closing is left to the listener or the close icon.
     */
    private fun followStock() {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_button")
                .withParam("button_content", "guanzhu")
                .track()

        listener.onAttention()
    }

    private fun activateMembership() {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withElementContent("click_button")
                .withParam("button_content", "jihuo")
                .track()

        // Disabled so repeated taps cannot send more requests while one is in flight. Each handled
        // outcome below dismisses the dialog rather than re-enabling the button.
        findViewById<TextView>(R.id.tv_button)!!.isEnabled = false

        // The request carries the device id as a string, the value 1 and the current user token.
        HttpApiFactory.getPermissionApi().authorizeByMonth(PermissionAuthorizeRequestBean(DeviceUtils.getDeviceId().toString(), 1, UserHelper.getInstance().getToken()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultSubscriber<Result<List<UserPermissionBean>>>() {
                    override fun onNext(result: Result<List<UserPermissionBean>>) {
                        // `activatedCallback` runs before `setPermissions`, so code in the
                        // callback that reads `UserPermissionManager` still sees the permissions
                        // from before this activation.
                        if (result.isNewSuccess()) {
                            activatedCallback?.invoke()
                            ToastUtils2.show("权限激活成功")
                            UserPermissionManager.getInstance().setPermissions(result.data)
                            this@PermissionDialog.dismiss()
                        } else {
                            ToastUtils2.show("激活失败")
                            this@PermissionDialog.dismiss()
                        }
                    }

                    override fun onError(e: ApiException) {
                        // The base handler runs first, then the failure toast, then dismissal.
                        super.onError(e)
                        ToastUtils2.show("激活失败")
                        this@PermissionDialog.dismiss()
                    }
                })

    }
}
