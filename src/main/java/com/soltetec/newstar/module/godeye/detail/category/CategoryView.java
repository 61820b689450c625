/*
 * MVP view for a category screen: receives the loaded category list result through
 * onCategoryListLoaded.
 */
package com.soltetec.newstar.module.godeye.detail.category;

import com.nortevio.mvp.framework.view.MvpView;
import com.sina.ggt.httpprovider.data.godeye.GodEyeCategoryListResult;

public interface CategoryView extends MvpView {
    void onCategoryListLoaded(GodEyeCategoryListResult categoryListResult);
}
