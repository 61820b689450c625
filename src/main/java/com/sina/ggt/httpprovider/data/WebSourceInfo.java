package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * H5 离线资源清单，time 为版本时间戳
 */
public class WebSourceInfo {
    public String time;
    public List<String> list;
}
