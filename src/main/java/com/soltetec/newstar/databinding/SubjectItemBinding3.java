/*
 * Wraps a subject list item whose root is a ConstraintLayout, giving typed access to its image,
 * follow button and title. bind checks each child by id and throws, naming the first one that is
 * absent. A returned binding therefore has every field set.
 */
package com.soltetec.newstar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.MediumBoldTextView;

public final class SubjectItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a separate child: bind assigns the root view itself, so container and getRoot return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView subjectImage;

  @NonNull
  public final AppCompatImageView followButton;

  @NonNull
  public final MediumBoldTextView subjectTitle;

  private SubjectItemBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView subjectImage,
      @NonNull AppCompatImageView followButton, @NonNull MediumBoldTextView subjectTitle) {
    this.rootView = rootView;
    this.container = container;
    this.subjectImage = subjectImage;
    this.followButton = followButton;
    this.subjectTitle = subjectTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectItemBinding3 bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of another type fails with ClassCastException
    // even when every child exists.
    ConstraintLayout container = (ConstraintLayout) rootView;
    int id;
    // Each id is assigned before its lookup, so a break leaves id at the view that was not found.
    missingId: {
      id = R.id.ivSubjectImage;
      AppCompatImageView subjectImage = rootView.findViewById(id);
      if (subjectImage == null) {
        break missingId;
      }

      id = R.id.llSubjectFollowBtn;
      AppCompatImageView followButton = rootView.findViewById(id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.tvSubjectTitle;
      MediumBoldTextView subjectTitle = rootView.findViewById(id);
      if (subjectTitle == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView field; both constructor arguments
      // refer to the same view.
      return new SubjectItemBinding3((ConstraintLayout) rootView, container, subjectImage,
          followButton, subjectTitle);
    }
    // Reached only after a break. For example, a missing tvSubjectTitle leaves id at that value,
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
