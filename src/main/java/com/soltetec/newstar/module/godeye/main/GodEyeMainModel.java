/*
 * Supplies the two data streams of the risk-stock home screen as Observables. loadHomeData asks
 * the GodEye API for the user's summary, keyed by token and the device's server id. loadBanners
 * asks the banner API for the "riskstock" position and maps the reply through bannersOf. That
 * mapping means callers always receive a list, never null.
 */
package com.soltetec.newstar.module.godeye.main;

import com.nortevio.mvp.framework.model.BaseModel;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.support.utils.DeviceUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Observable;

/**
 * Data of the risk-stock home screen: the home summary and the screen's banners.
 */
public class GodEyeMainModel extends BaseModel {

    public Observable<GodEyeHomeResult> loadHomeData(String token) {
        return HttpApiFactory.getGodEyeApi().getGodEyeHomeData(token, DeviceUtils.getServerId());
    }

    public Observable<List<BannerData>> loadBanners() {
        Map<String, String> options = new HashMap<>();
        options.put("position", "riskstock");
        // md5Phone is read only when getUserInfo returns a user; otherwise an empty value is sent.
        String phone = UserHelper.getInstance().getUserInfo() == null ? "" : UserHelper.getInstance().getUserInfo().md5Phone;
        return HttpApiFactory.getBannerApi().getBanner(options, phone)
                .map(GodEyeMainModel::bannersOf);
    }

    /**
     * A null result, null data or null list each become a new empty list. Otherwise the server's
     * own list is returned as is.
     */
    private static List<BannerData> bannersOf(BannerResult result) {
        if (result == null || result.data == null || result.data.list == null) {
            return new ArrayList<>();
        }
        return result.data.list;
    }
}
