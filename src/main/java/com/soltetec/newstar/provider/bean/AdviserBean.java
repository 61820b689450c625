/*
 * Wraps an AdviserWechat with type preset to 13; the one-argument constructor also sets the
 * wrapper.
 */
package com.soltetec.newstar.provider.bean;

import com.sina.ggt.httpprovider.data.AdviserWechat;

public class AdviserBean {

    public AdviserWechat adviserWechat;

    public int type = 13;

    public AdviserBean() {

    }

    public AdviserBean(AdviserWechat adviserWechat) {
        this();
        this.adviserWechat = adviserWechat;
    }
}
