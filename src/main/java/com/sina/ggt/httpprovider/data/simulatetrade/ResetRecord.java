/*
 * One reset record: an id, a boxed create time, and the initAssert and resetAssert amounts as
 * strings.
 */
package com.sina.ggt.httpprovider.data.simulatetrade;

/**
 * 账户重置记录
 */
public class ResetRecord {
    public String id;
    public Long createTime;
    public String initAssert;
    public String resetAssert;
    /**
     * 重置原因，如“个人操作”
     */
    public String reason;
}
