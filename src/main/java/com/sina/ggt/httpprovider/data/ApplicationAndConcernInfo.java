/*
 * ApplicationAndConcernInfo holds only public fields and has no methods. showTime is a long, while
 * noRead is kept as a String rather than a number.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 消息中心的应用号/关注号条目
 */
public class ApplicationAndConcernInfo {
    public String colCode;
    public String colName;
    public String title;
    public String refType;
    public long showTime;
    public String noRead;
    public String image;
    public String newsId;
    public String roomName;
    public String roomNo;
    public String companyId;
    public String introduction;
    public String backImage;
}
