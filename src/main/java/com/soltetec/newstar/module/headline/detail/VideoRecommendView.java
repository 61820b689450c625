/*
 * Callbacks the presenter uses to switch the screen between loading, error, empty and content
 * states and to hand over the fetched recommendations.
 */
package com.soltetec.newstar.module.headline.detail;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.RecommendInfo;

import java.util.List;

public interface VideoRecommendView extends MvpView {
    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void showContent();

    void showRecommendList(List<RecommendInfo> data);
}
