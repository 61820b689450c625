/*
 * Fetches the category list for one company category and sends it to the CategoryView.
 * loadCategories sends the token and the parcel's id, type and name to the god-eye API. It
 * delivers the result on the Android main thread, so the view can touch its widgets directly. The
 * parcel must not be null, because its fields are read before the request starts.
 */
package com.soltetec.newstar.module.godeye.detail.category;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.presenter.BasePresenter;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.godeye.GodEyeCategoryListResult;

import rx.android.schedulers.AndroidSchedulers;

public class GodEyeCategoryPresenter extends
        BasePresenter<BaseModel, CategoryView> {


    public GodEyeCategoryPresenter(BaseModel model, CategoryView view) {
        super(model, view);
    }

    /**
     * A new subscription is made on each call, so calling it twice sends two requests and gives
     * two callbacks.
     */
    public void loadCategories(String token, GodEyeCatogoryParcel parcel) {
        HttpApiFactory.getGodEyeApi()
                .getGodEyeCategoryListData(token, parcel.id, parcel.type, parcel.name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GodEyeCategoryListResult>() {

                    @Override
                    public void onApiError(ApiException e) {
                        // API errors only go through ResultSubscriber's own handling, so the view
                        // gets no callback and keeps its current list.
                        super.onApiError(e);
                    }

                    @Override
                    public void onNext(GodEyeCategoryListResult categoryListResult) {
                        // Goes through the outer presenter's view field, because the anonymous
                        // subscriber has its own this.
                        GodEyeCategoryPresenter.this.view.onCategoryListLoaded(categoryListResult);
                    }
                });
    }
}
