/*
 * One rank row. rank and totalBonus are boxed, so either may be null.
 */
package com.sina.ggt.httpprovider.data.simulateStock;

/**
 * 奖金排行
 */
public class TDBonusRank {
    public Integer rank;
    public String nickName;
    public String image;
    public Float totalBonus;
}
