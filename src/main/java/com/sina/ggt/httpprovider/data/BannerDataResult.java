package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 广告位列表（数据直接为列表）
 */
public class BannerDataResult extends Result<List<BannerData>> {
}
