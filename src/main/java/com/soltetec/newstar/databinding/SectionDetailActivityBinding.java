/*
 * Holds typed references to the views of the section detail layout, so callers need not look them
 * up by id. inflate builds the layout from its resource and passes the root to bind. bind finds
 * each required child, wraps the included header in its own TopicHeaderBinding, and builds the
 * object through the private constructor. Every field is final and set once. A missing view makes
 * bind throw rather than return a partial binding.
 */
package com.soltetec.newstar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.base.support.widget.ProgressContent;
import com.soltetec.newstar.module.headline.section.ProhibitViewPager;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;

public final class SectionDetailActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included header, built from the view found under the include's id
   * instead of a raw view.
   */
  @NonNull
  public final TopicHeaderBinding headerView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ImageView backWhiteIcon;

  @NonNull
  public final AppCompatImageView concernLabel;

  @NonNull
  public final LinearLayoutCompat whiteTitleBar;

  @NonNull
  public final FixedNestedScrollView scrollView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final ProhibitViewPager viewPager;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final MediumBoldTextView topicTitle;

  @NonNull
  public final View statusBar;

  private SectionDetailActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TopicHeaderBinding headerView, @NonNull AppCompatImageView backButton,
      @NonNull ImageView backWhiteIcon, @NonNull AppCompatImageView concernLabel,
      @NonNull LinearLayoutCompat whiteTitleBar, @NonNull FixedNestedScrollView scrollView,
      @NonNull ProgressContent progressContent, @NonNull ProhibitViewPager viewPager,
      @NonNull RelativeLayout titleBar, @NonNull MediumBoldTextView topicTitle,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.backButton = backButton;
    this.backWhiteIcon = backWhiteIcon;
    this.concernLabel = concernLabel;
    this.whiteTitleBar = whiteTitleBar;
    this.scrollView = scrollView;
    this.progressContent = progressContent;
    this.viewPager = viewPager;
    this.titleBar = titleBar;
    this.topicTitle = topicTitle;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so root stays the inflated layout
    // rather than the parent. Passing attachToParent as true requires a non-null parent, or the
    // addView call below throws.
    View root = inflater.inflate(R.layout.section_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A null result breaks out of the labeled block with
    // id still naming the absent view, and the code after the block turns that id into the error
    // message. For example, if ivBackWhite is missing, the search stops there, the later ids are
    // never looked up, and the exception names ivBackWhite.
    missingId: {
      id = R.id.incHeaderView;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }
      // The header view is handed to its nested binding before the remaining ids are searched.
      TopicHeaderBinding binding_headerView = TopicHeaderBinding.bind(headerView);

      id = R.id.ivBackBtn;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivBackWhite;
      ImageView backWhiteIcon = rootView.findViewById(id);
      if (backWhiteIcon == null) {
        break missingId;
      }

      id = R.id.ivConcernLabel2;
      AppCompatImageView concernLabel = rootView.findViewById(id);
      if (concernLabel == null) {
        break missingId;
      }

      id = R.id.llWhiteTitle;
      LinearLayoutCompat whiteTitleBar = rootView.findViewById(id);
      if (whiteTitleBar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      FixedNestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // This id comes from the R class of the kepler package rather than this app's R, so the
      // layout must give the progress view that package's id.
      id = com.soltetec.kepler.R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.prohibitViewPager;
      ProhibitViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.rlTitleBar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvTopicTitle;
      MediumBoldTextView topicTitle = rootView.findViewById(id);
      if (topicTitle == null) {
        break missingId;
      }

      id = R.id.vStatusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup succeeds, so a root of another
      // type fails here with ClassCastException.
      return new SectionDetailActivityBinding((FrameLayout) rootView, binding_headerView,
          backButton, backWhiteIcon, concernLabel, whiteTitleBar, scrollView, progressContent,
          viewPager, titleBar, topicTitle, statusBar);
    }
    // Reached only through a break, so id holds the first id whose view was not found, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
