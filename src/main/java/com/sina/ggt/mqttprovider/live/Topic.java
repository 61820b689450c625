package com.sina.ggt.mqttprovider.live;

/**
 * MQTT topics of the live rooms.
 */
public class Topic {
    private static final String CLIENT = "live/client/";

    private Topic() {
    }

    /**
     * The messages of a room, e.g. live/client/{channel}/{room}.
     */
    public static String getTopicClient(String channelName, String roomId) {
        return CLIENT + channelName + "/" + roomId;
    }

    /**
     * A side channel of a room such as its scripts, e.g. live/client/script/{channel}/{room}.
     */
    public static String getTopicClientInfo(String type, String channelName, String roomId) {
        return CLIENT + type + "/" + channelName + "/" + roomId;
    }
}
