/*
 * Publisher profile. The long introduction sits at the top level, while the short introduction and
 * the qualification live in the nested Attribute.
 */
package com.sina.ggt.httpprovider.data.live;

/**
 * 发布者资料
 */
public class PublisherData {
    public String id;
    public String name;
    public String introduction;
    public Attribute attribute;

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Returns null when the reply lacks attribute, so check for null before calling its getters.
     */
    public Attribute getAttribute() {
        return attribute;
    }

    public static class Attribute {
        public String shortIntroduction;
        public String qualification;

        public String getShortIntroduction() {
            return shortIntroduction;
        }

        public String getQualification() {
            return qualification;
        }
    }
}
