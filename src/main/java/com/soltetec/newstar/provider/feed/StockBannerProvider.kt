package com.soltetec.newstar.provider.feed

import com.soltetec.newstar.base.banner.BannerConfig
import com.soltetec.newstar.module.me.UserHelper
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.BannerData
import com.sina.ggt.httpprovider.data.BannerResult
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

class StockBannerProvider : BaseRepository<List<BannerData>>() {
    override fun loadSource(): Observable<List<BannerData>> {
        // User type and md5Phone are read when each load starts, so a different user takes effect
        // on the next load.
        return HttpApiFactory.getBannerApi().getHomeBannerList(BannerConfig.ActivityStatus.ACTIVITY_STATUS_NOW.value,
                BannerConfig.ActivityType.ACTIVITY_TYPE.value, "com.soltetec.kepler",
                BannerConfig.HiddenStatus.HIDDEN_STATUS.value,
                BannerConfig.BannerPosition.BANNER_CATEGORY_STOCK.value,
                UserHelper.getInstance().userType, BannerConfig.BannerDirection.BANNER_DIRECTION.value,
                BannerConfig.BannerOrderBy.BANNER_ORDERBY.value,
                UserHelper.getInstance().userInfo.md5Phone)
                .flatMap(StockBannerListMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun isExpired(): Boolean {
        // Math.abs makes a clock moved backwards count as expiry too; the limit is 5 * 60 * 1000 =
        // 300000 ms, five minutes.
        return Math.abs(System.currentTimeMillis() - lastLoadTime) > 5 * 60 * 1000
    }

    fun fetchFromSource(): Observable<List<BannerData>> {
        return get()
    }


    object StockBannerListMapper : Func1<BannerResult, Observable<List<BannerData>>> {

        override fun call(result: BannerResult): Observable<List<BannerData>> {
            // The whole list becomes one emission per response.
            return Observable.just(result.data.list)
        }


    }
}
