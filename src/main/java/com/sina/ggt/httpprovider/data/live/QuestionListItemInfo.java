/*
 * One Q&A item, with createTime held as a long and the answering teacher's name, real name and
 * photo.
 */
package com.sina.ggt.httpprovider.data.live;

/**
 * 直播间问答。status 0 为未回答
 */
public class QuestionListItemInfo {
    public String id;
    public String question;
    public String answer;
    public String teacherName;
    public String teacherRealName;
    public String teacherPhoto;
    public long createTime;
    public int status;
}
