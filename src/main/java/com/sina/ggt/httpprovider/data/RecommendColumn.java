/*
 * Plain holder of a column's code, name, image, follow count and flags.
 */
package com.sina.ggt.httpprovider.data;

public class RecommendColumn {
    public String code;
    public long concernCount;
    public int isPushMessage;
    public int isConcern;
    public String name;
    public String image;

}
