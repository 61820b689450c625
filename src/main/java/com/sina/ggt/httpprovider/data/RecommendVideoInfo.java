/*
 * Identifies a replay by room and period numbers, with title, host name, start time and cover
 * image.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 推荐回放视频
 */
public class RecommendVideoInfo {
    public String roomNo;
    public String periodNo;
    public String periodName;
    public String teacherName;
    public long startTime;
    public String periodCoverImage;
}
