/*
 * Represents one followed item and tells a multi-type list adapter which layout to use through
 * getItemType, which switches on the code string; the follow state read by isFollow comes from
 * concernStatus, not from isConcern.
 */
package com.sina.ggt.httpprovider.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyfocusListInfo implements MultiItemEntity {
    public static final int TYPE_TEACHER = 0;
    public static final int TYPE_COLUMN = 1;
    public static final int TYPE_THEME = 2;
    public static final int TYPE_NO_DATA = 3;


    public String refType;
    public long baseConcern;
    public long createTime;
    public String image;
    public String introduction;
    public int praisesCount;
    public long updateTime;
    public long id;
    /**
     * 备用code
     */
    public String code;
    public int isConcern;
    public int isPushMsg;
    public String name;
    /**
     * 当前作者关注状态,该字段专用于作者的关注与取消
     */
    public String concernStatus;


    public boolean isFollow() {
        return "1".equals(concernStatus);
    }

    @Override
    public int getItemType() {
        if ("0".equals(code))
            return TYPE_TEACHER;
        if ("1".equals(code))
            return TYPE_COLUMN;
        if ("2".equals(code))
            return TYPE_THEME;
        else
            return TYPE_NO_DATA;
    }
}
