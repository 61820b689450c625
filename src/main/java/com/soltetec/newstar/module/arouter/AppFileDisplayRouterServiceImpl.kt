/*
 * Opens app screens when other modules ask for them: a web page, a file viewer, the user info
 * screen and a publisher home page. Most methods start an activity straight from the given
 * Context. openRoomTeacher instead first fetches the room's teachers over the network. It then
 * hands the result to TeacherSubscriber on the main thread, which opens the home page of the first
 * listed teacher.
 */
package com.soltetec.newstar.module.arouter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.soltetec.newstar.base.routerService.AppFileDisplayRouterService
import com.soltetec.newstar.module.NBApplication
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity
import com.soltetec.newstar.module.me.userinfo.UserInfoActivity
import com.soltetec.newstar.module.message.file.FileDisplayActivity
import com.soltetec.newstar.module.webview.WebViewIntents
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.support.utils.DeviceUtils
import com.soltetec.newstar.support.utils.UrlUtils
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.Teacher
import com.sina.ggt.httpprovider.live.LiveApiFactory
import rx.android.schedulers.AndroidSchedulers

class AppFileDisplayRouterServiceImpl : AppFileDisplayRouterService {

    override fun openWebPage(activity: Context, url: String) {
        //如果url里面有title，优先使用url里面的title字段
        val title = UrlUtils.getQueryParameter(url, "title")
        // For a url ending in ?title=Abc the query lookup yields "Abc" and the titled web view
        // intent is used; a missing or empty title falls back to the plain url intent.
        if (TextUtils.isEmpty(title)) {
            activity.startActivity(WebViewIntents.urlIntent(activity, url))
        } else {
            activity.startActivity(WebViewIntents.urlWithTitleIntent(activity, url, title))
        }
    }

    override fun openFileDisplay(activity: Context, path: String, name: String) {
        FileDisplayActivity.start(activity, path, name)
    }

    override fun openUserInfo(activity: Context) {
        activity.startActivity(Intent(activity, UserInfoActivity::class.java))
    }

    override fun openRoomTeacher(
        activity: Context,
        roomId: String,
        periodNo: String,
        source: String
    ) {
        // The lookup sends the app device id, the version code as a string and roomId; observeOn
        // moves delivery to the main thread so the subscriber can start an activity.
        LiveApiFactory.getLiveApi()
            .getTeachersByRoomId(
                NBApplication.getInstance().appDeviceId,
                DeviceUtils.getVersionCode().toString(),
                roomId
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TeacherSubscriber(activity))
    }

    override fun init(context: Context?) {
        //do nothing。
    }

    class TeacherSubscriber(private val context: Context) :
        ResultSubscriber<Result<List<Teacher>>>() {

        override fun onNext(result: Result<List<Teacher>>) {
            onTeacherResult(result);
        }

        /**
         * Null data ends here without effect. Only the first teacher is considered, and only when
         * that entry is non-null with a non-empty teacherNo; that teacherNo then opens the
         * publisher home page with type "im_chat".
         */
        fun onTeacherResult(result: Result<List<Teacher>>) {
            if (result.data == null) {
                return;
            }

            if (!result.data!!.isEmpty() && result.data!!.get(0) != null && !TextUtils.isEmpty(
                    result.data!!.get(
                        0
                    ).teacherNo
                )
            ) {
                PublisherHomeActivity.LAUNCHER.startWithType(
                    context,
                    result.data!!.get(0).teacherNo,
                    "im_chat"
                )
            }
        }
    }
}
