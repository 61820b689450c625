/*
 * A viewpoint with counts, creator and reviews, plus a NewsBean that holds text, supports and
 * media.
 */
package com.sina.ggt.httpprovider.data.viewpoint;

import java.util.List;

/**
 * 观点
 */
public class ViewPointInfo {
    public String id;
    public String creatorCode;
    public long createTime;
    public int contentType;
    public long supportCount;
    public long reviewCount;
    public ViewPointCreatorInfo creator;
    public List<ViewPointReviewsInfo> reviews;
    public NewsBean newsBean;

    public static class NewsBean {
        public String title;
        public String content;
        public int isSupport;
        public List<SupportsInfo> supports;
        public List<ViewPointMediaInfo> medias;

        /**
         * Returns true only when isSupport is exactly 1. Zero or any other value reads as not
         * supported.
         */
        public boolean supports() {
            return isSupport == 1;
        }
    }
}
