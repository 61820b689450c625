/*
 * Shows the risk entries of one company category in a vertical RecyclerView. The
 * GodEyeCatogoryParcel comes in under the "data" intent extra that createIntent writes; it sets
 * the title and is passed to the presenter on every onResume. The presenter calls back
 * onCategoryListLoaded on the main thread, and that hands a non-empty result to the adapter. If
 * the parcel is missing, the title stays unset and nothing is loaded.
 */
package com.soltetec.newstar.module.godeye.detail.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortevio.appframework.BaseActivity;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.StatusBarUtils;
import com.soltetec.newstar.module.godeye.GodEyeTracker;
import com.soltetec.newstar.module.godeye.detail.GodEyeRiskContentAdapter;
import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.godeye.GodEyeCategoryListResult;

public class GodEyeCategoryActivity extends BaseActivity<GodEyeCategoryPresenter> implements View.OnClickListener, CategoryView {

    private View backView;
    private TextView titleView;
    private View shareView;
    private RecyclerView recyclerView;
    private GodEyeRiskContentAdapter adapter;

    /**
     * Read once in onCreate. onResume uses it, and nothing loads while it is null.
     */
    private GodEyeCatogoryParcel parcel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is made translucent with light mode on before the content view is set.
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setLightMode(true, this);

        setContentView(R.layout.activity_godeye_category);
        recyclerView = findViewById(R.id.rv_risk_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GodEyeRiskContentAdapter(this);
        recyclerView.setAdapter(adapter);

        titleView = findViewById(com.soltetec.kepler.R.id.tv_title);

        if (getIntent() != null) {
            parcel = getIntent().getParcelableExtra("data");
            if (parcel != null) {
                // The title is built from the godeye_risk_compony template with the company name
                // and the category name.
                titleView.setText(getResources().getString(R.string.godeye_risk_compony, parcel.companyName, parcel.name));
            }
        }

        backView = findViewById(R.id.iv_toolbar_back);
        backView.setOnClickListener(this);
        shareView = findViewById(R.id.iv_toolbar_share);
        shareView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_toolbar_back:
                finish();
                break;
            case R.id.iv_toolbar_share:
                // The share sheet is shown through the support fragment manager.
                GodEyeTracker.share(this, getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (parcel != null) {
            // The list is fetched again each time the screen returns to the foreground, using the
            // user's current token.
            presenter.loadCategories(UserHelper.getInstance().getToken(), parcel);
        }
    }


    @Override
    protected GodEyeCategoryPresenter createPresenter() {
        // No model is given, because the presenter talks to HttpApiFactory directly.
        return new GodEyeCategoryPresenter(null, this);
    }


    @Override
    public void onCategoryListLoaded(GodEyeCategoryListResult categoryListResult) {
        // A null, missing or empty result leaves the list that is already shown in place.
        if (categoryListResult != null && categoryListResult.result != null) {
            if (!categoryListResult.result.isEmpty()) {
                adapter.setNewData(categoryListResult.result);
            }
        }
    }

    public static Intent createIntent(Context context, GodEyeCatogoryParcel parcel) {
        Intent intent = new Intent(context, GodEyeCategoryActivity.class);
        // The key "data" must match the one onCreate reads with getParcelableExtra.
        intent.putExtra("data", parcel);
        return intent;
    }
}
