/*
 * Parses live-room JSON messages and routes each one by its "cmd" field to a typed hook that
 * subclasses override; every hook is empty here. onMessageReceived drops messages the inherited
 * shouldProcess rejects, then uses Gson to turn the "data" field into a NewLiveComment,
 * NewLiveRoom or QuestionListItemInfo, or reads an integer count from it. The raw onMessage entry
 * is final and empty, so subclasses can only react through the parsed hooks.
 */
package com.soltetec.newstar.module.newlive.support.subscription;

import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.live.QuestionListItemInfo;
import com.sina.ggt.mqttprovider.live.Event;
import com.sina.ggt.mqttprovider.live.LiveMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.nortevio.logutil.Logger;

public class LiveMessageDispatcher extends LiveMessageListener {

    @Override
    protected void onMessageReceived(String topic, JSONObject jsonObject) {
        if (shouldProcess(topic, jsonObject)) {
            try {
                // A missing "cmd" key throws JSONException, which the outer catch swallows, so the
                // message is skipped.
                String event = jsonObject.getString("cmd");
                // Plain messages and period-dynamic events share the comment shape and go to the
                // same hook.
                if (event.equals(Event.MESSAGE) || event.equals(Event.ROOM_PERIOD_DYNAMIC)) {
                    onCommentReceived(new Gson().fromJson(jsonObject.get("data").toString(), NewLiveComment.class));
                } else if (event.equals(Event.DELETE) || event.equals(Event.DELINTERACT)) {
                    // Only the delete path catches every exception. A parse failure is logged and
                    // onCommentDeleted is not called.
                    try {
                        onCommentDeleted(new Gson().fromJson(jsonObject.get("data").toString(), NewLiveComment.class));
                    } catch (Exception e) {
                        Logger.error("LiveRoomMessageListener", "delete error" + e.getLocalizedMessage());
                    }
                } else if (event.equals(Event.ROOMINFO)) {
                    onRoomInfo(new Gson().fromJson(jsonObject.get("data").toString(), NewLiveRoom.class));
                } else if (event.equals(Event.SCRIPT)) {
                    onScriptReceived(new Gson().fromJson(jsonObject.get("data").toString(), QuestionListItemInfo.class));
                } else if (event.equals(Event.USER_COUNT)) {
                    // The count is read from the nested "data" object. A missing "onlineUserCount"
                    // throws JSONException and the callback is skipped.
                    onUserCountChanged(jsonObject.getJSONObject("data").getInt("onlineUserCount"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Final, so subclasses cannot override this to see unparsed messages.
     */
    @Override
    public final void onMessage(Object message) {
    }

    /**
     * Default is a no-op. Subclasses override only the events they subscribed to.
     */
    protected void onUserCountChanged(int onlineUserCount) {

    }

    protected void onCommentReceived(NewLiveComment newLiveComment) {

    }

    protected void onRoomInfo(NewLiveRoom newLiveRoom) {

    }

    protected void onScriptReceived(QuestionListItemInfo questionListItemInfo) {

    }

    protected void onCommentDeleted(NewLiveComment newLiveComment) {

    }
}
