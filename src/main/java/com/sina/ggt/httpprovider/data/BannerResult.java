/*
 * Here the data is an object whose list field carries the banners, rather than a bare list.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 广告位列表，code 为 1 表示成功
 */
public class BannerResult extends Result<BannerResult.BannerList> {

    public static class BannerList {
        public List<BannerData> list;
    }
}
