/*
 * Shows the about-us screen. onCreate inflates the layout, binds the annotated views through
 * ButterKnife and fills the version label from a fixed constant, and onDestroy releases that
 * binding. The two base-activity overrides switch on swipe and toolbar support.
 */
package com.soltetec.newstar.module.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * 描述：关于我们的界面，这里只显示一个固定的版本号。
 */
public class AboutUsActivity extends NBBaseActivity {
    @BindView(R.id.tv_version_code)
    TextView versionCode;
    /**
     * 联系电话
     */
    @BindView(R.id.tv_phone_num)
    TextView phoneNum;
    /**
     * 公司信息
     */
    @BindView(R.id.tv_company)
    TextView company;
    /**
     * 公司介绍-前段
     */
    @BindView(R.id.tv_company_introduction_one)
    TextView companyIntroduction;
    /**
     * 公司介绍-后段
     */
    @BindView(R.id.tv_company_introduction_two)
    TextView companyIntroductionPartTwo;
    @BindView(R.id.tv_copyright)
    TextView copyRight;

    /**
     * 版本号，直接设置吧
     */
    private static final String VERSION_NAME = "1.1.3";
    private Unbinder unbinder;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout; the returned Unbinder is kept so onDestroy can release it.
        unbinder = ButterKnife.bind(this);
        updateVersionText();
    }

    private void updateVersionText() {
        // With VERSION_NAME "1.1.3" the label reads "版本号 V1.1.3".
        versionCode.setText(String.format("版本号 V%s", VERSION_NAME));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.user_complain_clause_layout)
    public void onComplaintClick(View view) {
    }
}
