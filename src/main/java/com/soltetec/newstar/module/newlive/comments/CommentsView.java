/*
 * Callbacks that the comments presenter uses to drive the live-room chat panel. Through them it
 * shows pages of history and live comments, and reads the refresh and chat-visibility state it
 * checks before loading or counting unread comments. It also starts gift animations and clock-in,
 * mute and fan-info displays.
 */
package com.soltetec.newstar.module.newlive.comments;

import com.nortevio.mvp.framework.view.BaseView;
import com.sina.ggt.httpprovider.data.FansInfo;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.gift.Gift;

import java.util.List;

/**
 * 主要负责直播房间里面的聊天界面相关代码
 */

public interface CommentsView extends BaseView {

  /**
   * 显示评论列表
   */
  void showComments(List<NewLiveComment> comments);

  /************************************ 聊天界面 ************************************/

  /**
   * 是否正在刷新
   */
  boolean isRefreshing();

  /**
   * 在聊天界面添加评论
   */
  void addComment(NewLiveComment comment);

  /**
   * 判断聊天界面是否已经显示
   */
  boolean isChatVisible();

  /**
   * 显示未读评论提示
   */
  void showNewCommentTip();

  /**
   * Called from the presenter's onStop, after pauseGiftAnimation and clearCommentTip.
   */
  void clearGiftView();

  void clearCommentTip();

  void pauseGiftAnimation();

  /**
   * 移除评论
   */
  void removeComment(NewLiveComment comment);

  void showGiftAnimation();

  void showEffectGiftAnimation();

  /**
   * showClockIn gets new successes; showClockInError gets results that report an earlier clock-in.
   */
  void showClockIn(Result<Integer> data);
  void showClockInError(Result<Integer> data);
  /**
   * 显示该房间被禁言状态
   */
  void showMuteResult(Result<Boolean> data);
  void showGiftList(List<Gift> gifts);
  void showSpecialComment(NewLiveComment comment);
  void showThumbUp(NewLiveComment comment);

  /**
   * 展示粉丝信息
   */
  void showFansInfo(FansInfo fansInfo);
}
