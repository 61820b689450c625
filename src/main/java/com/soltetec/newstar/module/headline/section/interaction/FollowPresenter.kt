/*
 * Runs follow and unfollow requests for an author and reports each outcome to the view. Each call
 * records an analytics event and then subscribes to the model request. On success it posts a
 * NewsFollowEvent on the default EventBus, and a successful follow then issues a second request
 * that turns push on. Failures show a toast and put the view back to the previous follow state.
 * Every subscription is added to the presenter's disposables.
 */
package com.soltetec.newstar.module.headline.section.interaction

import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.provider.framework.HttpErrorSubscriber
import com.soltetec.newstar.base.support.util.ToastUtils2
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.event.NewsFollowEvent
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import org.greenrobot.eventbus.EventBus

/**
 * 关注取关
 */
class FollowPresenter(model: FollowContract.FollowModel, view: FollowContract.FollowView)
    : DisposablePresenter<FollowContract.FollowModel, FollowContract.FollowView>(model, view) {


    /**
     * pushStatus is not sent with the follow request. It only travels in the posted event, while
     * enablePush always sends 1.
     */
    fun follow(authorId: String?, channel: String?, pushStatus: Int, trackSource: String, trackType: String) {

        // The analytics event is sent before the request, so it is recorded whether or not the
        // follow succeeds.
        SensorsBaseEvent.onEvent("add_follow", mapOf("source" to trackSource, "type" to trackType))

        val observer = object : HttpErrorSubscriber<Result<RecommendAuthor>>() {
            override fun onNext(result: Result<RecommendAuthor>) {
                if (result.isNewSuccess) {
                    // Example: following author "a1" succeeds, so the view gets (a1, channel,
                    // true, true). The event then carries true and the caller's pushStatus.
                    view.updateFollowState(authorId, channel, true, true)

                    EventBus.getDefault().post(NewsFollowEvent(authorId, channel, true, pushStatus))
                    // Push is enabled only after a confirmed follow. FollowSubscriber discards its
                    // result, so the view is not told how the push update went.
                    enablePush(authorId, channel)
                } else {
                    view.updateFollowState(authorId, channel, false, false)
                    ToastUtils2.show("关注失败，请稍候重试")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.updateFollowState(authorId, channel, false, false)
                ToastUtils2.show("关注失败，请稍候重试")
            }
        }

        addDisposable(model.follow(authorId, channel).subscribeWith(observer))
    }

    fun unfollow(authorId: String?, channel: String?, pushStatus: Int, trackSource: String, trackType: String) {
        SensorsBaseEvent.onEvent("cancel_follow", mapOf("source" to trackSource, "type" to trackType))

        val observer = object : HttpErrorSubscriber<Result<RecommendAuthor>>() {
            override fun onNext(result: Result<RecommendAuthor>) {
                if (result.isNewSuccess) {
                    view.updateFollowState(authorId, channel, true, false)
                    EventBus.getDefault().post(NewsFollowEvent(authorId, channel, false, pushStatus))
                } else {
                    // A failed unfollow leaves the view showing the author as still followed.
                    view.updateFollowState(authorId, channel, false, true)
                    ToastUtils2.show("取关失败，请稍候重试")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.updateFollowState(authorId, channel, false, true)
                ToastUtils2.show("取关失败，请稍候重试")
            }
        }

        addDisposable(model.unfollow(authorId, channel).subscribeWith(observer))
    }

    private fun enablePush(authorId: String?, channel: String?) {
        val observer = FollowSubscriber()
        addDisposable(model.setPushStatus(authorId, channel, 1).subscribeWith(observer))
    }
}
