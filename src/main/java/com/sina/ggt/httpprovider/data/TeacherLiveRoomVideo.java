/*
 * Reports live only when status and videoActive both equal 1; status 1 with videoActive 0 gives
 * false.
 */
package com.sina.ggt.httpprovider.data;

public class TeacherLiveRoomVideo {

    public static final int VIDEO_ACTIVE_LIVING = 1;

    public int status;

    public int videoActive;

    public boolean getIsLive() {
        return status == VIDEO_ACTIVE_LIVING && videoActive == VIDEO_ACTIVE_LIVING;
    }

}
