/*
 * Four strings describing a person: code, nickname, image and teacher code.
 */
package com.sina.ggt.httpprovider.data.viewpoint;

/**
 * 观点发布者或评论者
 */
public class ViewPointCreatorInfo {
    public String code;
    public String nickName;
    public String image;
    public String teacherCode;
}
