/*
 * Keeps a bid and a cached QR-code payload in MMKV under one shared storage id. fetchQrCode
 * requests the code with the current token and device id. QrCodeSubscriber writes the Gson JSON of
 * the result on success, and an empty string on a failed result or an error, so a later failure
 * clears data from an earlier success.
 */
package com.soltetec.newstar.module.main.miniprogram

import com.google.gson.Gson
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.support.util.MMKVUtil
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.wechat.QrCodeAndUrl
import rx.Subscription

class MiniProgramManager {


    companion object {
        @JvmStatic
        fun saveBid(bid: String?) {
            MMKVUtil.putString("com.nortevio.silve", "key_mini_program_bid", bid ?: "")
        }

        @JvmStatic
        fun getBid(): String {
            return MMKVUtil.getString("com.nortevio.silve", "key_mini_program_bid", "")
        }
    }


    /**
     * The caller owns the returned subscription and can unsubscribe to stop the cache write.
     */
    fun fetchQrCode(): Subscription {
        return HttpApiFactory.getUserActiveApi()
            .getQrCode(UserHelper.getInstance().token, NBApplication.getInstance().appDeviceId, "android", null, null)
            .subscribe(QrCodeSubscriber())
    }


    class QrCodeSubscriber : ResultSubscriber<Result<QrCodeAndUrl>>() {
        override fun onError(exception: ApiException) {
            super.onError(exception)
            MMKVUtil.putString("com.nortevio.silve", "key_mini_program_qr_code_and_news", "")

        }

        override fun onNext(stringResult: Result<QrCodeAndUrl>) {
            // Cache the QR code data on success, clear it otherwise
            if (stringResult.isSuccess) {
                MMKVUtil.putString(
                    "com.nortevio.silve",
                    "key_mini_program_qr_code_and_news",
                    Gson().toJson(stringResult.data).toString()
                )
            } else {
                MMKVUtil.putString("com.nortevio.silve", "key_mini_program_qr_code_and_news", "")

            }

        }

    }


}
