/*
 * Looks up every view of a left-side comment row and stores it in the matching field of a
 * CommentAdapter.CommentLeftViewHolder, then undoes that on demand. The constructor does all the
 * lookups at once against the row's root view, so a layout that lacks any of these ids, or holds
 * one of another type, fails when the holder is built rather than later during binding. unbind
 * detaches the holder and nulls each field so the views can be released, and it works only once
 * per instance.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.PatternTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentAdapter$CommentLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  private CommentAdapter.CommentLeftViewHolder target;

  public CommentAdapter$CommentLeftViewHolder_ViewBinding(CommentAdapter.CommentLeftViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view reports which
    // field failed; the cast to the given class happens here, so a type change in the layout must
    // be matched in the holder field.
    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.civ_head_portrait, "field 'headPortrait'", CircleImageView.class);
    target.teacherTag = Utils.findRequiredViewAsType(source, R.id.iv_teacher_tag, "field 'teacherTag'", ImageView.class);
    target.ivFansCard = Utils.findRequiredViewAsType(source, R.id.iv_fans_card, "field 'ivFansCard'", ImageView.class);
    // The name, time and title ids come from the com.soltetec.kepler resource class rather than
    // this app's R, so the layout must carry them under that module's ids.
    target.name = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_time, "field 'time'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.rl_comment_container, "field 'commentContainer'", RelativeLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentText'", PatternTextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'commentImage'", ImageView.class);
    target.tvSeries = Utils.findRequiredViewAsType(source, R.id.tv_series, "field 'tvSeries'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.soltetec.kepler.R.id.tv_title, "field 'tvTitle'", PatternTextView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", PatternTextView.class);
    // cl_parent is a plain View bound to the divider id, so no type check beyond View applies;
    // setParentCommentVisible shows or hides it together with tv_parent_comment.
    target.cl_parent = Utils.findRequiredView(source, R.id.v_comment_divider, "field 'cl_parent'");
    target.tv_parent_comment = Utils.findRequiredViewAsType(source, R.id.tv_parent_comment, "field 'tv_parent_comment'", PatternTextView.class);
    target.textImageLayout = Utils.findRequiredViewAsType(source, R.id.text_image_layout, "field 'textImageLayout'", ConstraintLayout.class);
    target.textImageTitleText = Utils.findRequiredViewAsType(source, R.id.tv_text_image_title_text, "field 'textImageTitleText'", TextView.class);
    target.textImageSubtitleText = Utils.findRequiredViewAsType(source, R.id.tv_text_image_subtitle_text, "field 'textImageSubtitleText'", TextView.class);
    target.textImageImage = Utils.findRequiredViewAsType(source, R.id.tv_text_image_image, "field 'textImageImage'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.cl_news_video_container, "field 'videoLayout'", ConstraintLayout.class);
    target.videoTitleText = Utils.findRequiredViewAsType(source, R.id.tv_video_title_text, "field 'videoTitleText'", TextView.class);
    target.videoCoverImage = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'videoCoverImage'", ImageView.class);
    target.playVideo = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'playVideo'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentLeftViewHolder target = this.target;
    // Reading and clearing target before nulling the fields makes a repeated unbind throw instead
    // of acting on an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headPortrait = null;
    target.teacherTag = null;
    target.ivFansCard = null;
    target.name = null;
    target.time = null;
    target.commentContainer = null;
    target.commentText = null;
    target.commentImage = null;
    target.tvSeries = null;
    target.tvTitle = null;
    target.tvSub = null;
    target.cl_parent = null;
    target.tv_parent_comment = null;
    target.textImageLayout = null;
    target.textImageTitleText = null;
    target.textImageSubtitleText = null;
    target.textImageImage = null;
    target.videoLayout = null;
    target.videoTitleText = null;
    target.videoCoverImage = null;
    target.playVideo = null;
  }
}
