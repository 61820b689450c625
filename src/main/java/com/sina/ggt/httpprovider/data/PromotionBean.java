/*
 * A single flag telling whether a promotion is present, with a getter and a setter.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 推广信息
 */
public class PromotionBean {
    public boolean presence;

    public boolean isPresence() {
        return presence;
    }

    public void setPresence(boolean presence) {
        this.presence = presence;
    }
}
