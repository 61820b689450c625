/*
 * Finds the title bar, tab layout and view pager of the settings activity in the given root view
 * and assigns them to its fields. unbind nulls them again and throws if it is called twice.
 */
package com.soltetec.newstar.module.quote.setting;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.soltetec.kepler.R;
import com.soltetec.newstar.module.quote.setting.view.OptionalStockSettingTitleBar;

public class OptionalStockSettingActivity_ViewBinding implements Unbinder {
  private OptionalStockSettingActivity target;

  public OptionalStockSettingActivity_ViewBinding(OptionalStockSettingActivity target,
      View source) {
    this.target = target;

    // R here is the kepler resource class, so title_bar comes from it while the other two IDs name
    // the newstar R explicitly; each lookup throws if the view is missing or has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", OptionalStockSettingTitleBar.class);
    target.tabLayoutOptionalSetting = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tab_layout_optional_setting, "field 'tabLayoutOptionalSetting'", SlidingTabLayout.class);
    target.viewPagerOptionalSetting = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.view_pager_optional_setting, "field 'viewPagerOptionalSetting'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OptionalStockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tabLayoutOptionalSetting = null;
    target.viewPagerOptionalSetting = null;
  }
}
