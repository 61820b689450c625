package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 我的关注
 */
public class MyfocusInfo {
    public List<MyFollowEntity> list;
}
