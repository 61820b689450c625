/*
 * HomeMessageData has two public strings, title and link, and nothing else.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 首页消息条
 */
public class HomeMessageData {
    public String title;
    public String link;
}
