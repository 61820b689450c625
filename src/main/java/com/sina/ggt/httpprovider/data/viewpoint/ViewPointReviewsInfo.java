/*
 * One review with author fields and a support state.
 */
package com.sina.ggt.httpprovider.data.viewpoint;

/**
 * 观点评论。isSupport 为 1 表示当前用户已点赞
 */
public class ViewPointReviewsInfo {
    public String id;
    public String newsId;
    public String content;
    public String nickName;
    public String image;
    public long createTime;
    public int creatorType;
    public int isSupport;
    public long supportCount;
    public ViewPointCreatorInfo creator;

    /**
     * Returns true only for isSupport equal to 1; any other number gives false.
     */
    public boolean supports() {
        return isSupport == 1;
    }
}
