/*
 * Shows a list of questions in two row kinds chosen by status. An item with status 0 becomes a
 * user-question row and any other status becomes a teacher-answer row. getItemViewType maps the
 * status to type 1 or 2, and onCreateViewHolder inflates the matching layout and holder class.
 * convert then dispatches on the holder's class to bind question or answer fields. Both row kinds
 * register the adapter on their PatternTextViews, so a stock tap goes to onStockClick.
 */
package com.soltetec.newstar.module.newlive.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.DateFormatter;
import com.soltetec.newstar.base.support.widget.PatternTextView;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.newlive.support.LiveRoomConfig;
import com.sina.ggt.httpprovider.data.live.QuestionListItemInfo;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 提问列表适配器
 *
 */

public class QuestionAdapter extends BaseQuickAdapter implements PatternTextView.OnStockClickListener {

  /**
   * Taken from the parent in onCreateViewHolder, so it stays null until the first row is created.
   */
  private Context context;

  public QuestionAdapter(int layoutResId) {
    super(layoutResId);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindHolder(helper, (QuestionListItemInfo) item);
  }

  /**
   * The holder class decides the binding. A holder that is neither subclass stays unbound.
   */
  protected void bindHolder(BaseViewHolder holder, QuestionListItemInfo data) {
    if (holder instanceof AnswerViewHolder) {
      bindAnswer((AnswerViewHolder) holder, data);
    } else if (holder instanceof QuestionViewHolder) {
      bindQuestion((QuestionViewHolder) holder, data);
    }
  }

  private void bindQuestion(QuestionViewHolder holder, QuestionListItemInfo data) {
    holder.setText(com.soltetec.kepler.R.id.tv_time, DateFormatter.formatTime(data.createTime));
    PatternTextView tvComment = holder.getView(R.id.tv_comment);

    tvComment.setContentText(data.question);
    tvComment.setStockClickListener(this);
  }

  private void bindAnswer(AnswerViewHolder holder, QuestionListItemInfo data) {
    holder.setText(com.soltetec.kepler.R.id.tv_time, DateFormatter.formatTime(data.createTime));
    holder.setText(R.id.tv_script_disclaimer, LiveRoomConfig.getInstance().getScriptDisclaimer());
    PatternTextView tvComment = holder.getView(R.id.tv_comment);
    tvComment.setContentText(data.answer);

    PatternTextView tvParentComment = holder.getView(R.id.tv_parent_comment);
    tvParentComment.setContentText(data.question);

    // The teacher's real name is used when present; otherwise teacherName is shown.
    holder.setText(com.soltetec.kepler.R.id.tv_name, !TextUtils.isEmpty(data.teacherRealName)
            ? data.teacherRealName : data.teacherName);

    CircleImageView ivHeader = holder.getView(R.id.civ_head_portrait);
    // The avatar is loaded as a bitmap and sized to 40dp converted to pixels, for example 120px at
    // density 3.0. An empty URL loads the default avatar, which is also the placeholder and the
    // error image.
    Glide.with(ivHeader.getContext())
            .asBitmap()
            .load(TextUtils.isEmpty(data.teacherPhoto) ? R.mipmap.ic_login_avatar_default : data.teacherPhoto)
            .apply(
                    new RequestOptions().override((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                            NBApplication.getInstance().getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                                    NBApplication.getInstance().getResources().getDisplayMetrics()))
                            .placeholder(R.mipmap.ic_login_avatar_default)
                            .error(R.mipmap.ic_login_avatar_default))
            .into(new ImageViewTarget<Bitmap>(ivHeader) {
              @Override
              protected void setResource(Bitmap resource) {
                ivHeader.setImageBitmap(resource);
              }
            });

    tvParentComment.setStockClickListener(this);
    tvComment.setStockClickListener(this);
  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    context = parent.getContext();
    // Type 1 inflates the question layout; any other value falls through to the answer layout.
    if (viewType == 1) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_question, parent, false);
      return new QuestionViewHolder(view);
    }

    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_teacher_answer, parent, false);
    return new AnswerViewHolder(view);
  }

  @Override
  public int getItemViewType(int position) {
    QuestionListItemInfo data = (QuestionListItemInfo) getData().get(position);
    // Status 0 maps to type 1 and every other status maps to type 2, which onCreateViewHolder and
    // bindHolder rely on.
    if (data.status == 0) {
      return 1;
    }
    return 2;
  }

  @Override
  public void onStockClick(String pattern) {
    // The name runs from the second character up to '(', and the code sits inside the parentheses.
    // For example, "#Name(sz000001)#" gives the name "Name", market "sz" and symbol "000001". A
    // pattern without '(' or ')' makes substring throw.
    String name = pattern.substring(1, pattern.indexOf('('));
    String symbolWithMarket = pattern.substring(pattern.indexOf('(') + 1, pattern.indexOf(')'));

    // Only codes starting with sh or sz, in any case, build a Stock. The market keeps the case of
    // the original text.
    if (symbolWithMarket.toLowerCase().startsWith("sh") || symbolWithMarket.toLowerCase().startsWith("sz")) {
      Stock selectStock = new Stock();
      selectStock.name = name;
      selectStock.market = symbolWithMarket.substring(0, 2);
      selectStock.symbol = symbolWithMarket.substring(2);
    }
  }

  /**
   * Both holder classes add no fields; they only mark the row kind that bindHolder checks with
   * instanceof.
   */
  public static class QuestionViewHolder extends BaseViewHolder {

    public QuestionViewHolder(View view) {
      super(view);
    }
  }

  public static class AnswerViewHolder extends BaseViewHolder {

    public AnswerViewHolder(View view) {
      super(view);
    }
  }

  QuestionListener listener;

  public void setListener(QuestionListener listener) {
    this.listener = listener;
  }

  public interface QuestionListener {

  }

}
