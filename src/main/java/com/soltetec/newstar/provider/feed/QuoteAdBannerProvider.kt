package com.soltetec.newstar.provider.feed

import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BannerResult
import rx.Observable
import rx.functions.Func1

class QuoteAdBannerProvider : BaseRepository<List<BannerData>>(){

    override fun loadSource(): Observable<List<BannerData>> {
        // No observeOn is applied here, so subscribers must switch to the main thread themselves
        // before touching views.
        return HttpApiFactory.getBannerApi().getHomeBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value,
            BannerConfig.ActivityType.ACTIVITY_TYPE.value, "com.soltetec.kepler",
            BannerConfig.HiddenStatus.HIDDEN_STATUS.value,
            BannerConfig.BannerPosition.BANNER_QUOTE_AD.value,
            UserHelper.getInstance().userType, BannerConfig.BannerDirection.BANNER_DIRECTION.value,
            BannerConfig.BannerOrderBy.BANNER_ORDERBY.value,
            UserHelper.getInstance().userInfo.md5Phone)
            .flatMap(QuoteAdBannerListMapper)
    }

    fun fetchFromSource(): Observable<List<BannerData>> {
        return get()
    }


    object QuoteAdBannerListMapper : Func1<BannerResult, Observable<List<BannerData>>> {

        override fun call(result: BannerResult): Observable<List<BannerData>> {
            // The whole list becomes one emission per response.
            return Observable.just(result.data.list)
        }
    }
}
