/*
 * Drives a live-room screen by fetching data and passing each result to NewLiveView. Every load or
 * follow method first cancels the previous request of its own kind, then starts a new one and
 * stores it in that kind's Subscription field. A repeated call of one kind therefore replaces the
 * older request, while requests of different kinds run side by side. onDestroy cancels all of
 * them. Most requests are observed on the Android main thread; the follow and unfollow requests
 * have no observeOn here.
 */
package com.soltetec.newstar.module.headline.publisher.newlive

import com.nortevio.mvp.framework.model.BaseModel
import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.base.provider.framework.ApiException
import com.soltetec.newstar.base.provider.framework.DisposablePresenter
import com.soltetec.newstar.base.request.RecommendAuthorService
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.provider.framework.ResultSubscriber
import com.soltetec.newstar.provider.interaction.ConcernPresenter
import com.soltetec.newstar.support.utils.AppUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerDataResult
import com.sina.ggt.httpprovider.data.NewLiveCommentResult
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import com.sina.ggt.httpprovider.data.TeacherAndAssistantReault
import com.sina.ggt.httpprovider.data.live.OnliveUser
import com.sina.ggt.httpprovider.live.LiveApiFactory
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class NewLivePresenter(view: NewLiveView) : DisposablePresenter<BaseModel, NewLiveView>(null, view) {

    /**
     * Lazily creates a ConcernPresenter, used only as a RecommendAuthorService, on the first
     * follow or unfollow call.
     */
    private val apiProvider: RecommendAuthorService by lazy { ConcernPresenter() }
    /**
     * Each request kind has one slot. It is null until the first call of that kind and keeps the
     * finished subscription afterwards, which is why unsubscribeIfActive checks isUnsubscribed.
     */
    private var latestCommentSub: Subscription? = null
    private var historyCommentSub: Subscription? = null
    private var teacherSub: Subscription? = null
    private var roomSub: Subscription? = null
    private var topAdSub: Subscription? = null
    private var followSub: Subscription? = null
    private var unfollowSub: Subscription? = null
    private var onlineUserSub: Subscription? = null

    /**
     * 关注作者
     */
    fun followAuthor(authorId: String?) {
        // A null id returns at once and leaves any running follow request untouched.
        if (authorId == null) return
        unsubscribeIfActive(followSub)
        // Sends the author id, the current concern status and the app package name. The view is
        // told only when the result is isNewSuccess and carries data; any other response is
        // ignored.
        followSub = apiProvider.fetchRecommendAuthor(authorId, ConcernPresenter.getConcernStatus(), AppUtils.getPackageName())
            .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {
                override fun onNext(result: Result<RecommendAuthor>) {
                    if (result.isNewSuccess()) {
                        if (result.data != null) {
                            view.onFollowSuccess()
                        }
                    }
                }
            })
    }

    /**
     * 取消关注作者
     */
    fun unfollowAuthor(authorId: String?) {
        if (authorId == null) return
        unsubscribeIfActive(unfollowSub)
        // Calls fetchRecommendAuthorList with the same arguments as follow. onUnfollowSuccess
        // fires under the same success-and-data condition.
        unfollowSub = apiProvider.fetchRecommendAuthorList(authorId, ConcernPresenter.getConcernStatus(), AppUtils.getPackageName())
            .subscribe(object : ResultSubscriber<Result<RecommendAuthor>>() {

                override fun onNext(result: Result<RecommendAuthor>) {
                    if (result.isNewSuccess()) {
                        if (result.data != null) {
                            view.onUnfollowSuccess()
                        }
                    }
                }

            })
    }

    fun loadTopAd(cid: String?) {
        unsubscribeIfActive(topAdSub)
        // The cid and the user's md5Phone select the ad, together with fixed BannerConfig status
        // and type values and an empty string argument.
        topAdSub = HttpApiFactory.getBannerApi().getLiveTopAd(
            BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value, BannerConfig.ActivityType.SPLASH_TYPE.value,
            BannerConfig.HiddenStatus.HIDDEN_STATUS.value, 0,
            "", cid, LiveRoomRouter.getUser().md5Phone
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<BannerDataResult>() {
            override fun onNext(result: BannerDataResult) {
                // result.data is passed to showBanners as it is, without a success check.
                view.showBanners(result.data)
            }

            // Only the base error handling runs, and the view is not notified.
            override fun onError(exception: ApiException?) {
                super.onError(exception)
            }
        })
    }

    fun loadOnlineUser(roomNo: String?) {
        unsubscribeIfActive(onlineUserSub)
        // Only a successful result with non-null data reaches showOnlineUser. Failures and empty
        // data leave the view unchanged.
        onlineUserSub = LiveApiFactory.getLiveApi().getOnlineUser(roomNo)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<Result<OnliveUser>>() {
                override fun onNext(result: Result<OnliveUser>) {
                    if (result.isNewSuccess() && result.data != null) {
                        view.showOnlineUser(result.data)
                    }
                }
            })
    }

    fun loadRoom(liveRoomNo: String?, channelNo: String?) {
        unsubscribeIfActive(roomSub)
        // The user id is converted with toInt() for this API. room.data is forwarded without a
        // success check.
        roomSub = HttpApiFactory.getNewLiveApi().getRoomByRoomNo(liveRoomNo, AppUtils.getUserId().toInt(), channelNo)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<Result<NewLiveRoom>>() {
                override fun onNext(room: Result<NewLiveRoom>) {
                    view.showRoom(room.data)
                }
            })
    }

    fun loadTeachers(liveRoomNo: String?) {
        unsubscribeIfActive(teacherSub)
        // The whole teacher-and-assistant result is passed to the view, which handles its
        // contents.
        teacherSub = HttpApiFactory.getNewLiveApi().getTeacherAndAssistant(liveRoomNo)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultSubscriber<TeacherAndAssistantReault>() {
                override fun onNext(type: TeacherAndAssistantReault) {
                    view.showTeachers(type)
                }
            })
    }

    fun loadLatestComments(liveRoomNo: String?, count: Long, channelNo: String?
    ) {
        unsubscribeIfActive(latestCommentSub)
        // Requests count comments in the "down" direction using the user's roomToken and numeric
        // user id.
        latestCommentSub = HttpApiFactory.getNewStockApi().getLiveCommentListData(
            UserHelper.getInstance().userInfo.roomToken, "down", liveRoomNo, count,
            AppUtils.getUserId().toLong(), channelNo
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<NewLiveCommentResult>() {
                override fun onNext(result: NewLiveCommentResult) {
                    view.showComments(result)
                }

                // On failure, showComments still runs, with an empty NewLiveCommentResult, so the
                // view gets a callback either way.
                override fun onError(exception: ApiException) {
                    super.onError(exception)
                    view.showComments(NewLiveCommentResult())
                }
            })
    }

    fun loadHistoryComments(liveRoomNo: String?, count: Long, channelNo: String?
    ) {
        unsubscribeIfActive(historyCommentSub)
        // Sends the same request arguments as loadLatestComments. It differs in delivering to
        // showMoreComments and in leaving the view alone on error. Because it has its own
        // subscription slot, it does not cancel a running latest-comments load.
        historyCommentSub = HttpApiFactory.getNewStockApi().getLiveCommentListData(
            UserHelper.getInstance().userInfo.roomToken, "down",
            liveRoomNo, count, AppUtils.getUserId().toLong(), channelNo
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultSubscriber<NewLiveCommentResult>() {

                override fun onNext(result: NewLiveCommentResult) {
                    view.showMoreComments(result)
                }

                override fun onError(exception: ApiException) {
                    super.onError(exception)
                }
            })
    }

    /**
     * super.onDestroy runs first, then each of the eight request slots is cancelled if it is still
     * active.
     */
    override fun onDestroy() {
        super.onDestroy()
        unsubscribeIfActive(followSub)
        unsubscribeIfActive(unfollowSub)
        unsubscribeIfActive(topAdSub)
        unsubscribeIfActive(onlineUserSub)
        unsubscribeIfActive(roomSub)
        unsubscribeIfActive(teacherSub)
        unsubscribeIfActive(latestCommentSub)
        unsubscribeIfActive(historyCommentSub)
    }


    fun unsubscribeIfActive(subscription: Subscription?) {
        // takeIf skips both null slots and subscriptions that have already finished or been
        // cancelled.
        subscription?.takeIf { !it.isUnsubscribed }?.unsubscribe()
    }
}
