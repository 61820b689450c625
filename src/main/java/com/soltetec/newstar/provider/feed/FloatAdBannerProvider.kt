package com.soltetec.newstar.provider.feed

import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BannerResult
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class FloatAdBannerProvider : BaseRepository<List<BannerData>>(){

    override fun loadSource(): Observable<List<BannerData>> {
        // Same request as the stock banner, but for the float ad position; results are delivered
        // on the main thread.
        return HttpApiFactory.getBannerApi().getHomeBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value,
            BannerConfig.ActivityType.ACTIVITY_TYPE.value, "com.soltetec.kepler",
            BannerConfig.HiddenStatus.HIDDEN_STATUS.value,
            BannerConfig.BannerPosition.BANNER_FLOAT_AD.value,
            UserHelper.getInstance().userType, BannerConfig.BannerDirection.BANNER_DIRECTION.value,
            BannerConfig.BannerOrderBy.BANNER_ORDERBY.value,
            UserHelper.getInstance().userInfo.md5Phone)
            .flatMap(FloatAdBannerListMapper)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Goes through get(), so caching follows the base repository rules.
     */
    fun fetchFromSource(): Observable<List<BannerData>> {
        return get()
    }


    object FloatAdBannerListMapper : Func1<BannerResult, Observable<List<BannerData>>> {

        override fun call(result: BannerResult): Observable<List<BannerData>> {
            // The whole list becomes one emission per response.
            return Observable.just(result.data.list)
        }

    }

}
