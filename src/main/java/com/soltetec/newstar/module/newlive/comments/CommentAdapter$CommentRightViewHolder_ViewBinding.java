/*
 * Fills the six view fields of a CommentAdapter.CommentRightViewHolder from its row view and
 * clears them again in unbind, under the same one-shot rule as the left binding: a missing or
 * mistyped view fails in the constructor, and a second unbind throws.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentRightViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.CommentRightViewHolder target;

  public CommentAdapter$CommentRightViewHolder_ViewBinding(
      CommentAdapter.CommentRightViewHolder target, View source) {
    this.target = target;

    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_time, "field 'time'", TextView.class);
    // Unlike the left row, this row's container is a FrameLayout under fl_comment_container, so
    // the two holders' commentContainer fields are not interchangeable.
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.fl_comment_container, "field 'commentContainer'", FrameLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentRightViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the next unbind call hit the exception above.
    this.target = null;

    target.headPortrait = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
  }
}
