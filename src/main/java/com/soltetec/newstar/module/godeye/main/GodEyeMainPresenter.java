/*
 * Connects GodEyeMainModel to GodEyeMainView for the risk-stock home. Each load method subscribes
 * to the model's Observable and hands the subscription to addSubscription. It moves delivery to
 * the main thread and passes the value straight to the matching view method.
 */
package com.soltetec.newstar.module.godeye.main;

import com.nortevio.appframework.LifecyclePresenter;
import com.sina.ggt.httpprovider.data.BannerData;
import com.sina.ggt.httpprovider.data.godeye.GodEyeHomeResult;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the risk-stock home summary and banners into the home screen.
 */
public class GodEyeMainPresenter extends LifecyclePresenter<GodEyeMainModel, GodEyeMainView> {

    public GodEyeMainPresenter(GodEyeMainModel model, GodEyeMainView view) {
        super(model, view);
    }

    /** platform and versionCode identify the client; the summary is the user's (token). */
    public void loadHomeData(String platform, String token, int versionCode) {
        // Only token is handed to the model.
        addSubscription(model.loadHomeData(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GodEyeHomeResult>() {
                    // Only onNext is overridden, so errors stay with ResultSubscriber's own
                    // handling and the view gets no call.
                    @Override
                    public void onNext(GodEyeHomeResult result) {
                        view.showHomeData(result);
                    }
                }));
    }

    public void loadBanners() {
        // The model has already turned a missing banner list into an empty one, so showBanners
        // receives a list here even when the server sent none.
        addSubscription(model.loadBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<BannerData>>() {
                    @Override
                    public void onNext(List<BannerData> banners) {
                        view.showBanners(banners);
                    }
                }));
    }
}
