/*
 * Plain data holder with public fields and no behaviour, nesting a NewLiveComment.
 */
package com.sina.ggt.httpprovider.data;

public class LatestRoomInfo {
    public String authorId;
    public String roomNo;
    public String title;
    public long time;
    public String image;
    public NewLiveComment newLiveComment;
}
