/*
 * Runs the live-room chat panel for CommentsView. It subscribes to room messages, filters and
 * de-duplicates incoming comments, queues gifts for animation and loads pages of history. Live
 * messages go from subscribeRoom's listener to handleComment, onThumbUp or deleteComment.
 * handleComment records sequence numbers in a shared set and raises the unread count, which
 * onStart shows again and resetCommentCount clears. Gifts go into two SyncQueues, one for every
 * gift and one for gifts with an effect, and the view drains them through getGiftQueue and
 * pollEffectGift. Most request types keep their own Subscription so that a repeat call cancels the
 * previous one.
 */
package com.soltetec.newstar.module.newlive.comments;

import android.content.Context;

import com.nortevio.appframework.LifecyclePresenter;
import com.nortevio.logutil.Logger;
import com.nortevio.ytxemotionkeyboard.utils.StringUtils;
import com.google.gson.Gson;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.provider.framework.ApiException;
import com.soltetec.newstar.base.support.util.ToastUtils2;
import com.soltetec.newstar.liveroom.util.SyncQueue;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.newlive.LiveRoomRepository;
import com.soltetec.newstar.module.newlive.support.subscription.LiveSubscriptions;
import com.soltetec.newstar.provider.framework.ResultSubscriber;
import com.sina.ggt.httpprovider.data.FansInfo;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.TextImageJson;
import com.sina.ggt.httpprovider.data.gift.Gift;
import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.live.LiveSubscription;

import java.util.HashSet;
import java.util.List;

import rx.Subscription;

public class CommentsPresenter extends LifecyclePresenter<LiveRoomRepository, CommentsView> {

  /**
   * Unread comment count; it grows only while the chat panel is hidden and stays until
   * resetCommentCount is called.
   */
  private int commentCount = 0;

  /**
   * Picks the query loadComments uses: true uses getTeacherPointMessages, false uses
   * getRoomMessages.
   */
  private boolean descending = false;
  private Subscription clockInSubscription;                                    //签到
  private Subscription thumbUpSubscription;                                   //点赞
  private Subscription giftListSubscription;                                   //礼物列表

  private Subscription mutedSubscription;
  /**
   * Sequence numbers of live comments already added, so a message delivered twice is shown once;
   * the set grows for the life of the presenter.
   */
  private HashSet<Long> sequenceNos;
  private LiveSubscription liveSubscription;

  private SyncQueue<Gift> giftQueue; // 礼物队列
  private SyncQueue<Gift> effectGiftQueue; // 动效礼物队列
  Gson gson;

  /**
   * Voice messages are dropped before the duplicate check. For example, if sequence 42 arrives
   * twice, the second copy returns at the contains check, so it is neither added nor counted.
   */
  private void handleComment(NewLiveComment comment) {
    //语音评论拦截
    if (comment.getMessageType().equals("voice")) {
      return;
    }
    if (sequenceNos.contains(comment.getSequenceNo())) {
      return;
    }
    sequenceNos.add(comment.getSequenceNo());
    view.addComment(comment);
    updateCommentCount(1);
  }

  private void deleteComment(NewLiveComment comment) {
    view.showThumbUp(comment);
  }

  private void onThumbUp(NewLiveComment comment) {
    view.showSpecialComment(comment);
  }


  /**
   * The queues, the Gson parser and the sequence set are all created here, because the listener
   * and the loaders use them without null checks.
   */
  public CommentsPresenter(LiveRoomRepository model, CommentsView view) {
    super(model, view);
    this.descending = false;

    giftQueue = new SyncQueue<>();
    effectGiftQueue = new SyncQueue<>();
    gson = new Gson();
    sequenceNos = new HashSet<>();
  }

  /**
   * Ends any earlier room subscription first, so switching rooms does not leave two listeners
   * feeding the same view.
   */
  public void subscribeRoom(String roomId, String periodNo) {
    if (this.liveSubscription != null) {
      this.liveSubscription.unSubscribe();
    }

    liveSubscription = LiveSubscriptions.subscribeRoomMessages(
            roomId, periodNo,
            new LiveRoomMessageListener() {
              @Override
              protected void onMessage(NewLiveComment comment) {
                super.onMessage(comment);
                //过滤自己发送的消息
                if (comment.getCreateUser().equals(UserHelper.getInstance().getUserInfo().roomToken)) {
                  // A message created by the current user's roomToken is skipped, because
                  // sendComment has already added it locally with that same token.
                  return;
                }

                if ("text_json".equals(comment.getMessageType())) {
                  comment.setTextImageJson(gson.fromJson(comment.getContent(), TextImageJson.class));
                }

                // thumb_up goes to onThumbUp; enter, follow and share are dropped; every other
                // type goes through handleComment and is counted.
                if ("thumb_up".equals(comment.getMessageType())) {
                  onThumbUp(comment);
                } else if (!"enter".equals(comment.getMessageType()) && !"follow".equals(comment.getMessageType()) && !"share".equals(comment.getMessageType())) {
                  handleComment(comment);
                }
              }

              @Override
              protected void onDelMessage(NewLiveComment comment) {
                super.onDelMessage(comment);
                deleteComment(comment);
              }

              @Override
              protected void onReciveGift(Gift gift) {
                super.onReciveGift(gift);
                // 排除自己的礼物广播
                if (gift.getRoomToken().equals(UserHelper.getInstance().getUserInfo().roomToken)) {
                  // A broadcast of the user's own gift is not animated; only its fan card is
                  // copied onto the cached user info.
                  UserHelper.getInstance().getUserInfo().fanCard = gift.getFanCard();
                  return;
                }

                // Every other gift joins the normal queue. A gift with a non-empty effect is also
                // added to effectGiftQueue, so one gift can sit in both queues.
                giftQueue.append(gift);
                view.showGiftAnimation();

                if (!StringUtils.isEmpty(gift.getGiftEffect())) {
                  effectGiftQueue.append(gift);
                  view.showEffectGiftAnimation();
                }
              }
            }
    );
  }

  public SyncQueue<Gift> getGiftQueue() {
    return giftQueue;
  }

  public Gift pollEffectGift() {
    return effectGiftQueue.takeFirst();
  }

  /**
   * Gifts added locally use push, while received broadcasts use append. The effect queue is filled
   * before the normal queue.
   */
  public void addGift(Gift gift) {
    if (!StringUtils.isEmpty(gift.getGiftEffect())) {
      effectGiftQueue.push(gift);
      view.showEffectGiftAnimation();
    }
    giftQueue.push(gift);

    view.showGiftAnimation();
  }

  public int getCommentCount() {
    return commentCount;
  }

  /**
   * Fills TextImageJson in place for text_json comments. A parse failure is only logged for that
   * comment, so one bad item does not fail the whole page.
   */
  private void parseTextImageJson(List<NewLiveComment> comments) {
    for (NewLiveComment comment : comments) {
      if ("text_json".equals(comment.getMessageType())) {
        //解析content中的图片和评论
        try {
          comment.setTextImageJson(gson.fromJson(comment.getContent(), TextImageJson.class));
        } catch (Exception e) {
          Logger.e("CommentsPresenter", e);
        }
      }
    }
  }

  /**
   * Does nothing while the view is refreshing. Both branches parse text_json content before
   * showComments; errors get only the base ResultSubscriber handling.
   */
  public void loadComments(String roomNo, long sequenceNo, String periodNo, final String pullUpOrDown) {
    if (view.isRefreshing())
      return;

    if (descending) {
      model.getTeacherPointMessages(roomNo, sequenceNo, periodNo, pullUpOrDown)
              .map(comments -> parseDownComments(comments))
              .subscribe(new ResultSubscriber<List<NewLiveComment>>() {
                @Override
                public void onError(ApiException e) {
                  super.onError(e);
                }

                @Override
                public void onNext(List<NewLiveComment> data) {
                  view.showComments(data);
                }
              });
    } else {
      model.getRoomMessages(roomNo, sequenceNo, periodNo, pullUpOrDown)
              .map(comments -> parseUpComments(comments))
              .subscribe(new ResultSubscriber<List<NewLiveComment>>() {
                @Override
                public void onError(ApiException e) {
                  super.onError(e);
                }

                @Override
                public void onNext(List<NewLiveComment> data) {
                  view.showComments(data);
                }
              });
    }
  }

  private List<NewLiveComment> parseDownComments(List<NewLiveComment> comments) {
    parseTextImageJson(comments);
    return comments;
  }

  private List<NewLiveComment> parseUpComments(List<NewLiveComment> comments) {
    parseTextImageJson(comments);
    return comments;
  }

  /**
   * @param descending 是否倒序排列 false(默认):正序,true:倒序排列
   */
  public void setDescending(String roomNo, boolean descending, String periodNo) {
    // A reload happens only when the order really changes, and it passes Integer.MAX_VALUE with
    // direction "down". If the view is refreshing at that moment, the new order is stored but
    // loadComments returns without loading.
    if (this.descending != descending) {
      this.descending = descending;
      loadComments(roomNo, Integer.MAX_VALUE, periodNo, "down");
    }
  }

  @Override
  public void onDestroy() {
    // Both gift queues are cleared and the live room subscription is ended, so no message from the
    // listener reaches the view after destruction.
    super.onDestroy();
    giftQueue.clearItems();
    effectGiftQueue.clearItems();

    if (liveSubscription != null) {
      liveSubscription.unSubscribe();
    }
    unsubscribe(thumbUpSubscription);
    unsubscribe(clockInSubscription);
    unsubscribe(mutedSubscription);
  }

  /**
   * The server reply only produces toasts: a muted room shows comment_is_muted, and a negative
   * code shows the server message, or system_updating if that message is empty.
   */
  public void sendComment(Context context, String roomNo, String content, String periodNo, String fanCard) {
    model.sendMessage(roomNo, content, periodNo).subscribe(new ResultSubscriber<Result<String>>() {
      @Override
      public void onNext(Result<String> data) {
        // 用户被禁言
        if (data.isLiveRoomMuted()) {
          ToastUtils2.show(context.getResources().getString(R.string.comment_is_muted));
        } else if (data.code < 0) {
          ToastUtils2.show(StringUtils.isEmpty(data.message) ? context.getResources().getString(R.string.system_updating) : data.message);
        }
      }
    });

    //个人发送信息即时显示 同时主动提示
    NewLiveComment localComment = new NewLiveComment();
    // The local copy is built and shown at once, before the send result arrives and whatever that
    // result is. Its createUser is the user's roomToken, which is what makes the listener skip the
    // echo.
    localComment.setTime(System.currentTimeMillis());
    localComment.setCreateUser(UserHelper.getInstance().getUserInfo().roomToken);
    localComment.setContent(content);
    localComment.setMessageType("text");
    localComment.setUserAvatar(UserHelper.getInstance().getUserInfo().headImage);
    localComment.setUserName(UserHelper.getInstance().getUserInfo().nickname);
    localComment.setFanCard(fanCard);

    // The view removes a matching comment before the local copy is added.
    view.removeComment(localComment);
    view.addComment(localComment);
  }

  /**
   * 更新评论数目
   */
  private void updateCommentCount(int count) {
    // For example, with the chat hidden, two new comments bring the count from 0 to 2 and show the
    // tip twice. With the chat visible, the count stays where it is, but the tip still shows if
    // the count is already non-zero.
    if (!view.isChatVisible()) {  //如果聊天界面没有显示 才+1 否则会有多个+1
      commentCount += count;
    }
    if (commentCount == 0) {
      return;
    }
    // The tip is shown only while the presenter is active; the count is kept either way so that
    // onStart can show it later.
    if (!isActive()) {
      return;
    }

    view.showNewCommentTip();
  }

  /**
   * 重置评论数目
   */
  public void resetCommentCount() {
    // Only the counter is reset; the tip itself is cleared by the view or by onStop.
    commentCount = 0;
  }

  @Override
  public void onStart() {
    super.onStart();
    notifyPendingComments();
    loadGiftList();
  }

  @Override
  public void onStop() {
    // Gift animations are paused and their view cleared, and the unread tip is hidden; the unread
    // count is kept for the next onStart.
    super.onStop();
    view.pauseGiftAnimation();

    view.clearCommentTip();
    stopGiftAnimation();
  }

  private void notifyPendingComments() {
    if (getCommentCount() > 0) {
      if (isActive()) {
        view.showNewCommentTip();
      }
    }
  }

  private void stopGiftAnimation() {
    view.clearGiftView();
  }

  /**
   * Accepts null or already-finished subscriptions, so callers can pass fields that were never
   * assigned.
   */
  private void unsubscribe(Subscription subscription) {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  /**
   * 点赞
   */
  public void likeRoom(NewLiveRoom room) {
    // Users who are not logged in are ignored silently. Otherwise any pending like request is
    // cancelled, then thumb_up with value "1" is sent and the reply is ignored.
    if (!UserHelper.getInstance().isLogin()) {
      return;
    }

    unsubscribe(thumbUpSubscription);
    addSubscription(thumbUpSubscription = model.sendAction(room.getRoomId(), room.getPeriodBean().getPeriodNo(),
            "thumb_up", "1")
            .subscribe(new ResultSubscriber<Result<String>>() {
              @Override
              public void onNext(Result<String> data) {
              }
            }));
  }

  /**
   * 打卡
   */
  public void clockIn(String roomId, String concernType) {
    // A new success shows the clock-in animation, a result that reports an existing clock-in shows
    // the error view, and any other result shows nothing. A request error shows a retry toast.
    unsubscribe(clockInSubscription);
    clockInSubscription = model.getClockInData(roomId, concernType).subscribe(new ResultSubscriber<Result<Integer>>() {

      @Override
      public void onNext(Result<Integer> data) {
        // 打卡成功,显示打卡动效
        if (data.isNewSuccess()) {
          view.showClockIn(data);
        } else if (data.hasClockIn()) {
          view.showClockInError(data);
        }
      }

      @Override
      public void onError(ApiException e) {
        super.onError(e);
        ToastUtils2.show("打卡失败，请稍候重试～");
      }
    });
  }

  public void queryRoomMuted(String roomId) {
    // Cancels any pending mute query so that only the latest room's result reaches showMuteResult.
    unsubscribe(mutedSubscription);
    mutedSubscription = model.getMuteStatus(roomId).subscribe(new ResultSubscriber<Result<Boolean>>() {
      @Override
      public void onNext(Result<Boolean> data) {
        view.showMuteResult(data);
      }
    });
  }

  /**
   * 加载粉丝信息
   */
  public void fetchFansInfo(String userId) {
    // Each call starts its own request; earlier fan-info requests are not cancelled.
    addSubscription(model.getFansInfo(userId).subscribe(new ResultSubscriber<Result<FansInfo>>() {
              @Override
              public void onNext(Result<FansInfo> data) {
                view.showFansInfo(data.data);
              }
            }));
  }

  /**
   * 拉取礼物列表
   */
  public void loadGiftList() {
    // The list is shown only when the reply is a success and carries a non-null list; other
    // replies are ignored.
    unsubscribe(giftListSubscription);
    addSubscription(giftListSubscription = model.getGifts().subscribe(new ResultSubscriber<Result<List<Gift>>>() {
      @Override
      public void onNext(Result<List<Gift>> data) {
        List<Gift> gifts = data.data;
        if (data.isNewSuccess() && gifts != null) {
          view.showGiftList(data.data);
        }
      }
    }));
  }
}
