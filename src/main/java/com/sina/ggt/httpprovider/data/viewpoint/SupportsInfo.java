/*
 * One support entry: its id and the creator who gave it.
 */
package com.sina.ggt.httpprovider.data.viewpoint;

/**
 * 点赞记录
 */
public class SupportsInfo {
    public String id;
    public ViewPointCreatorInfo creator;
}
