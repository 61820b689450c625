/*
 * MVP view of the risk-stock home: shows the home summary and the banner list.
 */
package com.soltetec.newstar.module.godeye.main;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import java.util.List;

public interface GodEyeMainView extends MvpView {
    void showHomeData(GodEyeHomeResult godEyeHomeResult);

    /**
     * Called with the list from GodEyeMainModel.loadBanners, which is empty rather than null when
     * no banners came back.
     */
    void showBanners(List<BannerData> bannerDataList);
}
