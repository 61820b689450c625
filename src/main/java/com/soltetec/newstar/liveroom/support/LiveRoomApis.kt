/*
 * Hands out shared API clients for the live room. Each getter returns one instance that is built
 * on its first call and reused afterwards. The live room service is created through Retrofit for
 * the NEW_LIVE server type, while the new stock and banner clients come from HttpApiFactory.
 */
package com.soltetec.newstar.liveroom.support

import com.sina.ggt.domain.config.ServerType
import com.sina.ggt.httpprovider.BannerApi
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.NewStockApi
import com.sina.ggt.httpprovider.RetrofitFactory

class LiveRoomApis {
    companion object {
        /**
         * SYNCHRONIZED means that concurrent first calls from different threads still build only
         * one instance.
         */
        private val liveRoomApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitFactory.createRetrofit(ServerType.NEW_LIVE).create(LiveRoomService::class.java)
        }

        private val newStockApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createNewStockApi()
        }
        private val bannerApiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createBannerApi()
        }

        fun getLiveRoomApi(): LiveRoomService {
            return liveRoomApiLazy.value
        }

        fun getNewStockApi(): NewStockApi {
            return newStockApiLazy.value
        }

        fun getBannerApi(): BannerApi {
            return bannerApiLazy.value
        }

        private fun createNewStockApi(): NewStockApi = HttpApiFactory.getNewStockApi()

        private fun createBannerApi(): BannerApi = HttpApiFactory.getBannerApi()
    }
}
