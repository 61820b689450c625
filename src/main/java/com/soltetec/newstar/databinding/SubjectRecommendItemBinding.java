/*
 * Gives typed access to the seven views of a recommended subject item whose root is a FrameLayout.
 * These are a cover, a logo, a title image, a column container, the introduction text, the
 * publisher time and a mask view. bind searches each id in a fixed order and stops at the first
 * one not found. The private constructor therefore runs only when all seven views exist, and
 * callers get fields that stay non-null for the binding's lifetime.
 */
package com.soltetec.newstar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;
import com.soltetec.newstar.base.support.widget.RatioImageView;

public final class SubjectRecommendItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView recCover;

  @NonNull
  public final AppCompatImageView recLogo;

  /**
   * Holds the RatioImageView found under ivRecTitle, an image view rather than a text view.
   */
  @NonNull
  public final RatioImageView recTitle;

  @NonNull
  public final RelativeLayout subjectColumn;

  @NonNull
  public final MediumBoldTextView introduction;

  @NonNull
  public final AppCompatTextView publisherTime;

  @NonNull
  public final View recMask;

  private SubjectRecommendItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView recCover, @NonNull AppCompatImageView recLogo,
      @NonNull RatioImageView recTitle, @NonNull RelativeLayout subjectColumn,
      @NonNull MediumBoldTextView introduction, @NonNull AppCompatTextView publisherTime,
      @NonNull View recMask) {
    this.rootView = rootView;
    this.recCover = recCover;
    this.recLogo = recLogo;
    this.recTitle = recTitle;
    this.subjectColumn = subjectColumn;
    this.introduction = introduction;
    this.publisherTime = publisherTime;
    this.recMask = recMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectRecommendItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block folds seven null checks into a single exit. Each step sets id first, so on
    // a break id names the absent view. With ivRecLogo missing, ivRecCover is found, the logo
    // lookup returns null, and the exception reports ivRecLogo without searching the later five
    // ids.
    missingId: {
      id = R.id.ivRecCover;
      AppCompatImageView recCover = rootView.findViewById(id);
      if (recCover == null) {
        break missingId;
      }

      id = R.id.ivRecLogo;
      AppCompatImageView recLogo = rootView.findViewById(id);
      if (recLogo == null) {
        break missingId;
      }

      id = R.id.ivRecTitle;
      RatioImageView recTitle = rootView.findViewById(id);
      if (recTitle == null) {
        break missingId;
      }

      id = R.id.rlSubjectColumn;
      RelativeLayout subjectColumn = rootView.findViewById(id);
      if (subjectColumn == null) {
        break missingId;
      }

      id = R.id.tvIntroduction;
      MediumBoldTextView introduction = rootView.findViewById(id);
      if (introduction == null) {
        break missingId;
      }

      id = R.id.tvPublisherTime;
      AppCompatTextView publisherTime = rootView.findViewById(id);
      if (publisherTime == null) {
        break missingId;
      }

      id = R.id.vRecMask;
      View recMask = rootView.findViewById(id);
      if (recMask == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all lookups succeed, so a wrong root type shows up
      // here rather than as a missing-view error.
      return new SubjectRecommendItemBinding((FrameLayout) rootView, recCover, recLogo, recTitle,
          subjectColumn, introduction, publisherTime, recMask);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
