/*
 * Binds the top news header, whose root is a LinearLayout holding a banner pager, its drawable
 * indicator, the layout around them and a column view. bind looks each one up by id in order and
 * throws for the first one missing. Otherwise it returns a binding with all four public fields
 * set.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.banner.Banner;
import com.soltetec.newstar.module.headline.topnews.view.TopNewsColumnView;
import com.soltetec.newstar.support.DrawableIndicator;

public final class TopNewsBannerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The banner and its indicator are bound as separate fields; nothing in this class links them to
   * each other.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final DrawableIndicator indicator;

  @NonNull
  public final RelativeLayout bannerLayout;

  @NonNull
  public final TopNewsColumnView columnView;

  private TopNewsBannerViewBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull DrawableIndicator indicator, @NonNull RelativeLayout bannerLayout,
      @NonNull TopNewsColumnView columnView) {
    this.rootView = rootView;
    this.banner = banner;
    this.indicator = indicator;
    this.bannerLayout = bannerLayout;
    this.columnView = columnView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopNewsBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so when a null breaks out of this block id still holds the
    // missing view's id. With drawableIndicator absent, the message names that id, and the last
    // two ids are never searched.
    missingId: {
      id = R.id.bannerViewPager;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.drawableIndicator;
      DrawableIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.llBannerView;
      RelativeLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.topNewsColumnView;
      TopNewsColumnView columnView = rootView.findViewById(id);
      if (columnView == null) {
        break missingId;
      }

      // Reached only when all four views exist. The root must be a LinearLayout, or this cast
      // throws.
      return new TopNewsBannerViewBinding((LinearLayout) rootView, banner, indicator,
          bannerLayout, columnView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
