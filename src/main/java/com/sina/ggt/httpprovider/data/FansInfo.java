/*
 * FansInfo holds a card string and an int score, and only fanCard has a getter.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 粉丝信息
 */
public class FansInfo {
    public String fanCard;
    public int fanScore;

    public String getFanCard() {
        return fanCard;
    }
}
