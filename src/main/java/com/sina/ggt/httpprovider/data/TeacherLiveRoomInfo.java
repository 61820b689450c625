/*
 * A room's identity with two nested parts: RoomVideoBean holds the video state flags, and
 * PeriodBean holds a period's texts, share image and time range as a PeriodAttribute.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 老师的直播间
 */
public class TeacherLiveRoomInfo {
    public String roomNo;
    public String roomName;
    public int companyId;
    public RoomVideoBean roomVideoBean;
    public PeriodBean periodBean;

    public static class RoomVideoBean {
        public int status;
        public boolean isLive;
        public int videoActive;
    }

    public static class PeriodBean {
        public String periodNo;
        public String periodName;
        public String title;
        public String shareImg;
        public PeriodAttribute attribute;
    }
}
