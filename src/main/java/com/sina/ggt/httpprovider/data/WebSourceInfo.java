package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * H5 离线资源清单，time 为版本时间戳
 */
public class WebSourceInfo {
    public String time;
    public List<SourceFile> list;

    /**
     * 一个离线文件：fullName 为下载地址，fileName 为保存在 h5 目录下的文件名
     */
    public static class SourceFile {
        public String fileName;
        public String fullName;
    }
}
