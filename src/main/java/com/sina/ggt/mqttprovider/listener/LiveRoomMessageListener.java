/*
 * Dispatches live room messages to overridable hooks according to their cmd string, and each hook
 * does nothing by default. A message must first pass shouldProcess. The user count is read
 * straight from the JSON, while the other commands turn their data part into a typed object using
 * one shared Gson. Any exception, whether from a missing key, bad JSON or a hook, is logged with
 * its message and the message is dropped. A cmd that matches no branch is ignored.
 */
package com.sina.ggt.mqttprovider.listener;

import com.google.gson.Gson;
import com.nortevio.logutil.Logger;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.PushInfo;
import com.sina.ggt.httpprovider.data.RedEnvelope;
import com.sina.ggt.httpprovider.data.gift.Gift;
import com.sina.ggt.mqttprovider.live.Event;
import com.sina.ggt.mqttprovider.live.LiveMessageListener;

import org.json.JSONObject;

/**
 * Turns the live room messages into typed hooks by their "cmd"; subclasses override the hooks
 * they need. A message whose data does not parse is logged and dropped.
 */
public abstract class LiveRoomMessageListener extends LiveMessageListener<JSONObject> {
    private static final String SEND_GIFT = "sendgift";
    private final Gson gson = new Gson();

    @Override
    protected void onMessageReceived(String topic, JSONObject jsonObject) {
        // shouldProcess is checked before any key is read, so a filtered message is never parsed.
        if (!shouldProcess(topic, jsonObject)) {
            return;
        }
        try {
            String cmd = jsonObject.getString("cmd");
            if (Event.USER_COUNT.equals(cmd)) {
                // Reads data.onlineUserCount as an int. A missing data object or key throws and is
                // caught below.
                onlineCountChanged(jsonObject.getJSONObject("data").getInt("onlineUserCount"));
                return;
            }
            // data is turned back into a JSON string so that Gson can bind it. Because this runs
            // before the branches, a message without data throws even if its cmd matches no
            // branch.
            String data = jsonObject.get("data").toString();
            if (Event.MESSAGE.equals(cmd) || Event.ROOM_PERIOD_DYNAMIC.equals(cmd)) {
                onMessage(gson.fromJson(data, NewLiveComment.class));
            } else if (Event.DELETE.equals(cmd) || Event.DELINTERACT.equals(cmd)) {
                onDelMessage(gson.fromJson(data, NewLiveComment.class));
            } else if (SEND_GIFT.equals(cmd)) {
                onReciveGift(gson.fromJson(data, Gift.class));
            } else if (Event.ROOMINFO.equals(cmd)) {
                onLiveRoomInfo(gson.fromJson(data, NewLiveRoom.class));
            } else if (Event.ROOMPUSHINFO.equals(cmd)) {
                // Parses jsonObject itself rather than data, so PushInfo binds the outer cmd and
                // data keys together.
                onPushInfo(gson.fromJson(jsonObject.toString(), PushInfo.class));
            } else if (Event.RED_ENVELOPE.equals(cmd)) {
                redEnvelope(gson.fromJson(data, RedEnvelope.class));
            }
        } catch (Exception e) {
            // Only the exception message is logged, without a stack trace.
            Logger.log("LiveRoomMessageListener", "message error: " + e.getMessage());
        }
    }

    protected void onMessage(NewLiveComment comment) {
    }

    protected void onDelMessage(NewLiveComment comment) {
    }

    protected void onReciveGift(Gift gift) {
    }

    protected void onLiveRoomInfo(NewLiveRoom liveRoom) {
    }

    /**
     * The whole message, whose data holds the pushing device's type and size.
     */
    protected void onPushInfo(PushInfo pushInfo) {
    }

    /**
     * Receives an int read straight from the JSON, without Gson.
     */
    protected void onlineCountChanged(int viewerCount) {
    }

    protected void redEnvelope(RedEnvelope redEnvelope) {
    }
}
