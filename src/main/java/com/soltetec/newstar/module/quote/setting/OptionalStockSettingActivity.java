/*
 * Hosts the optional-stock settings pages as tabs in a ViewPager and opens on the group index
 * passed in the launching intent. onCreate binds the views, loads OptionalStockStorage, reads the
 * index and then builds the pager, in that order. The title bar's complete action saves
 * OptionalStockStorage and finishes the activity. createIntent writes the index under the same
 * extra key that readGroupIndex reads.
 */
package com.soltetec.newstar.module.quote.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.optional.manager.OptionalStockStorage;
import com.soltetec.newstar.module.quote.setting.fragment.adapter.OptionalSettingPagerAdapter;
import com.soltetec.newstar.module.quote.setting.view.OptionalStockSettingTitleBar;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * @Description 自选股设置页面
 */
public class OptionalStockSettingActivity extends NBBaseActivity implements OptionalStockSettingTitleBar.OnCompleteClickListener {

  @BindView(com.soltetec.kepler.R.id.title_bar)
  OptionalStockSettingTitleBar titleBar;

  @BindView(R.id.tab_layout_optional_setting)
  SlidingTabLayout tabLayoutOptionalSetting;

  @BindView(R.id.view_pager_optional_setting)
  ViewPager viewPagerOptionalSetting;

  private int groupIndex = 0;

  private Unbinder binder;
  private OptionalSettingPagerAdapter pagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_optional_stock_setting);
    // Binding must follow setContentView because it looks the views up in the inflated layout; the
    // returned Unbinder is released in onDestroy.
    binder = ButterKnife.bind(this);

    // Storage is loaded before the pager and its pages are created.
    OptionalStockStorage.load();

    readGroupIndex();

    setupPager();
  }

  private void readGroupIndex() {
    // The index defaults to 0, the first tab, when the extra is absent.
    groupIndex = getIntent().getIntExtra("intent_group_index", 0);
  }

  private void setupPager() {
    titleBar.setCompleteClickListener(this);

    pagerAdapter = new OptionalSettingPagerAdapter(this, getSupportFragmentManager());
    viewPagerOptionalSetting.setAdapter(pagerAdapter);
    // 全Cache
    viewPagerOptionalSetting.setOffscreenPageLimit(pagerAdapter.getCount());

    tabLayoutOptionalSetting.setViewPager(viewPagerOptionalSetting, pagerAdapter.getCurrentTitles());
    // This runs only after the adapter and tabs are attached, so the starting page is selected
    // last.
    viewPagerOptionalSetting.setCurrentItem(groupIndex);
  }

  @Override
  public void onCompleteClick() {
    // Saving before finish writes the changes made on the pages when the page closes through this
    // button.
    OptionalStockStorage.save();
    closePage();
  }

  private void closePage() {
    finish();
  }

  public static Intent createIntent(Context context, int groupIndex) {
    Intent intent = new Intent(context, OptionalStockSettingActivity.class);
    intent.putExtra("intent_group_index", groupIndex);
    return intent;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Unbinding after super clears the view fields; a second unbind would throw.
    binder.unbind();
  }

}
