/*
 * Holds only the constants; a listener can pass them to addEvents, and shouldProcess then matches
 * each message's cmd string against them exactly, case included.
 */
package com.sina.ggt.mqttprovider.live;

/**
 * Values of the "cmd" field of live room messages.
 */
public class Event {
    public static final String MESSAGE = "message";
    public static final String ROOM_PERIOD_DYNAMIC = "roomPeriodDynamic";
    public static final String DELETE = "delete";
    public static final String DELINTERACT = "delinteract";
    public static final String ROOMINFO = "roominfo";
    public static final String SCRIPT = "script";
    public static final String USER_COUNT = "userCount";
    public static final String ROOMPUSHINFO = "roomPushInfo";
    public static final String RED_ENVELOPE = "redEnvelope";

    /**
     * Private, so the class is never instantiated.
     */
    private Event() {
    }
}
