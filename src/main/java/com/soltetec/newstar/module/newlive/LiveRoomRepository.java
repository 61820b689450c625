/*
 * Builds the Rx requests a live room needs: the play URL and quality list for a video, chat and
 * teacher-point history, sending messages and likes, mute status, and clock-in and follow data.
 * Most methods attach the current user's roomToken from UserHelper, run the call on the IO
 * scheduler and deliver on the main thread. sendLiveRoomMessage and getFansInfo add no scheduling,
 * and getClockInData and getAttentionState only set the observing thread. Video requests branch on
 * isTextLive and the source type, and map each provider's response to a plain URL or a list of
 * Defination entries.
 */
package com.soltetec.newstar.module.newlive;

import android.text.TextUtils;

import com.soltetec.newstar.base.request.ClockInRepository;
import com.soltetec.newstar.base.request.FansRepository;
import com.soltetec.newstar.base.request.GiftRepository;
import com.soltetec.newstar.liveroom.support.LiveRoomApis;
import com.soltetec.newstar.module.me.UserHelper;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BaijiayunLiveURLResponse;
import com.sina.ggt.httpprovider.data.BaijiayunVideoResponse;
import com.sina.ggt.httpprovider.data.Defination;
import com.sina.ggt.httpprovider.data.DefinationData;
import com.sina.ggt.httpprovider.data.FansInfo;
import com.sina.ggt.httpprovider.data.LiveUrl;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveCommentResult;
import com.sina.ggt.httpprovider.data.NewRoomVideo;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.VideoSourceType;
import com.sina.ggt.httpprovider.data.live.BjyDefination;
import com.sina.ggt.httpprovider.live.LiveApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveRoomRepository extends GiftRepository {

    /**
     * Follow and fan lookups are delegated to these two repositories, one instance of each per
     * LiveRoomRepository.
     */
    private FansRepository fansCache = new FansRepository();
    private ClockInRepository attentionCache = new ClockInRepository();

    /**
     * Picks the URL source in order. For text-live videos, an ALIYUN or BAIJIAYUN first source is
     * resolved through its own API. Otherwise, a config whose usable main line is BAIJIAYUN is
     * resolved as a live m3u8 URL. Every other case, including a text-live video of another type,
     * emits getPlayingURL unchanged.
     */
    public Observable<String> getPlayUrl(NewRoomVideo newRoomVideo) {

        if (newRoomVideo.isTextLive()) {

            VideoSourceType type = newRoomVideo.getFirstVideoType();

            if (type == VideoSourceType.ALIYUN) {
                return LiveApiFactory.getNewLiveApi()
                        .queryRecordUrl(newRoomVideo.getRoomNo(), newRoomVideo.getPeriodNo(), UserHelper.getInstance().getUserInfo().roomToken, UserHelper.getInstance().getUserInfo().token)
                        .map(result -> {
                            return parseRecordUrl(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            } else if (type == VideoSourceType.BAIJIAYUN) {
                return LiveApiFactory.getNewLiveApi()
                        .queryBaijiayunVideoURL(newRoomVideo.getPlayingURL())
                        .map(result -> {
                            return parseBaijiayunVideoUrl(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        } else if (newRoomVideo.getConfig() != null && newRoomVideo.getConfig().findUsableMainLine() == VideoSourceType.BAIJIAYUN) {
            return LiveApiFactory.getNewLiveApi()
                    .queryBaijiayunLiveURL(newRoomVideo.getPlayingURL())
                    .map(result -> {
                        return parseBaijiayunLiveUrl(result);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return Observable.just(newRoomVideo.getPlayingURL());
    }

    private static String parseRecordUrl(Result<LiveUrl> result) {
        // A null data makes map throw, which the subscriber receives as an error.
        return result.data.getUrl();
    }

    private static String parseBaijiayunVideoUrl(Result<BaijiayunVideoResponse> result) {
        // Takes only the high-quality entry of the play info, not the other qualities that
        // parseBjyDefinitions lists.
        return result.data.getPlay_info().getHigh().getUrl();
    }

    private static String parseBaijiayunLiveUrl(Result<BaijiayunLiveURLResponse> result) {
        return result.data.getM3u8_url();
    }

    /**
     * Only text-live videos have a quality list; for any other video this returns null rather than
     * an Observable, so callers must check before subscribing.
     */
    public Observable<List<Defination>> getDefinitions(NewRoomVideo newRoomVideo) {
        if (newRoomVideo.isTextLive()) {
            VideoSourceType type = newRoomVideo.getFirstVideoType();

            if (type == VideoSourceType.ALIYUN) {
                // getConfig must be non-null in every text-live branch here, while getPlayUrl
                // checks it only on its non-text path.
                String recordId = newRoomVideo.getConfig().getAliyunLubo();
                return LiveApiFactory.getDefinationApi()
                        .queryDefination(recordId)
                        .map(result -> {
                            return parseDefinitionList(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            } else if (type == VideoSourceType.BAIJIAYUN) {
                String videoId = newRoomVideo.getConfig().getBaijiayunLubo();
                return LiveApiFactory.getNewLiveApi()
                        .baijiayunDefinaton(videoId)
                        .map(result -> {
                            return parseBjyDefinitions(result);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

            } else {
                // Other source types have no quality API, so a single LD entry pointing at the
                // config's recorded URL is built in place.
                List<Defination> definationList = new ArrayList<>();
                Defination defination = new Defination();
                defination.setDefinition("LD");
                defination.setPlayURL(newRoomVideo.getConfig().getZhanshiLubo());
                definationList.add(defination);
                // 整个列表作为单个元素发出
                return Observable.<List<Defination>>just(definationList);
            }
        }
        return null;
    }

    private static List<Defination> parseDefinitionList(Result<DefinationData> result) {
        return result.data.getPlayInfoList();
    }

    /**
     * Maps the three provider qualities to LD, SD and HD in that order, skipping any that is null
     * or has an empty URL; for example, low and superHD present gives [LD, HD]. A null data or
     * play info gives an empty list, not an error.
     */
    private static List<Defination> parseBjyDefinitions(Result<BjyDefination> result) {
        List<Defination> playInfoList = new ArrayList<>();
        if (result.data != null) {
            BjyDefination.PlayInfoBean playInfo = result.data.getPlay_info();
            if (playInfo != null) {
                BjyDefination.PlayInfoBean.HighBean high = playInfo.getHigh();
                BjyDefination.PlayInfoBean.SuperHDBean superHD = playInfo.getSuperHD();
                BjyDefination.PlayInfoBean.LowBean low = playInfo.getLow();
                if (low != null && !TextUtils.isEmpty(low.getUrl())) {
                    Defination defination = new Defination();
                    defination.setDefinition("LD");
                    defination.setPlayURL(low.getUrl());
                    playInfoList.add(defination);
                }
                if (high != null && !TextUtils.isEmpty(high.getUrl())) {
                    Defination defination = new Defination();
                    defination.setDefinition("SD");
                    defination.setPlayURL(high.getUrl());
                    playInfoList.add(defination);
                }
                if (superHD != null && !TextUtils.isEmpty(superHD.getUrl())) {
                    Defination defination = new Defination();
                    defination.setDefinition("HD");
                    defination.setPlayURL(superHD.getUrl());
                    playInfoList.add(defination);
                }
            }
        }
        return playInfoList;
    }

    // 观点聊天信息
    public Observable<List<NewLiveComment>> getRoomMessages(String roomNo, long sequenceNo, String token, String teacherId) {
        // The response is flattened into single comments, voice messages are dropped, and the rest
        // are emitted as one list ordered by ascending sequence number once the response
        // completes.
        return HttpApiFactory.getNewStockApi()
                .getRoomMessage(roomNo, 100L, sequenceNo, UserHelper.getInstance().getUserInfo().roomToken, token, "down")
                .concatMap(result -> {
                    return toRoomMessageList(result);
                })
                .filter(newLiveComment -> {
                    return isNotVoice(newLiveComment);
                })
                .toSortedList((NewLiveComment x, NewLiveComment y) -> {
                    return compareSequence(x, y);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<NewLiveComment> toRoomMessageList(NewLiveCommentResult result) {
        // result.data and its list must be non-null. Each element becomes its own emission, which
        // the filter and sort then see one by one.
        return Observable.from(result.data.list);
    }

    private static Boolean isNotVoice(NewLiveComment newLiveComment) {
        // Compares against exactly "voice"; every other type is kept.
        return !newLiveComment.getMessageType().equals("voice");
    }

    private static Integer compareSequence(NewLiveComment first, NewLiveComment second) {
        // Orders by ascending sequence number; for example, 12 and 9 give 3, which puts 9 first.
        return (int) (first.getSequenceNo() - second.getSequenceNo());
    }

    // 老师观点信息
    public Observable<List<NewLiveComment>> getTeacherPointMessages(String roomNo, long sequenceNo, String token, String teacherId) {
        // Same pipeline as getRoomMessages, against the teacher-points endpoint: flatten, drop
        // voice entries, then sort ascending by sequence number.
        return HttpApiFactory.getNewStockApi().getTeacherPoints(roomNo, 100L, sequenceNo, UserHelper.getInstance().getUserInfo().roomToken, token, "down")
                .concatMap(result -> {
                    return toTeacherPointList(result);
                })
                .filter(newLiveComment -> {
                    return isNotVoiceComment(newLiveComment);
                })
                .toSortedList((NewLiveComment x, NewLiveComment y) -> {
                    return compareTeacherSequence(x, y);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<NewLiveComment> toTeacherPointList(NewLiveCommentResult result) {
        return Observable.from(result.data.list);
    }

    private static Boolean isNotVoiceComment(NewLiveComment newLiveComment) {
        return !newLiveComment.getMessageType().equals("voice");
    }

    private static Integer compareTeacherSequence(NewLiveComment first, NewLiveComment second) {
        return (int) (first.getSequenceNo() - second.getSequenceNo());
    }

    public Observable<Result<String>> sendMessage(String roomNo, String message, String periodNo) {
        // Carries the current user's room token, read when this method is called, together with
        // the room, message and period.
        return LiveApiFactory.getNewLiveApi().sendMessage(
                roomNo,
                "com.soltetec.kepler",
                100L,
                UserHelper.getInstance().getUserInfo().roomToken,
                message,
                periodNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<String>> sendLiveRoomMessage(String message, String accessToken, String type, String liveRoomId) {
        // Unlike sendMessage, no subscribeOn or observeOn is added, so threading is left to the
        // returned Observable and the caller.
        return LiveRoomApis.Companion.getLiveRoomApi().sendMessage(
                message,
                accessToken,
                type,
                liveRoomId,
                UserHelper.getInstance().getUserInfo().roomToken);
    }

    /**
     * 点赞等互动，type 如 thumb_up
     */
    public Observable<Result<String>> sendAction(String roomId, String periodNo, String type, String thumbUpType) {
        return LiveApiFactory.getNewLiveApi()
                .sendThumbUp(roomId, periodNo, type, thumbUpType, UserHelper.getInstance().getUserInfo().roomToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 当前用户是否被禁言
     */
    public Observable<Result<Boolean>> getMuteStatus(String roomId) {
        return LiveApiFactory.getNewLiveApi()
                .getMuteStatus(roomId, UserHelper.getInstance().getUserInfo().roomToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<Integer>> getClockInData(String concernCode, String concernType) {
        // Only the observing thread is set; the request runs on whatever scheduler the API's
        // Observable uses.
        return LiveApiFactory.getNewStockApi().getClockInData(concernCode, concernType).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<Boolean>> getAttentionState(String concernCode) {
        return attentionCache.queryClockInState(concernCode).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Result<FansInfo>> getFansInfo(String concernCode) {
        // Returned exactly as FansRepository gives it, with no thread switching added here.
        return fansCache.queryFansInfo(concernCode);
    }
}
