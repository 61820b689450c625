/*
 * Holds the head image of a media item, reached through ViewPointMediaInfo.content.
 */
package com.sina.ggt.httpprovider.data.viewpoint;

/**
 * 观点媒体的封面等内容
 */
public class ViewPointMediaContentInfo {
    public String headImage;
}
